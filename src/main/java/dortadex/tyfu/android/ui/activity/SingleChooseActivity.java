/*
 * Shows the strings passed in the intent and lets the user mark at most one; tapping the marked
 * row clears it. The title-bar right button returns RESULT_OK with the index and value, or with no
 * extras when nothing is marked. ChoiceAdapter reads the activity's selectedIndex to decide which
 * row shows the check mark.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

/**
 * 单项选择界面
 */
public class SingleChooseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final String EXTRA_LIST = "list";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_SELECTED_INDEX = "EXTRA_KEY_SELECT_ITEM_INDEX";
	public static final String EXTRA_SELECTED_VALUE = "EXTRA_KEY_SELECT_ITEM_VALUE";
	protected String title;

	protected ArrayList<String> items;
	/**
	 * -1 means nothing is marked; the initial value comes from the intent and defaults to -1.
	 */
	protected int selectedIndex = -1;

	protected ChoiceAdapter adapter;
	protected ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		items = intent.getStringArrayListExtra(EXTRA_LIST);
		selectedIndex = intent.getIntExtra(EXTRA_SELECTED_INDEX, -1);

		// adjustDisplayDensity sets the content view and the list, so it runs first;
		// cancelNotifications is an empty protected hook called afterwards.
		adjustDisplayDensity();
		cancelNotifications();
	}

	protected void cancelNotifications() {

	}

	private void adjustDisplayDensity() {
		setContentView(R.layout.activity_single_choose);
		findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
		View rightView = findViewById(R.id.title_right);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(title);

		adapter = new ChoiceAdapter(this, items);
		listView = (ListView) findViewById(R.id.lv_single_choose);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the marked row toggles it off; any other row takes the mark. A full redraw then
		// removes the old mark.
		if (selectedIndex == position) {
			selectedIndex = -1;
		} else {
			selectedIndex = position;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_bar_back :
				finish();
				break;
			case R.id.title_right :// 完成
				Intent data = new Intent();
				// Without a selection, the result is still RESULT_OK but carries no extras.
				if (selectedIndex != -1) {
					data.putExtra(EXTRA_SELECTED_INDEX, selectedIndex);
					data.putExtra(EXTRA_SELECTED_VALUE, items.get(selectedIndex));
				}
				setResult(RESULT_OK, data);
				finish();
				break;
			default :
				break;
		}
	}

	/**
	 * Holds the same list reference the activity received.
	 */
	private class ChoiceAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> items;

		public ChoiceAdapter(Context context, ArrayList<String> items) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated only when there is no recycled view; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.listitem_single_choose, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.fillData(position);
			return convertView;
		}

		private class ViewHolder {

			public TextView optionText;
			public View checkedMark;
			public View divider;

			public ViewHolder(View view) {
				optionText = (TextView) view.findViewById(R.id.tv_option);
				checkedMark = view.findViewById(R.id.view_checked);
				divider = view.findViewById(R.id.view_divider);
			}

			public void fillData(int position) {
				optionText.setText(items.get(position));
				if (selectedIndex == position) {
					checkedMark.setVisibility(View.VISIBLE);
				} else {
					checkedMark.setVisibility(View.GONE);
				}
				// The divider is hidden on the last row only.
				if (position == items.size() - 1) {
					divider.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
