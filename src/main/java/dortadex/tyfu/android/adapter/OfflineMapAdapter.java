/*
 * Supplies an expandable list of offline map cities read from the MKOfflineMap object. Normally
 * the group rows are a hot-cities header, the hot cities, an all-regions header and then the
 * offline city list, and each city's childCities are its children. A search replaces this with the
 * flat search result and no headers. Each city row shows its name, size and a download state taken
 * from getUpdateInfo, and province rows (cityType 1) summarise the states of their children. The
 * network type and the wifi-only preference decide whether active downloads appear as paused, and
 * notifyDataSetChanged reloads the data before each redraw.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.ui.activity.OfflineMapActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.DotView;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;

/**
 * context, downloadListener and networkType are package-private because DownloadClickListener
 * reads them straight from the adapter when a download icon is tapped.
 */
public class OfflineMapAdapter extends BaseExpandableListAdapter {

    private static final String ALL_REGIONS_TITLE = "全部地区";

    private static final String HOT_CITIES_TITLE = "热门城市";

    /**
     * These are the two values getGroupType returns.
     */
    private static final int TYPE_HOT_CITY = 0;
    private static final int TYPE_CITY = 1;

    private static final int COLOR_FINISHED = 0xFF209B54;
    private static final int COLOR_UNFINISHED = 0xFFD9D9D9;

    private static final int COLOR_DOWNLOADED_TEXT = 0xFF209B54;
    private static final int COLOR_SUSPENDED = 0xFFF23232;

    private static final String STATUS_DOWNLOADING = "正在下载";
    private static final String STATUS_DOWNLOADED = "已下载";
    private static final String STATUS_PAUSED = "已暂停";
    private static final String STATUS_WAITING = "等待下载";

    private static final String LOG_TAG = OfflineMapAdapter.class.getSimpleName() + "-->";

    
    /**
     * Holds the text shown on the right of both header rows; it is recomputed on every
     * notifyDataSetChanged and is null before the first call.
     */
    private String downloadPathSize;
    private Drawable arrowDrawable;

    Context context;
    /**
     * Counts the header rows in the group positions: one per non-null list loaded, so 2 when both
     * lists exist, and 0 while searching.
     */
    private int headerCount;
    /**
     * Set only when the hot list is non-null, so it keeps its earlier value otherwise, including
     * during a search.
     */
    private int hotCityCount;

    /**
     * While true, cities holds only the search result, the headers are not drawn and
     * notifyDataSetChanged does not reload the full list.
     */
    private boolean searching;
    private ArrayList<MKOLSearchRecord> cities;
    /**
     * Compared with equals against each row's city name to decide whether that row shows cityDesc;
     * it starts as "", so no row shows it until a name is set.
     */
    private String currentCityName = "";

    private MKOfflineMap offlineMap;

    OfflineMapActivity.OfflineDownloadCallback downloadListener;

