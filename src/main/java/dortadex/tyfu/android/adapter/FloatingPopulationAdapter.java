/*
 * Feeds a list view with two lists of resident records shown as one list: the entries of the first
 * list, marked unsent, come first and those of the second follow. mergeItems rebuilds the combined
 * list from both source lists, which remain the caller's. notifyDataSetChanged re-merges before
 * refreshing, so callers change the source lists and then call it. getView tells the two groups
 * apart only by comparing the position with the first list's size, and that choice sets the unsent
 * label and how the photo path is resolved.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FloatingPopulationAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<ResidentBean> residentItems; // 未发送的项目，排在前面
	private ArrayList<ResidentBean> mergedItems; // 合并后的项目
	private ArrayList<ResidentBean> floatingItems; // 已发送的项目，排在后面
	private DisplayImageOptions avatarOptions; // 有url的展示项
	private DisplayImageOptions localImageOptions; // 本地的展示项

	/**
	 * Both lists are kept by reference. Later edits to them appear only after notifyDataSetChanged
	 * re-merges them.
	 */
	public FloatingPopulationAdapter(Context context, ArrayList<ResidentBean> residentItems,
			ArrayList<ResidentBean> floatingItems)
	{
		this.context = context;
		this.residentItems = residentItems;
		this.floatingItems = floatingItems;
		mergedItems = new ArrayList<>();
		avatarOptions = ImageLoaderHelper.getOptionsRoundRectUserAvatar(context);
		// getDimension returns pixels for the current density, so local photos get the same
		// rounded corners as the resource defines.
		int corner = (int) context.getResources().getDimension(R.dimen.imageview_corner);
		localImageOptions = ImageLoaderHelper.getOptionsLocalImage(R.drawable.ic_user_avatar, true, new RoundedBitmapDisplayer(corner));
		mergeItems();
	}

	private void mergeItems()
	{
		// Clearing first keeps repeated merges from duplicating rows. For example, 2 unsent and 3
		// sent records give unsent rows at positions 0–1 and sent rows at positions 2–4.
		mergedItems.clear();
		mergedItems.addAll(residentItems);
		mergedItems.addAll(floatingItems);
	}

	// 先重新合并两个列表，再通知刷新
	@Override
	public void notifyDataSetChanged()
	{

		mergeItems();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mergedItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mergedItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id names a different record after the lists
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_floating_population, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.cardNo = (TextView) convertView.findViewById(R.id.tv_cardno);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.unsendLabel = (TextView) convertView.findViewById(R.id.tv_unsend);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cardNo.setText(mergedItems.get(position).cardno);
		holder.name.setText(mergedItems.get(position).realname);
		holder.time.setText(mergedItems.get(position).optime);

		// 加载方式，网络加载还是本地加载
		String imagePath = null;
		// Positions below the first list's size belong to the unsent group. With 2 unsent records,
		// positions 0 and 1 take this branch and position 2 onward take the other one. Both
		// branches set the label visibility because a recycled row may still carry the other
		// group's state.
		if (residentItems.size() > position)
		{ // 未发送的
			holder.unsendLabel.setVisibility(View.VISIBLE);
			// Unsent records resolve their photo with getFileUrl and load it with the local-image
			// options. Sent records use getAbsoluteUrl with the rounded avatar options.
			imagePath = AppConstants.getFileUrl(mergedItems.get(position).photo_path);
			ImageLoader.getInstance().displayImage(imagePath, holder.icon, localImageOptions);
		} else
		{ // 已发送的
			holder.unsendLabel.setVisibility(View.GONE);
			imagePath = AppConstants.getAbsoluteUrl(mergedItems.get(position).photo_path);
			ImageLoader.getInstance().displayImage(imagePath, holder.icon, avatarOptions);
		}
		return convertView;
	}

	private static class ViewHolder
	{
		public ImageView icon;
		public TextView cardNo;
		public TextView name;
		public TextView time;
		public TextView unsendLabel;
	}

}
