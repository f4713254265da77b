/*
 * Shows a pull-to-refresh list of registration records backed by two lists, serverRecords and
 * localRecords, which onItemClick indexes with the server entries first. Pulling down runs
 * FloatPopuRecordLoader on the UI thread. Pulling up requests the next page as task 235, and
 * parseRecordList merges the reply into localRecords. Tapping a row opens FloatPopuDetailsActivity
 * for a result, and onActivityResult swaps the edited record back into the list it came from,
 * using selectedRecord to find its slot.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.adapter.FloatingPopulationAdapter;
import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.PullToRefreshListViewLayout;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流动人口登记-信息记录列表
 *
 */
public class FloatPopuRecordActivity extends BaseSubActivity implements AdapterView.OnItemClickListener,
        TaskListener, PullToRefreshListViewLayout.OnLoadingListener {

    /**
     * Request codes for FloatPopuDetailsActivity; onActivityResult uses them to tell which list
     * the edited record belongs to.
     */
    public static final int REQUEST_EDIT_SERVER = 1;  //跳转到流动人口详情页面-本地数据
    public static final int REQUEST_EDIT_LOCAL = 2;   //跳转到流动人口详情页面-服务器数据
    /**
     * A reply shorter than PAGE_SIZE ends paging. PAGE_SIZE also turns the loaded count into the
     * next page number.
     */
    private static final int PAGE_SIZE = 15;
    private static final int INITIAL_PAGE = 0;
    ArrayList<ResidentBean> serverRecords;
    private ArrayList<ResidentBean> localRecords;
    FloatingPopulationAdapter adapter;
    private PullToRefreshListViewLayout listLayout;
    int pageIndex;
    boolean isDirty;
    /**
     * When true, the next parsed reply replaces localRecords; when false, it is appended with
     * duplicates removed.
     */
    boolean isRefreshing;
    boolean isSyncing;
    private boolean hasMoreData;
    /**
     * Kept so onActivityResult can find the row to replace with indexOf.
     */
    private ResidentBean selectedRecord;  //选中的人员信息

    @Override
    protected int cancelNotifications() {
        // Supplies the layout resource for this screen.
        return R.layout.activity_float_popu_record;
    }

    @Override
    protected void adjustDisplayDensity() {
        // All setup happens here: both lists, the adapter that is given them, the listeners, and
        // last an initial refresh once everything is wired.
        serverRecords = new ArrayList<ResidentBean>();
        localRecords = new ArrayList<ResidentBean>();
        adapter = new FloatingPopulationAdapter(this, serverRecords, localRecords);
        listLayout = (PullToRefreshListViewLayout) findViewById(R.id.pullToRefreshListViewLayout);
        listLayout.setOnLoadingListener(this);
        listLayout.setOnItemClickListener(this);
        listLayout.setAdapter(adapter);
        listLayout.startRefresh(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Header rows shift positions, so they are subtracted first. Indexes below
        // serverRecords.size() pick a server record and the rest fall into localRecords. With 1
        // header and 3 server records, position 5 gives realPosition 4 and localRecords index 1.
        int realPosition = position - listLayout.getListView().getHeaderViewsCount();
        Intent intent = new Intent(this.currentActivity, FloatPopuDetailsActivity.class);
        if (serverRecords.size() > realPosition) {
            this.selectedRecord = serverRecords.get(realPosition);
            intent.putExtra(ResidentBean.class.getSimpleName(), selectedRecord);
            intent.putExtra("isLocalData", true);
            this.startActivityForResult(intent, REQUEST_EDIT_SERVER);
        } else {
            this.selectedRecord = localRecords.get(realPosition - serverRecords.size());
            intent.putExtra(ResidentBean.class.getSimpleName(), selectedRecord);
            intent.putExtra("isLocalData", false);
            this.startActivityForResult(intent, REQUEST_EDIT_LOCAL);
        }
        UiUtils.startAnimationRightToLeft(this);
    }

    /**
     * 下拉刷新. The loader refills the records the list shows, so it runs on the UI thread.
     */
    @Override
    public void onRefresh() {
        runOnUiThread(new FloatPopuRecordLoader(this));
    }

    /**
     * 刷新布局
     */
    private void updateRefreshState() {
        // The flag tells the layout whether both lists are empty. Mode BOTH allows pull-up
        // loading, and PULL_FROM_START alone stops it once hasMoreData is false.
        listLayout.onRefreshComplete(serverRecords.isEmpty() && localRecords.isEmpty());
        if (hasMoreData) {
            listLayout.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 上拉加载：网络请求服务器访问
     */
    @Override
    public void onLoading() {
        // Clearing the flag makes the reply append instead of replace.
        isRefreshing = false;
        // The page comes from how many records are loaded. 30 records give page 2, but 20 give
        // page 1 again, and its already-loaded rows are then dropped by the id check in
        // parseRecordList.
        pageIndex = localRecords.size() / PAGE_SIZE + INITIAL_PAGE;
        RequestManager.getInstance().getMobilePopulationInputListData(this, 235,
                pageIndex, getUserID());
    }

    @Override
    public int getPostDelayMillis() {
        return 300;
    }

    @Override
    public void onCompleted(RequestTask task, Object response) {
        AppLog.w("onCompleted:getTaskID=" + task.getTaskID() + ",json=" + response);
        if (235 == task.getTaskID()) {
            JSONObject result = JSON.parseObject(response.toString());
            // Parsing runs before the refresh state update, so hasMoreData and the empty check see
            // the merged data.
            parseRecordList(result);
            updateRefreshState();
        }
    }

    /**
     * 存储并解析返回的数据
     * @param result
     */
    private void parseRecordList(JSONObject result) {
        try {
            // Expected path: Body.Response.data. When data is absent, the lists and hasMoreData
            // stay as they were; a missing Body or Response throws and is caught below.
            JSONObject additional = result.getJSONObject("Body");
            JSONObject body = additional.getJSONObject("Response");
            JSONArray list = body.getJSONArray("data");
            if (list != null) {
                if (isRefreshing) {
                    // Old rows are cleared before the new ones are parsed, so a refresh that gets
                    // an empty data array leaves the list empty.
                    localRecords.clear();
                }
                List<ResidentBean> records = JSONArray.parseArray(list.toString(), ResidentBean.class);
                if (records != null && records.size() > 0) {
                    if (isRefreshing) {
                        localRecords.addAll(records);
                    } else {
                        //去掉重复数据
                        for (ResidentBean newRecord : records) {
                            boolean duplicated = false;
                            for (ResidentBean oldRecord : localRecords) {
                                // Duplicates are matched by getId with ==, and each new row is
                                // checked against every loaded row.
                                if (oldRecord.getId() == newRecord.getId()) {
                                    duplicated = true;
                                    break;
                                }
                            }
                            if (!duplicated) {
                                localRecords.add(newRecord);
                            }
                        }
                    }
                    // Example: 15 rows keep paging on, while 14 or fewer end it.
                    hasMoreData = records.size() >= PAGE_SIZE;
                } else {
                    showToast("没有更多数据了");
                    hasMoreData = false;
                }
            }
        } catch (Exception e) {
            // Errors are only printed; onCompleted still calls updateRefreshState afterwards.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(RequestTask task, Exception e) {
        // The refresh indicator is reset for any failed task, not only 235.
        updateRefreshState();
        if (235 == task.getTaskID()) {
            showToast("网络异常,获取人员登记列表失败");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_SERVER:
                    if (data == null) {
                        // With no returned data, the whole list is reloaded instead of one row
                        // being patched.
                        listLayout.startRefresh(true);
                        onRefresh();
                        updateRefreshState();
                    } else {
                        Serializable newRecord = data.getSerializableExtra(ResidentBean.class.getSimpleName());
                        if (newRecord != null) {
                            ResidentBean newResident = (ResidentBean) newRecord;
                            // indexOf relies on ResidentBean equality. If the old record is not
                            // found, nothing is replaced, but the adapter is still notified.
                            int index = serverRecords.indexOf(selectedRecord);
                            if (index != -1) { // 移除旧记录并添加新记录
                                serverRecords.remove(selectedRecord);
                                serverRecords.add(index, newResident);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_EDIT_LOCAL:
                    // Unlike the server case, a null result for a local row changes nothing.
                    if (data != null) {
                        Serializable newRecord = data.getSerializableExtra(ResidentBean.class.getSimpleName());
                        if (newRecord != null) {
                            ResidentBean newResident = (ResidentBean) newRecord;
                            int index = localRecords.indexOf(selectedRecord);
                            if (index != -1) { // 移除旧记录并添加新记录
                                localRecords.remove(selectedRecord);
                                localRecords.add(index, newResident);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
