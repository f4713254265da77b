/*
 * Shows a single-choice list of report message types and returns the picked one to the caller.
 * onCreate reads the title and any preselected id and name from the launching Intent, builds the
 * layout, then asks RequestManager for the type list with task ID 249. onCompleted caches the raw
 * JSON and hands it to parseMsgTypes, while onError falls back to that cached JSON, so an earlier
 * successful fetch can still fill the list when the request fails. The activity and its adapter
 * share the msgTypes list and the selected field: clicks change selected, and the adapter redraws
 * the check marks from it.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.bean.TeamInfo;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.JsonCacheManager;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报信息类别Activity
 * 
 * 
 */

public class ReportChooseMsgTypeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TaskListener {

    protected String title;
    /**
     * Current choice; each row compares itself to this object to decide its check mark, and null
     * means nothing is chosen.
     */
    protected TeamInfo selected;
    /**
     * The adapter holds this same list object, so filling it and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    protected ArrayList<TeamInfo> msgTypes;
    protected ListView listView;
    protected ReportTypeAdapter adapter;

    public static final String EXTRA_TITLE = "title";
    public final static String EXTRA_SELECT_INDEX = "EXTRA_KEY_SELECT_ITEM_INDEX";
    public final static String EXTRA_SELECT_VALUE = "EXTRA_KEY_SELECT_ITEM_VALUE";
    private View topLine;
    private View bottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        // Seeds the selection from the caller; with no extras the id is -1 and the name null.
        selected = new TeamInfo();
        selected.setId(intent.getIntExtra(EXTRA_SELECT_INDEX, -1));
        selected.setTname(intent.getStringExtra(EXTRA_SELECT_VALUE));
        msgTypes = new ArrayList<TeamInfo>();
        // The adapter must exist before adjustDisplayDensity runs, because that method attaches it
        // to the ListView.
        adapter = new ReportTypeAdapter(this, msgTypes);
        adjustDisplayDensity();
        // The request goes out only after the views are bound, because parseMsgTypes touches the
        // adapter and both divider lines.
        cancelNotifications();
    }

    private void adjustDisplayDensity() {
        this.setContentView(R.layout.activity_single_choose);

        this.findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        View btnSubmit = this.findViewById(R.id.title_right);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        TextView titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText(title);

        topLine = findViewById(R.id.view_line_top);
        bottomLine = findViewById(R.id.view_line_bottom);
        // The divider lines stay hidden until parseMsgTypes finds at least one type.
        topLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lv_single_choose);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected void cancelNotifications() {
        // 249 is the task ID that onCompleted checks before caching and parsing; responses
        // carrying any other ID are ignored.
        RequestManager.getInstance().getReportMsgType(this, 249);
    }

    /**
     * 上报信息子项点击监听
     * 
     * @param index
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long rowid) {
        TeamInfo selectedType = this.msgTypes.get(index);
        // Tapping the row equal to the current selection clears it; tapping any other row replaces
        // it.
        if (selectedType.equals(this.selected))
            this.selected = null;
        else
            this.selected = selectedType;
        // Redraws the rows so each check mark follows the new selection.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                this.finish();
                break;
            case R.id.title_right:
                Intent result = new Intent();
                // With nothing selected the result is still RESULT_OK, but the Intent carries no
                // index or value extras.
                if (this.selected != null) {
                    result.putExtra(EXTRA_SELECT_INDEX, selected.getId());
                    result.putExtra(EXTRA_SELECT_VALUE, selected.getTname());
                }
                this.setResult(RESULT_OK, result);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCompleted(RequestTask receiver, Object result) {
        final String json = result.toString();
        AppLog.w("onCompleted:json=" + json);
        if (receiver.getTaskID() == 249) {
            // The response is cached under reportMsgTypeJson before parsing so onError can reuse
            // it later.
            JsonCacheManager.getInstance().setStringKey("reportMsgTypeJson", json);
            parseMsgTypes(json);
        }
    }

    private void parseMsgTypes(String json) {
        // Expects a JSON object whose body holds a clist field containing an array of TeamInfo
        // entries.
        JSONObject body = JSON.parseObject(json).getJSONObject("body");
        List<TeamInfo> clist = JSON.parseArray(body.getString("clist"), TeamInfo.class);
        if (clist != null && clist.size() > 0) {
            // Appends to the existing list instead of replacing it, then refreshes the rows and
            // shows the divider lines.
            msgTypes.addAll(clist);
            adapter.notifyDataSetChanged();
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(RequestTask receiver, Exception e) {
        // The empty default means no response was ever cached; then the user gets a toast and the
        // list stays empty.
        String json = JsonCacheManager.getInstance().getStringKey("reportMsgTypeJson", "");

        if (TextUtils.isEmpty(json)) {
            showToast("网络异常，获取上报消息类别失败");
        } else {
            parseMsgTypes(json);
        }
    }

    /**
     * 上报消息类别ListView的Adapter
     */
    private class ReportTypeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<TeamInfo> items;

        /**
         * items is the activity's msgTypes list passed in by reference, so changes made by
         * parseMsgTypes show up here.
         */
        public ReportTypeAdapter(Context context, ArrayList<TeamInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position; onItemClick uses the index to look up the type.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ReportTypeViewHolder holder = null;
            // Recycled rows carry their holder in the view tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (null == view) {
                view = View.inflate(context, R.layout.listitem_single_choose, null);
                holder = new ReportTypeViewHolder(view);
                view.setTag(holder);
            } else
                holder = (ReportTypeViewHolder) view.getTag();
            holder.fillData(position);
            return view;
        }

        /**
         * 上报消息类别ListView的ViewHolder
         */
        private class ReportTypeViewHolder {
            public View checkedView;
            public View dividerView;
            public TextView labelView;

            public ReportTypeViewHolder(View view) {
                labelView = (TextView) view.findViewById(R.id.tv_option);
                checkedView = view.findViewById(R.id.view_checked);
                dividerView = view.findViewById(R.id.view_divider);
            }

            public void fillData(int position) {
                TeamInfo item = items.get(position);
                labelView.setText(item.getTname());
                // The check mark shows only on the row equal to the activity's current selection.
                if (item.equals(selected))
                    checkedView.setVisibility(View.VISIBLE);
                else
                    checkedView.setVisibility(View.GONE);
                // The last row hides its divider.
                if (position == items.size() - 1)
                    dividerView.setVisibility(View.GONE);
                else
                    dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

}
