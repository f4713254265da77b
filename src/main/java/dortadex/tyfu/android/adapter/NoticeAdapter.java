/*
 * Shows a list of notices. Each row carries the sender's photo, the title, the sender name and a
 * send time, shortened to hour and minute for today or to the date otherwise. The list is held by
 * reference, so removeItem edits the caller's list and the caller refreshes the view afterwards.
 * Whether photos load depends on a stored boolean setting, read on every getView call and
 * defaulting to on.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.AppConstants;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *@description 以图片显示的
 *
 */
public class NoticeAdapter extends BaseAdapter {
  private Context context;
  private List<Notice> notices;

  private DisplayImageOptions avatarOptions;
  private static final int TEXT_COLOR_GRAY = 0xFF9B9B9B;
  private static final int TEXT_COLOR_DARK = 0xFF161616;
  private final static String NOTICE_READ_CACHE_KEY = "read_noticeid_cache";

  public NoticeAdapter(Context context, List<Notice> noticelist) {
    this.context = context;
    this.notices = noticelist;

    avatarOptions = ImageLoaderHelper.getOptionsRoundRectUserAvatar(context);
  }

  @Override
  public int getCount() {
    return notices.size();
  }

  @Override
  public Object getItem(int position) {
    return notices.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    /**
     *根据配置信息，控制图片的显示和隐藏
     */
    boolean isLoadImgSwitchOn =
        SettingsStore.getInstance().getBooleanKey(
            "dortadex_conf_loadimg", true);
    // Only a new row is inflated and has its child views looked up; a recycled row reuses the
    // holder kept in its tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(context, R.layout.listitem_notice, null);
      holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
      holder.title = (TextView) convertView
          .findViewById(R.id.tv_notice_title);
      holder.time = (TextView) convertView
          .findViewById(R.id.tv_notice_time);
      holder.department = (TextView) convertView
          .findViewById(R.id.tv_department);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // 图片的展示，如果配置为ON
    if (isLoadImgSwitchOn) {
      // getAbsoluteUrl turns the stored sender photo path into the URL that is loaded.
      String absoluteUrl =
          AppConstants.getAbsoluteUrl(notices.get(position).senduserphoto);
      ImageLoader.getInstance().displayImage(absoluteUrl, holder.icon,
          avatarOptions);
    }

    holder.title.setText(notices.get(position).title);
    holder.department.setText(notices.get(position).sendusername);
    String pattern = "yyyy-MM-dd"; // pattern是要与value格式一样
    // A new formatter is made for each row. It formats today's date in the default locale and time
    // zone, and that text is compared with the start of optime.
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    String date = format.format(new Date());// 当前日期
    // optime must begin with a yyyy-MM-dd date, a separator and HH:mm, so at least 16 characters.
    // For a value shaped yyyy-MM-dd HH:mm:ss, substring(0,10) is the date part and
    // substring(11,16) is the HH:mm part.
    String str = notices.get(position).optime;
    String time = ""; // 如果是当天发送的加消息则显示时：分，否则显示年月日
    if (str.substring(0, 10).equals(date)) {
      time = str.substring(11, 16);// 时分
    } else {
      time = str.substring(0, 10);// 年月日
    }
    holder.time.setText(time);

    return convertView;
  }

  /**
   * Returns false when the notice is not in the list; the match follows Notice.equals. The method
   * does not notify the list view, so the caller must refresh it.
   */
  public boolean removeItem(Notice removeItem) {
    boolean isSuccess = false;
    if (notices.contains(removeItem)) {
      isSuccess = notices.remove(removeItem);
    }
    return isSuccess;
  }

  static class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView time;
    public TextView extraText;
    public TextView department;
  }

}
