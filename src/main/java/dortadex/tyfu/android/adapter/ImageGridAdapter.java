package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	public static final int DEFAULT_SPACING_DP = 30;
	public static final int SPACING_STEP_DP = 6;
	
	private static final String TAG = ImageGridAdapter.class.getSimpleName() + "-->";
	
	private Context context;
	private ArrayList<String> photoPaths;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private int maxCount;
	private int notEditableCount;

	private DisplayImageOptions localImageOptions;
	private DisplayImageOptions roundRectOptions;
	private DisplayImageOptions fileImageOptions;
	
	public interface OnDeletePhotoListener {
		public void onDelete(int position);
	}

	OnDeletePhotoListener deleteListener;

	public ImageGridAdapter(Context context, ArrayList<String> imgList) {
		this.context = context;
		this.photoPaths = imgList;
		localImageOptions = ImageLoaderHelper.getOptionsLocalImage(0, true,
				new RoundedBitmapDisplayer(0));
		fileImageOptions = ImageLoaderHelper.getOptionsLocalImage(
				R.drawable.empty_image, false, new RoundedBitmapDisplayer(0));
		roundRectOptions = ImageLoaderHelper.getOptionsRoundRect(
				R.drawable.empty_image, 0);
	}

	public ImageGridAdapter(Context context, ArrayList<String> imgList, OnDeletePhotoListener listener) {
		this(context, imgList);
		this.deleteListener = listener;
	}

	public ImageGridAdapter(Context context, ArrayList<String> imgList, int columnCount) {
		this(context, imgList);
		updateItemSize(columnCount);
	}
	
	public ImageGridAdapter(Context context, ArrayList<String> imgList, OnDeletePhotoListener listener, int columnCount) {
		this(context, imgList, listener);
		updateItemSize(columnCount);
	}
	
	private void updateItemSize(int columnCount) {
		int spacingPx = UiUtils.dip2px(context, DEFAULT_SPACING_DP + SPACING_STEP_DP
				* (columnCount - 1));
		int size = (UiUtils.getScreenWidth(context) - spacingPx) / columnCount;
		itemLayoutParams = new RelativeLayout.LayoutParams(size, size);
	}
	
	public void setMaxCount(int count) {
		this.maxCount = count;
	}

	public void setOnDeletePhotoListener(OnDeletePhotoListener listener) {
		this.deleteListener = listener;
	}

	public void setNotEditablePictureSize(int size) {
		this.notEditableCount = size;
	}

	@Override
	public int getCount() {
		if (photoPaths != null) {
			return maxCount == 0 ? photoPaths.size() : Math.min(maxCount,
					photoPaths.size());
		}
		return 0;
	}

	@Override
	public String getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.griditem_imageview_delete, null);
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			vh.deleteButton = convertView.findViewById(R.id.btn_delete);
			if (itemLayoutParams != null) {
				vh.imageView.setLayoutParams(itemLayoutParams);
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		if (parent instanceof UnScrollGridView && 
				((UnScrollGridView) parent).isOnMeasure()) {
			return convertView;
		}
		String imgUrl = photoPaths.get(position);
		AppLog.w(TAG + "imgUrl=" + imgUrl);

		if (deleteListener != null && notEditableCount <= position
				&& !TextUtils.isEmpty(imgUrl)
				&& !imgUrl.equals(AppConstants.PLACEHOLDER_IMAGE_ID)
				&& !imgUrl.equals(AppConstants.PLACEHOLDER_IMAGE_ID_ALT)) {
			vh.deleteButton.setVisibility(View.VISIBLE);
			vh.deleteButton
					.setOnClickListener(new DeleteClickListener(this, position));
		} else {
			vh.deleteButton.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage("drawable://2130837725",
					vh.imageView, localImageOptions);
		} else {
			if (imgUrl.equals(AppConstants.PLACEHOLDER_IMAGE_ID)
					|| imgUrl.equals(AppConstants.PLACEHOLDER_IMAGE_ID_ALT)) {
				ImageLoader.getInstance().displayImage("drawable://" + imgUrl,
						vh.imageView, localImageOptions);
			} else {
				File imgFile = new File(imgUrl);
				if (imgUrl.startsWith("file://")
						|| (imgFile.isFile() && imgFile.exists())) {
					ImageLoader.getInstance().displayImage(
							AppConstants.getFileUrl(imgUrl), vh.imageView,
							fileImageOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							AppConstants.getAbsoluteUrl(imgUrl), vh.imageView,
							roundRectOptions);
				}
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView imageView;
		private View deleteButton;
	}
}
