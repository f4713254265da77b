/*
 * Shows a titled list of strings taken from the launching intent, with a header view holding the
 * all-type label, the current selection and the selection type. All setup happens in
 * cancelNotifications, called from onCreate: it reads the extras, fills the header, attaches
 * ItemAdapter over the "List" extra and hands item clicks to SelectItemClickListener. The only
 * other controls are the back row, which finishes the activity, and onDestroy, which also calls
 * finish.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

public class SelectItemActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Read from the "code" extra, 0 when the extra is absent.
     */
    int code;
    /**
     * List order is display order; ItemAdapter reads it on every getCount and getView call.
     */
    ArrayList<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelNotifications();
    }

    private void cancelNotifications() {
        setContentView(R.layout.activity_select_item);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        // 接收值
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String allType = intent.getStringExtra("allType");
        String selectItem = intent.getStringExtra("selectItem");
        String selectType = intent.getStringExtra("selectType");
        code = intent.getIntExtra("code", 0);
        items = intent.getStringArrayListExtra("List");
        // ==================拿到传过来的数据======================
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        ListView lv_select = (ListView) findViewById(R.id.lv_select);
        // 初始化listview头部
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.list_select_header, null);
        TextView allType_TextView = (TextView) headerView
                .findViewById(R.id.all_type);
        allType_TextView.setText(allType);
        TextView selectItem_TextView = (TextView) headerView
                .findViewById(R.id.tv_select_item);
        // A null selection leaves the header's layout text in place instead of clearing it.
        if (selectItem != null) {
            selectItem_TextView.setText(selectItem);
        }
        TextView unSelectItem_TextView = (TextView) headerView
                .findViewById(R.id.tv_select_type);
        unSelectItem_TextView.setText(selectType);
        // 初始化完毕 加入listView
        lv_select.addHeaderView(headerView);
        lv_select.setAdapter(new ItemAdapter());

        // The listener gets the ListView itself, so it can map click positions through the header
        // offset.
        lv_select.setOnItemClickListener(new SelectItemClickListener(this, lv_select));
    }

    public class ItemAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; recycled rows keep their
            // ViewHolder in the tag and only the label text changes.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.listitem_select_leave_reason, null);
                holder.label = (TextView) convertView
                        .findViewById(R.id.tv_leave_reason);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView label;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;

            default:
                break;
        }
    }
}