    public OfflineMapAdapter(Context context, MKOfflineMap offlineMap,
                             OfflineMapActivity.OfflineDownloadCallback listener) {
        // Substituting an empty callback lets DownloadClickListener call downloadListener.onStart
        // without a null check.
        if (listener == null) {
            listener = new OfflineMapActivity.EmptyDownloadCallback();
        }

        this.context = context;
        this.offlineMap = offlineMap;
        this.downloadListener = listener;
        this.cities = new ArrayList<MKOLSearchRecord>();
        // The list is filled from offlineMap here, so offlineMap must already be usable when the
        // adapter is built.
        loadCityList();

        // setCompoundDrawables draws a drawable only within its bounds, so the arrow is given a
        // fixed 9 x 5 dp size before any row uses it.
        arrowDrawable = context.getResources().getDrawable(R.drawable.checkbox_arrow_offlinemap);
        arrowDrawable.setBounds(0, 0, UiUtils.dip2px(context, 9.0F), UiUtils.dip2px(context, 5.0F));
        
        // Gives a snapshot of the connection at construction: -1 when there is no network info.
        // Later changes arrive through updateUiByNetWork.
        NetworkInfo networkInfo = UiUtils.getNetworkInfo(context);
        if (networkInfo == null) {
        	networkType = -1;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = ConnectivityManager.TYPE_WIFI;
		}else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			networkType = ConnectivityManager.TYPE_MOBILE;
		}
        
    }

    /**
     * Loads the hot cities first and then the offline list, the order that getGroup and getGroupId
     * assume when they map positions to cities indexes.
     */
    private void loadCityList() {
        cities.clear();

        headerCount = 0;
        ArrayList<MKOLSearchRecord> hotCity = offlineMap.getHotCityList();
        ArrayList<MKOLSearchRecord> offlineCity = offlineMap.getOfflineCityList();
        if (hotCity != null) {
            hotCityCount = hotCity.size();
            headerCount++;
            cities.addAll(hotCity);
        }

        if (offlineCity != null) {
            headerCount++;
            cities.addAll(offlineCity);
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // During a search the list holds the search result, and reloading here would overwrite it.
        if (!searching) {
            loadCityList();
        }

        downloadPathSize = StorageUtils.getFormatSize(AppPreferences.getInstance().getStringKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH", "手机"));

        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // For example, with hotCityCount 3, positions 0 to 3 (the header and the three hot cities)
        // give TYPE_HOT_CITY and every later position gives TYPE_CITY.
        return hotCityCount > 0 && groupPosition <= hotCityCount ? TYPE_HOT_CITY : TYPE_CITY;
    }

    @Override
    public int getGroupCount() {
        // Header rows count as groups too, so 3 hot cities, 34 offline cities and 2 headers give
        // 39 groups.
        return (cities != null ? cities.size() : 0) + headerCount;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Header positions have no group record, so getChildCities returns null and the count
        // stays 0.
        ArrayList<MKOLSearchRecord> list = getChildCities(groupPosition);
        if (list != null) {
            count = list.size();
            AppLog.w("getChildrenCount:" + count);
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With hotCityCount 3 and headerCount 2: position 0 is the hot header, 1 to 3 map to
        // cities[0..2], 4 is the all-regions header, and position 5 maps to cities[5 - 2] =
        // cities[3].
        int hotCitiesHeaderPosition = 0;

        if (searching) {
            // Search results have no headers, so a position is a direct index into cities.
            return cities.get(groupPosition);
        }

        if (groupPosition > hotCitiesHeaderPosition && groupPosition <= hotCityCount) {
            return cities.get(groupPosition - 1);
        }

        // Offline cities follow both headers, so their index is shifted back by headerCount.
        if (groupPosition >= hotCityCount + headerCount) {
            return cities.get(groupPosition - headerCount);
        }

        // Only the two header positions reach this point, and they have no record.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<MKOLSearchRecord> children = getChildCities(groupPosition);
        return children != null ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids follow the same mapping as getGroup, so a group's id is its index in cities, and
        // headers get -1.
        int hotCitiesHeaderPosition = 0;

        if (searching) {
            return groupPosition;
        }

        if (groupPosition > hotCitiesHeaderPosition && groupPosition <= hotCityCount) {
            return groupPosition - 1;
        }

        if (groupPosition >= hotCityCount + headerCount) {
            return groupPosition - headerCount;
        }

        return -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int hotCitiesHeaderPosition = 0;
        // The all-regions header sits right after the last hot city.
        int allRegionTitlePosition = hotCityCount + 1;

        if (!searching) {
            // Header rows are inflated fresh without a tag, so when one is later passed back as
            // convertView the check below inflates a new city row instead of reusing it.
            if (groupPosition == hotCitiesHeaderPosition) {
                convertView = View.inflate(context, R.layout.listitem_offlinemap_viewtype, null);
                TextView tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
                TextView tvRight = (TextView) convertView.findViewById(R.id.tv_right);
                tvLeft.setText(HOT_CITIES_TITLE);
                tvRight.setText(downloadPathSize);
                return convertView;
            }

            if (groupPosition == allRegionTitlePosition) {
                convertView = View.inflate(context, R.layout.listitem_offlinemap_viewtype, null);
                TextView tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
                TextView tvRight = (TextView) convertView.findViewById(R.id.tv_right);
                tvLeft.setText(ALL_REGIONS_TITLE);
                tvRight.setText(downloadPathSize);
                return convertView;
            }
        }

        GroupViewHolder viewHolder = null;

        // A missing tag means the recycled view is a header or is new, so it cannot be reused as a
        // city row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.listitem_offlinemap_group, null);
            viewHolder = new GroupViewHolder();
            viewHolder.dotView = (DotView) convertView.findViewById(R.id.dotView);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_city_name);
            viewHolder.cityDesc = (TextView) convertView.findViewById(R.id.tv_city_des);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_city_size);
            viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state_des);
            convertView.setTag(viewHolder);

        } else {
            // A tag that is not a GroupViewHolder means the view was built for another row kind,
            // so it is replaced rather than cast.
            if (convertView.getTag() instanceof GroupViewHolder) {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }else{
            	convertView = View.inflate(context, R.layout.listitem_offlinemap_group, null);
                viewHolder = new GroupViewHolder();
                viewHolder.dotView = (DotView) convertView.findViewById(R.id.dotView);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_city_name);
                viewHolder.cityDesc = (TextView) convertView.findViewById(R.id.tv_city_des);
                viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_city_size);
                viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
                viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state_des);
                convertView.setTag(viewHolder);
            }
        }

        // Headers have already returned above, so getGroup gives a real record here.
        MKOLSearchRecord parentCity = (MKOLSearchRecord) getGroup(groupPosition);
        AppLog.w(LOG_TAG + "getGroupView:cityName=" + parentCity.cityName);
        viewHolder.checkBox.setText(parentCity.cityName);
        // The checked state mirrors expansion, which lets the checkbox drawable follow whether a
        // province is open.
        viewHolder.checkBox.setChecked(isExpanded);

        if (parentCity.cityName.equals(currentCityName)) {
            viewHolder.cityDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cityDesc.setVisibility(View.GONE);
        }

        viewHolder.sizeText.setText("地图"+UiUtils.formatDataSize(parentCity.size));

        // updateChildStatus first resets the reused holder and sets the city's own state. For
        // provinces, updateGroupStatus then overrides that state with a summary of the children,
        // so this order must stay.
        updateChildStatus(groupPosition, viewHolder, parentCity);
        if (parentCity.cityType == 1) {
            viewHolder.checkBox.setCompoundDrawables(null, null, arrowDrawable, null);
            updateGroupStatus(groupPosition, viewHolder, parentCity);
        } else {
            viewHolder.checkBox.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    // A province's state is summarised from the download states of its child cities
    private void updateGroupStatus(int groupPosition, GroupViewHolder viewHolder, MKOLSearchRecord parentCity) {
        // Counts child cities per MKOLUpdateElement status constant, and reads missing keys as 0.
        SparseIntArray statusCount = new SparseIntArray();
        for (MKOLSearchRecord childCity : parentCity.childCities) {

        	AppLog.w(LOG_TAG + "cityName=" + childCity.cityName);
            MKOLUpdateElement updateElement = offlineMap.getUpdateInfo(childCity.cityID);
            // No update info means the child city has never been queued, and it is counted as
            // UNDEFINED.
            if (updateElement == null) {
            	statusCount.put(MKOLUpdateElement.UNDEFINED, statusCount.get(MKOLUpdateElement.UNDEFINED, 0) + 1);
            } else {
            	AppLog.w(LOG_TAG + "status=" + updateElement.status+",ratio="+updateElement.ratio);
                // A ratio of 100 counts as finished whatever the reported status.
                if (updateElement.ratio == 100 || updateElement.status == MKOLUpdateElement.FINISHED) {
                	statusCount.put(MKOLUpdateElement.FINISHED, statusCount.get(MKOLUpdateElement.FINISHED, 0) + 1);
                } else if (updateElement.status ==MKOLUpdateElement.DOWNLOADING || updateElement.status ==MKOLUpdateElement.WAITING ) {
                	// Active or queued downloads count as suspended when there is no network, or
                	// when the connection is mobile and downloads are wifi-only. This matches the
                	// rule in updateChildStatus.
                	if (networkType == -1 || (networkType == ConnectivityManager.TYPE_MOBILE && isWifiOnlyDownload())) {
                		statusCount.put(MKOLUpdateElement.SUSPENDED, statusCount.get(MKOLUpdateElement.SUSPENDED, 0) + 1);
					}else{
						int c = statusCount.get(updateElement.status, 0) + 1;
						statusCount.put(updateElement.status,c);
					}
				}else{
					// Any other status, such as SUSPENDED itself, counts as suspended.
					statusCount.put(MKOLUpdateElement.SUSPENDED, statusCount.get(MKOLUpdateElement.SUSPENDED, 0) + 1);
				}
            }
        }
        
        AppLog.w(LOG_TAG + "UNDEFINED=" + statusCount.get(MKOLUpdateElement.UNDEFINED, 0));
        AppLog.w(LOG_TAG + "FINISHED=" + statusCount.get(MKOLUpdateElement.FINISHED, 0));
        AppLog.w(LOG_TAG + "DOWNLOADING=" + statusCount.get(MKOLUpdateElement.DOWNLOADING, 0));
        AppLog.w(LOG_TAG + "WAITING=" + statusCount.get(MKOLUpdateElement.WAITING, 0));
        AppLog.w(LOG_TAG + "SUSPENDED=" + statusCount.get(MKOLUpdateElement.SUSPENDED, 0));

        // A single child that has never been queued is enough for the whole province to show the
        // download icon. For example, 1 finished, 1 downloading and 1 with no info gives UNDEFINED
        // = 1, so the icon is shown.
        if (statusCount.get(MKOLUpdateElement.UNDEFINED, 0) > 0) {
            viewHolder.stateText.setVisibility(View.GONE);
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            bindDownloadClick(groupPosition, viewHolder, parentCity);
        } else {
            // The province reads as downloaded only when every child city counts as finished.
            if (statusCount.get(MKOLUpdateElement.FINISHED,0) == parentCity.childCities.size()) {
                viewHolder.dotView.setPaintColor(COLOR_DOWNLOADED_TEXT);
                viewHolder.stateText.setText(STATUS_DOWNLOADED);
            }else if (statusCount.get(MKOLUpdateElement.DOWNLOADING,0) > 0) {
        		viewHolder.stateText.setText(STATUS_DOWNLOADING);
        	}else if (statusCount.get(MKOLUpdateElement.WAITING,0) > 0) {
        		viewHolder.stateText.setText(STATUS_WAITING);
        	}else if (statusCount.get(MKOLUpdateElement.SUSPENDED,0) > 0) {
        		viewHolder.stateText.setText(STATUS_PAUSED);
                viewHolder.stateText.setTextColor(COLOR_SUSPENDED);
        	}
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        // The view is rebuilt unless the recycled view carries a ChildViewHolder, so group and
        // header views are never reused as children.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ChildViewHolder)) {
            convertView = View.inflate(context, R.layout.listitem_offlinemap_child, null);
            viewHolder = new ChildViewHolder();
            viewHolder.dotView = (DotView) convertView.findViewById(R.id.dotView);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_city_name);
            viewHolder.cityDesc = (TextView) convertView.findViewById(R.id.tv_city_des);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_city_size);
            viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        MKOLSearchRecord childCity = (MKOLSearchRecord) getChild(groupPosition, childPosition);
        // Child rows never show the arrow, even though the same view may earlier have been used
        // for a province.
        viewHolder.checkBox.setCompoundDrawables(null, null, null, null);
        viewHolder.checkBox.setText(childCity.cityName);
        if (childCity.cityName.equals(currentCityName)) {
            viewHolder.cityDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cityDesc.setVisibility(View.GONE);
        }
        viewHolder.sizeText.setText("地图"+UiUtils.formatDataSize(childCity.size));
        // The group position is passed, so a download started from a child row carries its
        // parent's position.
        updateChildStatus(groupPosition, viewHolder, childCity);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Every call first resets colours, visibility and the click listener, because holders are
     * reused across rows. DownloadClickListener also calls this to redraw a row right after a
     * download starts.
     */
    void updateChildStatus(int groupPosition, ViewHolder viewHolder, MKOLSearchRecord cityElement) {
        viewHolder.dotView.setPaintColor(COLOR_UNFINISHED);
        viewHolder.stateText.setVisibility(View.VISIBLE);
        viewHolder.stateText.setTextColor(COLOR_DOWNLOADED_TEXT);

        viewHolder.downloadIcon.setVisibility(View.GONE);
        // The listener is cleared so that a recycled row never starts a download for the city it
        // showed before.
        viewHolder.downloadIcon.setOnClickListener(null);

        MKOLUpdateElement updateElement = offlineMap.getUpdateInfo(cityElement.cityID);
        if (updateElement == null) {

            // Provinces get their icon and click from updateGroupStatus instead, so here they keep
            // the defaults.
            if (cityElement.cityType != 1) {
                viewHolder.stateText.setVisibility(View.GONE);
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);

                bindDownloadClick(groupPosition, viewHolder, cityElement);
            }
        } else {
            // A complete ratio wins over the status value, matching how updateGroupStatus counts
            // finished cities.
            if (updateElement.ratio == 100) {
                viewHolder.dotView.setPaintColor(COLOR_FINISHED);
                viewHolder.stateText.setText(STATUS_DOWNLOADED);
            } else {
                switch (updateElement.status) {
                    case MKOLUpdateElement.DOWNLOADING:
                    	// When there is no network, or the connection is mobile with wifi-only
                    	// set, a running download is shown as paused.
                    	if (networkType == -1 || (networkType == ConnectivityManager.TYPE_MOBILE && isWifiOnlyDownload())) {
                    		viewHolder.stateText.setText(STATUS_PAUSED);
                            viewHolder.stateText.setTextColor(COLOR_SUSPENDED);
						}else{
							viewHolder.stateText.setText(STATUS_DOWNLOADING);
						}
                        
                        break;

                    case MKOLUpdateElement.SUSPENDED:
                        viewHolder.stateText.setText(STATUS_PAUSED);
                        viewHolder.stateText.setTextColor(COLOR_SUSPENDED);
                        break;

                    case MKOLUpdateElement.FINISHED:
                        viewHolder.dotView.setPaintColor(COLOR_FINISHED);
                        viewHolder.stateText.setText(STATUS_DOWNLOADED);
                        break;

                    case MKOLUpdateElement.WAITING:
                    	if (networkType == -1 || (networkType == ConnectivityManager.TYPE_MOBILE && isWifiOnlyDownload())) {
                    		viewHolder.stateText.setText(STATUS_PAUSED);
                            viewHolder.stateText.setTextColor(COLOR_SUSPENDED);
						}else{
							viewHolder.stateText.setText(STATUS_WAITING);
						}
                        break;

                    // Any status not handled above is shown as paused.
                    default:
                        viewHolder.stateText.setText(STATUS_PAUSED);
                        viewHolder.stateText.setTextColor(COLOR_SUSPENDED);
                        break;
                }
            }
        }
    }

    private void bindDownloadClick(int groupPosition, ViewHolder viewHolder, MKOLSearchRecord cityElement) {
        // A new listener is built on each bind, so it holds the record and holder that are current
        // for this row.
        viewHolder.downloadIcon.setOnClickListener(new DownloadClickListener(this,cityElement, groupPosition,viewHolder));
    }

    /**
     * Returns the record's own childCities list, or null for header positions.
     */
    private ArrayList<MKOLSearchRecord> getChildCities(int groupPosition) {
        AppLog.w("getChildList");
        Object gropu = getGroup(groupPosition);
        return gropu != null ? ((MKOLSearchRecord) gropu).childCities : null;
    }

    /**
     * Holds the fields shared by group and child rows, so updateChildStatus and bindDownloadClick
     * can accept either kind.
     */
    static class ViewHolder {
        protected DotView dotView;
        protected CheckBox checkBox;
        protected TextView cityDesc;
        protected TextView sizeText;
        protected ImageView downloadIcon;
        protected TextView stateText;

        private ViewHolder() {
        }
    }

    /**
     * The two subclasses add nothing; the instanceof checks on view tags use them only to tell
     * group rows from child rows.
     */
    private static class GroupViewHolder extends ViewHolder {
        private GroupViewHolder() {
            super();
        }
    }

    private static class ChildViewHolder extends ViewHolder {
        private ChildViewHolder() {
            super();
        }
    }

    /**
     * Reads the preference on every call, so a change takes effect on the next redraw or click; it
     * defaults to false.
     */
    final boolean isWifiOnlyDownload() {
        return AppPreferences
                .getInstance()
                .getBooleanKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI", false);
    }

    public void search(String keyword) {
        // TextUtils.isEmpty treats null and "" alike, so either one ends the search.
        searching = !TextUtils.isEmpty(keyword);
        if (searching) {
            cities.clear();

            headerCount = 0;
            // headerCount 0 makes every position map straight to an index in the search result.
            ArrayList<MKOLSearchRecord> result = offlineMap.searchCity(keyword);
            if (result != null) {
                cities.addAll(result);
            }

        }
        // When the search has ended, searching is false here, so notifyDataSetChanged reloads the
        // full list.
        notifyDataSetChanged();
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
        // A redraw is needed so that the matching row shows cityDesc.
        notifyDataSetChanged();
    }

    /**
     * The value is compared elsewhere with -1, TYPE_WIFI and TYPE_MOBILE, and the redraw
     * re-evaluates which downloads show as paused.
     */
    public void updateUiByNetWork(int networkType) {
    	this.networkType = networkType;
      notifyDataSetChanged();
    }

    /**
     * -1 means no connection. DownloadClickListener reads this field as well as the status methods
     * here.
     */
    int networkType;
    
	
	
}
