package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.ShareTarget;
import dortadex.tyfu.android.utils.ShareHelper;
import dortadex.zhxf.android.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ShareAdapter extends BaseAdapter {

	public static final int TYPE_LIST = 2;
	public static final int TYPE_GRID = 1;

	OnShareOutListener shareOutListener;
	ShareHelper shareHelper;

	private Context context;

	private int layoutType;

	List<ShareTarget> shareItems;

	static class ViewHolder {
		public ImageView icon;
		public TextView label;
	}

	public ShareAdapter(Context context, int type, ShareHelper shareHelper) {
		super();
		this.context = context;
		this.layoutType = type;
		this.shareHelper = shareHelper;
		initShares();

	}

	@Override
	public int getCount() {
		return shareItems.size();
	}

	@Override
	public Object getItem(int position) {
		return shareItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (layoutType == TYPE_GRID) {
				view = View.inflate(context, R.layout.griditem_share, null);
			} else if (layoutType == TYPE_LIST) {
				view = View.inflate(context, R.layout.listitem_share, null);
			}
			holder.icon = (ImageView) view.findViewById(R.id.share_item_iv);
			holder.label = (TextView) view.findViewById(R.id.share_item_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		holder.icon.setImageDrawable(context.getResources().getDrawable(
				shareItems.get(position).getDrawableId()));
		holder.label.setText(shareItems.get(position).getName());
		view.setOnClickListener(new ShareClickListener(this, position));

		return view;
	}

	public void initShares() {
		shareItems = new ArrayList<ShareTarget>();
		shareItems.add(new ShareTarget(
				0,
				context.getResources().getString(R.string.micro_channel_friends),
				R.drawable.selector_share_weixin, SHARE_MEDIA.WEIXIN));
		shareItems.add(new ShareTarget(1, context
				.getResources().getString(R.string.circle_friends),
				R.drawable.selector_share_weixincircle, SHARE_MEDIA.WEIXIN_CIRCLE));
		shareItems.add(new ShareTarget(3, context.getResources()
				.getString(R.string.qq_friends), R.drawable.selector_share_qq,
				SHARE_MEDIA.QQ));
		shareItems.add(new ShareTarget(4, context
				.getResources().getString(R.string.qq_space),
				R.drawable.selector_share_qzone, SHARE_MEDIA.QZONE));
		shareItems.add(new ShareTarget(5, context
				.getResources().getString(R.string.tencent_microblogging),
				R.drawable.selector_share_tencentweibo, SHARE_MEDIA.TENCENT));
		shareItems.add(new ShareTarget(6, context
				.getResources().getString(R.string.e_mail),
				R.drawable.selector_share_email, SHARE_MEDIA.EMAIL));
		shareItems.add(new ShareTarget(7, context
				.getResources().getString(R.string.sms),
				R.drawable.selector_share_message, SHARE_MEDIA.SMS));
		shareItems.add(new ShareTarget(8, context
				.getResources().getString(R.string.copy_links),
				R.drawable.selector_share_copy, null));
		shareItems.add(new ShareTarget(9, context
				.getResources().getString(R.string.more),
				R.drawable.selector_share_more, null));

	}

	public interface OnShareOutListener {
		public void onShareOut();
	}

	public void setShareOut(OnShareOutListener onShareOut) {
		shareOutListener = onShareOut;
	}

}
