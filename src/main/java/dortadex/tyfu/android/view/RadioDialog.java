/*
 * Single-choice dialog listing strings in an AlertDialog, where tapping a row selects it. The
 * constructor inflates the layout, wires OptionAdapter to the items list, and registers
 * RadioItemClickListener, which writes selectedItem and calls the ItemSelectListener. The context
 * must be a FragmentActivity, or the cast in the constructor throws.
 */
package dortadex.tyfu.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.List;

public class RadioDialog {

	public interface DialogClickListener {
		void onClick(RadioDialog dialog);
	}

	/**
	 * Reads the dialog's items list directly, so changes to that list show up after the list view
	 * is refreshed.
	 */
	public class OptionAdapter extends BaseAdapter {

		class ViewHolder {
			public TextView textView;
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
			// A new row is inflated only when none is recycled; its TextView is cached in the tag
			// so recycled rows skip the lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_radio, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_option_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String item = items.get(position);
			holder.textView.setText(item);
			return convertView;
		}

	}

	public static abstract interface ItemSelectListener {
		public abstract void selectItem(String name);
	}

	private AlertDialog dialog;
	private FragmentActivity activity;
	private View contentView;
	private ListView listView;
	/**
	 * The caller's list itself is stored, not a copy; it is read by the adapter and by the click
	 * listener.
	 */
	List<String> items;
	ItemSelectListener listener;
	String selectedItem;

	/**
	 * Guarded so a dialog that is already hidden is left alone.
	 */
	public void dismiss() {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	public RadioDialog(Context ctx, ArrayList<String> items) {

		this.items = items;
		activity = (FragmentActivity) ctx;
		this.contentView = View.inflate(ctx, R.layout.dialog_radio, null);
		this.listView = ((ListView) this.contentView.findViewById(R.id.lv_qingjia));
		listView.setAdapter(new OptionAdapter());
		// The view is set with zero padding so the custom layout fills the styled dialog.
		this.dialog = new AlertDialog.Builder(ctx, R.style.CustomDialog).create();
		this.dialog.setView(this.contentView, 0, 0, 0, 0);
		listView.setOnItemClickListener(new RadioItemClickListener(this));

	}

	/**
	 * Without this constructor the listener stays null, and item clicks then record a selection
	 * but leave the dialog open.
	 */
	public RadioDialog(Context ctx, ArrayList<String> items, ItemSelectListener selectListener) {
		this(ctx, items);
		this.listener = selectListener;
	}

	public boolean isShowing() {
		return this.dialog.isShowing();
	}

	public void show() {
		this.dialog.show();
	}

}
