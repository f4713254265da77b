/*
 * Lists offline-map cities for a ListView in two sections: finished cities (ratio 100) under one
 * header row, then unfinished cities under a second header. The constructor loads all update
 * elements, reads the network type, restores the saved resumable ids and builds the lists, and
 * notifyDataSetChanged rebuilds them before each refresh. Binding a downloading row also pauses or
 * restarts downloads according to networkType and the wifi-only preference. Cities to resume are
 * kept in resumableList, which saveData persists. updateAdapter patches one bound row found
 * through viewsByCityId.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.ui.activity.OfflineMapActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.DotView;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;
import java.util.Iterator;

public class OfflineMapDownloadAdapter extends BaseAdapter {
	private static final String LOG_TAG = OfflineMapDownloadAdapter.class
			.getSimpleName() + "-->";

	/**
	 * These row kinds feed getItemViewType and ViewHolder.setViewType only. The ListView itself
	 * sees a single type.
	 */
	private static final int VIEW_TYPE_DOWNLOADING = 1;
	private static final int VIEW_TYPE_DONE = 0;

	private static final String TEXT_DOWNLOADED = "已下载";
	private static final String TEXT_WAITING = "等待下载";
	private static final String TEXT_DOWNLOADING = "正在下载";
	private static final String TEXT_PAUSED = "已暂停";

	/**
	 * ARGB colors. Green marks downloading or waiting status text, and red marks every paused or
	 * error state.
	 */
	private static final int COLOR_DOWNLOADING = 0xFF209B54;
	private static final int COLOR_PAUSED = 0xFFF23232;

	private MKOfflineMap offlineMap;
	private ArrayList<MKOLUpdateElement> allUpdateList;// 未添加header的集合
	private ArrayList<MKOLUpdateElement> displayList;// 按显示顺序排列的集合

	private ArrayList<MKOLUpdateElement> finishedList;// 已下载的城市集合
	private ArrayList<MKOLUpdateElement> unfinishedList;// 未下载完成的集合
	/**
	 * Cached by rebuildLists. The position arithmetic in getItem, getItemId, getItemViewType and
	 * getView assumes it equals finishedList.size().
	 */
	private int finishedCount;// 已下载的城市数量

	/**
	 * Holds 0, 1 or 2, with one header row for each non-empty section.
	 */
	private int headerCount = 0;

	/**
	 * Holds cities stopped by network or wifi-only rules that restartDownload may start again.
	 * saveData persists it and restoreAutoControlList reloads it.
	 */
	private ArrayList<MKOLUpdateElement> resumableList;// 网络可恢复下载的城市集合

	private String storageSizeText;// 存储空间大小
	private String currentCityName = "";
	private int textColor;

	/**
	 * Maps a city id to the last row view bound for it. Nothing here removes entries, so
	 * updateAdapter rechecks the holder's cityId before trusting a view that may have been
	 * recycled.
	 */
	private SparseArray<View> viewsByCityId;// 按城市Id保存当前view引用,便于回调时更新ui

	Context context;

	OfflineMapActivity.OfflineDownloadCallback listener;

	/**
	 * Uses -1 for no connection, 1 for wifi and 0 for mobile. Any other connection type leaves the
	 * int default 0 here, so it is treated as mobile.
	 */
	int networkType;

	public OfflineMapDownloadAdapter(Context context, MKOfflineMap offlineMap,
			OfflineMapActivity.OfflineDownloadCallback listener) {
		// A null callback is replaced with EmptyDownloadCallback, so the later listener calls need
		// no null checks.
		if (listener == null) {
			listener = new OfflineMapActivity.EmptyDownloadCallback();
		}
		this.context = context;
		this.offlineMap = offlineMap;
		this.listener = listener;
		textColor = context.getResources().getColor(R.color.text_color_161616);

		// 准备基础数据
		finishedList = new ArrayList<>();
		unfinishedList = new ArrayList<>();
		displayList = new ArrayList<MKOLUpdateElement>();
		allUpdateList = new ArrayList<>();
		// A null result is treated as having no cities, which leaves allUpdateList empty.
		ArrayList<MKOLUpdateElement> elements = offlineMap.getAllUpdateInfo();
		if (elements != null) {
			allUpdateList.addAll(elements);
		}

		// 获取网络状态
		NetworkInfo networkInfo = UiUtils.getNetworkInfo(context);
		if (networkInfo == null) {
			networkType = -1;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = 1;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			networkType = 0;
		}

		viewsByCityId = new SparseArray<>();

		// This must run before any row is bound, because updateStatusView reads resumableList and
		// adds to it.
		restoreAutoControlList();

		// 构建数据集合
		rebuildLists();
	}

	/**
	 * 恢复任务,将可以恢复的城市Id添加到列表中
	 */
	private void restoreAutoControlList() {
		resumableList = new ArrayList<>();
		String stringKey = AppPreferences.getInstance().getStringKey(
				"DORTADEX_CONF_OFFLINEMAP_AUTO_CONTROL", "");
		AppLog.w(LOG_TAG + "restoreData:autoControlIds=" + stringKey);
		// The stored value is a comma-separated id list. Each id is looked up again and kept only
		// if the map returns an element whose status is not 4. A non-numeric entry makes
		// Integer.valueOf throw NumberFormatException out of the constructor.
		if (!TextUtils.isEmpty(stringKey)) {
			String[] split = stringKey.split(",");

			for (String s : split) {
				int id = Integer.valueOf(s);

				MKOLUpdateElement update = offlineMap.getUpdateInfo(id);
				if (update != null) {
					if (update.status != 4) {
						AppLog.w(update.cityName + "可恢复下载,status="
								+ update.status);
						resumableList.add(update);
					}
				}
			}
		}
		AppLog.w("可恢复下载的城市有" + resumableList.size() + "个");
	}

	/**
	 * 刷新集合
	 */
	private void rebuildLists() {
		finishedList.clear();
		unfinishedList.clear();
		displayList.clear();
		// With no cities, every list stays empty and headerCount is 0, so getCount returns 0.
		if (allUpdateList.size() <= 0) {
			headerCount = 0;
			return;
		}
		headerCount = 0;
		for (MKOLUpdateElement element : allUpdateList) { // 首先循环Update List
			AppLog.w(LOG_TAG + "cityName=" + element.cityName + ",ratio="
					+ element.ratio + ",status=" + element.status);
			// Only a ratio of exactly 100 counts as finished. Any other ratio goes to the
			// unfinished section, whatever the status.
			if (element.ratio == 100) {
				finishedList.add(element);
			} else {
				unfinishedList.add(element);
			}
		}
		// Example: 2 finished and 3 unfinished cities give displayList [f0,f1,u0,u1,u2],
		// headerCount 2 and getCount 7. The first header sits at 0, the finished rows at 1-2, the
		// second header at 3 and the unfinished rows at 4-6.
		finishedCount = finishedList.size();
		if (finishedCount > 0) {
			headerCount++;
			displayList.addAll(finishedList);
		}
		if (unfinishedList.size() > 0) {
			headerCount++;
			displayList.addAll(unfinishedList);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		rebuildLists(); // 在adapter刷新前,重建集合
		// storageSizeText is computed only here, not in the constructor, so it stays null until
		// the first refresh. A fallback value is passed when no download path is stored.
		storageSizeText = StorageUtils.getFormatSize(AppPreferences
				.getInstance().getStringKey(
						"DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH", "手机"));
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (displayList != null ? displayList.size() : 0) + headerCount;
	}

	@Override
	public MKOLUpdateElement getItem(int position) {
		// Header positions (0, and finishedCount+1 when there are two headers) return null.
		// Finished rows are shifted by one header and unfinished rows by headerCount. With
		// finishedCount 2 and headerCount 2, position 1 maps to index 0 and position 4 to index 2.
		if (position > 0 && position <= finishedCount) {
			return displayList.get(position - 1);
		} else if (position >= finishedCount + headerCount) {
			return displayList.get(position - headerCount);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the same mapping as getItem but returns the list index, or -1 for header rows.
		if (position > 0 && position <= finishedCount) {
			return position - 1;
		} else if (position >= finishedCount + headerCount) {
			return position - headerCount;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// With a single type, the ListView hands header and city views to each other as
		// convertView. getView therefore re-inflates headers and checks the tag before reusing a
		// city row.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {

		// 已下载中的项,viewType==0
		if (finishedCount > 0 && position <= finishedCount) {
			return VIEW_TYPE_DONE;
		}

		// 正在下载中的项,viewType==1
		return VIEW_TYPE_DOWNLOADING;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MKOLUpdateElement item = getItem(position);
		// Headers are found by position, not by view type. Position 0 is labelled for whichever
		// section comes first, and finishedCount+1 is the second header when both sections exist.
		// Header views are inflated fresh on every call.
		if (position == 0 && getItemViewType(position) == VIEW_TYPE_DONE) {
			convertView = View.inflate(context,
					R.layout.listitem_offlinemap_viewtype, null);
			TextView leftView = (TextView) convertView
					.findViewById(R.id.tv_left);
			TextView rightView = (TextView) convertView
					.findViewById(R.id.tv_right);
			leftView.setText(TEXT_DOWNLOADED);
			rightView.setText(storageSizeText);
		} else if (position == 0
				&& getItemViewType(position) == VIEW_TYPE_DOWNLOADING) {
			convertView = View.inflate(context,
					R.layout.listitem_offlinemap_viewtype, null);
			TextView leftView = (TextView) convertView
					.findViewById(R.id.tv_left);
			TextView rightView = (TextView) convertView
					.findViewById(R.id.tv_right);
			leftView.setText(TEXT_DOWNLOADING);
			rightView.setText(storageSizeText);
		} else if (headerCount == 2 && position == finishedCount + 1) {
			convertView = View.inflate(context,
					R.layout.listitem_offlinemap_viewtype, null);
			TextView leftView = (TextView) convertView
					.findViewById(R.id.tv_left);
			TextView rightView = (TextView) convertView
					.findViewById(R.id.tv_right);
			leftView.setText(TEXT_DOWNLOADING);
			rightView.setText(storageSizeText);

		} else {
			ViewHolder holder;
			// A recycled view is reused only if it carries a ViewHolder, because header rows have
			// no tag yet share the same view type.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.listitem_offlinemap_manange, null);
				holder.dotView = (DotView) convertView
						.findViewById(R.id.dotView);
				holder.cityNameView = (TextView) convertView
						.findViewById(R.id.tv_city_name);

				holder.cityDescView = (TextView) convertView
						.findViewById(R.id.tv_city_des);

				holder.citySizeView = (TextView) convertView
						.findViewById(R.id.tv_city_size);

				holder.manageButton = (ImageView) convertView
						.findViewById(R.id.iv_manage);

				// 正在下载时的界面属性
				holder.statusView = (TextView) convertView
						.findViewById(R.id.tv_status_des);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.pb_downloading);
				convertView.setTag(holder);
			}

			holder.cityNameView.setText(item.cityName);

			int viewType = getItemViewType(position);
			if (viewType == VIEW_TYPE_DOWNLOADING) {// 正在下载的项
				holder.setViewType(VIEW_TYPE_DOWNLOADING);
				// This may start or pause a download as a side effect, so binding a row changes
				// download state.
				updateStatusView(holder, item);
				holder.progressBar.setProgress(item.ratio);
				convertView
						.setOnClickListener(new DownloadingItemClickListener(
								this, item));

			} else if (viewType == VIEW_TYPE_DONE) { // 已下载的项
				holder.setViewType(VIEW_TYPE_DONE);
				holder.citySizeView.setText("地图"
						+ UiUtils.formatDataSize(item.size));
				// Finished rows open the dialog from the manage button. The row's own listener is
				// cleared because a recycled view may still carry a downloading row's listener.
				holder.manageButton.setOnClickListener(new DoneItemClickListener(
						this, item));
				convertView.setOnClickListener(null);
			}

			// 如果当前选择的城市恰好存在,则显示当前城市所在城市下方对应的文字
			if (item.cityName.equals(currentCityName)) {
				holder.cityDescView.setVisibility(View.VISIBLE);
			} else {
				holder.cityDescView.setVisibility(View.GONE);
			}

			holder.setCityId(item.cityID);
			// Lets updateAdapter patch this row later without a full refresh. The same view may
			// still be registered under earlier city ids.
			viewsByCityId.put(item.cityID, convertView);

		}

		return convertView;
	}

	/**
	 * 更新状态显示,并根据网络状态暂停或恢复下载
	 */
	private void updateStatusView(ViewHolder holder, MKOLUpdateElement element) {
		// The first switch maps the SDK status to a label and a color. The second adjusts both for
		// the network type and may change the download state. The text shown is the label followed
		// by the ratio, for example TEXT_DOWNLOADING with ratio 42 gives that label plus "42%".
		String status = TEXT_PAUSED;
		int statusTextColor = COLOR_PAUSED;
		AppLog.w("cityName=" + element.cityName + ",status=" + element.status);
		switch (element.status) {
		case 1:// 正在下载
			status = TEXT_DOWNLOADING;
			statusTextColor = COLOR_DOWNLOADING;
			break;
		case 2:// 等待下载
			status = TEXT_WAITING;
			statusTextColor = COLOR_DOWNLOADING;
			break;
		case 3:
			status = TEXT_PAUSED;
			statusTextColor = COLOR_PAUSED;
			break;
		case 5:// 校验失败
			status = "校验失败,已暂停";
			statusTextColor = COLOR_PAUSED;
			break;
		case 6:// 网络异常
			status = "网络异常,已暂停";
			statusTextColor = COLOR_PAUSED;
			break;
		case 7:// 读写异常
			status = "读写异常,已暂停";
			statusTextColor = COLOR_PAUSED;
			break;
		case 8:// WIFI网络异常
			status = "WIFI网络异常,已暂停";
			statusTextColor = COLOR_PAUSED;
			break;
		default:
			status = "未知状态,已暂停";
			statusTextColor = COLOR_PAUSED;
			break;
		}

		switch (networkType) {
		// With no network, downloading or waiting cities are remembered and labelled as
		// network-paused. A paused city (status 3) gets that label only if it is already
		// remembered, and any other status is remembered as well.
		case -1:
			if (element.status == 1
					|| element.status == 2) {
				if (!isInResumableList(element)) {
					resumableList.add(element);
				}
				status = "网络异常,已暂停";
				statusTextColor = COLOR_PAUSED;
			} else if (element.status == 3) {
				if (isInResumableList(element)) {// 网络异常导致的暂停
					status = "网络异常,已暂停";
					statusTextColor = COLOR_PAUSED;
				}
			} else {
				if (!isInResumableList(element)) {
					resumableList.add(element);
				}
			}
			break;

		// restartDownload acts only on remembered cities. The label follows the element's status
		// as passed in, not the status after the restart.
		case 1:// 网络可用,取出集合中的ID,调用restart方法恢复
			restartDownload(element);
			if (element.status == 1) {
				status = TEXT_DOWNLOADING;
				statusTextColor = COLOR_DOWNLOADING;
			} else if (element.status == 2) {
				status = TEXT_WAITING;
				statusTextColor = COLOR_DOWNLOADING;
			}
			break;
		// With wifi-only on, active downloads are paused through the listener and remembered, and
		// every remembered city shows the non-wifi label. With it off, remembered cities restart
		// as they would on wifi, and the label is left unchanged.
		case 0:
			boolean isWifiOnly = AppPreferences.getInstance().getBooleanKey(
					"DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI", false);
			if (isWifiOnly) {
				if (element.status == 1
						|| element.status == 2) {
					listener.onPause(element.cityID);
					if (!isInResumableList(element)) {
						resumableList.add(element);
					}
				}

				if (isInResumableList(element)) {
					status = "非WIFI,已暂停";
					statusTextColor = COLOR_PAUSED;
				}
			} else {
				restartDownload(element);
			}

			break;
		}

		holder.statusView.setText(status + element.ratio + "%");
		holder.statusView.setTextColor(statusTextColor);

	}

	/**
	 * 重新开始
	 */
	private void restartDownload(MKOLUpdateElement element) {
		AppLog.w(LOG_TAG + "restartDownload:cityName=" + element.cityName);
		// Removing the city before start keeps a later bind from starting the same city again.
		if (isInResumableList(element)) {
			removeFromResumableList(element);
			offlineMap.start(element.cityID);
		}
	}

	/**
	 * 该项是否在恢复下载列表中
	 */
	private boolean isInResumableList(MKOLUpdateElement element) {
		// Matching is by cityID, so an element fetched separately for the same city still counts
		// as present.
		for (MKOLUpdateElement updateElement : resumableList) {
			if (updateElement.cityID == element.cityID) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 从恢复下载列表中将该项删除,返回是否删除成功
	 */
	final boolean removeFromResumableList(MKOLUpdateElement element) {
		// Finds the first entry with the same cityID and removes that object. It returns false
		// when no entry matches, and only the first match is removed.
		MKOLUpdateElement result = null;
		Iterator iterator = resumableList.iterator();
		while (iterator.hasNext() && result == null) {
			MKOLUpdateElement next = (MKOLUpdateElement) iterator.next();
			if (next.cityID == element.cityID) {
				result = next;
			}
		}

		boolean b = false;
		if (result != null) {
			b = resumableList.remove(result);
		}

		return b;
	}

	/**
	 * 是否为WIFI Only下载
	 */
	final boolean isWifiOnlyDownload() {
		// Reads the same preference key as updateStatusView and defaults to false when it is
		// unset.
		return AppPreferences.getInstance().getBooleanKey(
				"DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI", false);
	}

	/**
	 * 展示暂停和删除对话框
	 */
	final void showOptionsDialog(MKOLUpdateElement element) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		View view = View.inflate(context, R.layout.layout_pause_or_remove, null);
		TextView pauseView = (TextView) view.findViewById(R.id.tv_pause);
		View removeView = view.findViewById(R.id.tv_remove);
		// OptionsDialogClickListener compares this label text to choose the action, so these three
		// strings must match its checks. For a finished city the label is grey when no update is
		// available.
		if (element.ratio == 100) {// 已下载
			pauseView.setText("更新");
			pauseView.setTextColor(element.update ? textColor : Color.GRAY);
		} else if (element.status == 1
				|| element.status == 2) {
			pauseView.setText("暂停");
		} else {
			pauseView.setText("开始");
		}

		OptionsDialogClickListener OptionsDialogClickListener = new OptionsDialogClickListener(
				this, confirmDialog, pauseView, element);
		pauseView.setOnClickListener(OptionsDialogClickListener);
		removeView.setOnClickListener(OptionsDialogClickListener);
		confirmDialog.setContentView(view);
		// The dialog's own buttons get empty text and no listener, so actions come only from the
		// pause and remove views.
		confirmDialog.setBtnCancel("", null);
		confirmDialog.setBtnConfirm("", null);
		confirmDialog.show();
	}

	/**
	 * 刷新所有下载信息
	 */
	public void refreshAllUpdateInfo() {
		// Re-fetches every element from the SDK, and notifyDataSetChanged then rebuilds both
		// sections from the new list.
		allUpdateList.clear();
		ArrayList<MKOLUpdateElement> elements = offlineMap.getAllUpdateInfo();
		if (elements != null) {
			allUpdateList.addAll(elements);
		}
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		private DotView dotView;
		private TextView cityNameView;
		private TextView cityDescView;
		private TextView citySizeView;
		private ImageView manageButton;
		private TextView statusView;
		private ProgressBar progressBar;

		private int cityId;

		/**
		 * A reused holder passes through here on every bind. Without this, widgets from the other
		 * row kind would stay visible.
		 */
		public void setViewType(int viewType) {
			if (viewType == VIEW_TYPE_DONE) {// 已下载
				dotView.setVisibility(View.VISIBLE);
				cityNameView.setVisibility(View.VISIBLE);
				cityDescView.setVisibility(View.VISIBLE);
				citySizeView.setVisibility(View.VISIBLE);
				manageButton.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} else if (viewType == VIEW_TYPE_DOWNLOADING) {
				dotView.setVisibility(View.GONE);
				cityNameView.setVisibility(View.VISIBLE);
				cityDescView.setVisibility(View.VISIBLE);
				citySizeView.setVisibility(View.GONE);
				manageButton.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		public void setCityId(int id) {
			this.cityId = id;
		}

		public int getCityId() {
			return cityId;
		}
	}

	public void updateAdapter(MKOLUpdateElement updateElement) {
		// Only rows bound at least once are patched, and the cityId check skips views since
		// rebound to another city. Any exception, such as a view without a holder tag, falls back
		// to a full re-fetch and refresh.
		int index = viewsByCityId.indexOfKey(updateElement.cityID);
		AppLog.w("updateAdapter：indexOfKey=" + index);
		if (index >= 0) {
			try {
				View view = viewsByCityId.get(updateElement.cityID);
				ViewHolder holder = (ViewHolder) view.getTag();
				if (holder.getCityId() == updateElement.cityID) {
					updateStatusView(holder, updateElement);
					holder.progressBar.setProgress(updateElement.ratio);
					// Replaces the row listener with one holding the fresh element, so the dialog
					// reflects the latest status and ratio.
					view.setOnClickListener(new UpdateItemClickListener(
							this, updateElement));
				}

			} catch (Exception e) {
				e.printStackTrace();
				refreshAllUpdateInfo();
			}

		}
	}

	/**
	 * Triggers a full rebuild so the description line appears on the named city's row.
	 */
	public void setCurrentCityName(String cityName) {
		this.currentCityName = cityName;
		notifyDataSetChanged();
	}

	/**
	 * 根据网络更新ui
	 */
	public void updateUiByNetWork(int wifiState) {
		// Expects -1, 0 or 1 as in the constructor. The refresh rebinds the rows, and binding
		// applies the pause and restart rules for the new type.
		this.networkType = wifiState;
		notifyDataSetChanged();
	}

	/**
	 * 存储可恢复下载的城市Id
	 */
	public void saveData() {
		// Writes the resumable ids comma-separated, so ids 131 and 289 become "131,289" once the
		// trailing comma is deleted. With no entries, restoreAutoControlList adds nothing on the
		// next load.
		StringBuilder builder = new StringBuilder();
		for (MKOLUpdateElement element : resumableList) {
			builder.append(element.cityID).append(",");

		}

		if (builder.length() > 0) {
			builder = builder.delete(builder.length() - 1, builder.length());
		}

		AppPreferences.getInstance().setStringKey(
				"DORTADEX_CONF_OFFLINEMAP_AUTO_CONTROL",
				builder.toString());
	}
}
