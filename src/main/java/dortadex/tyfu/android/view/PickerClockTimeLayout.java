/*
 * Lets the user pick an hour and a minute on two PickerView wheels inflated from a layout, and
 * reports the choice as a Date. setDateTime fills the wheels with zero-padded numbers and selects
 * the given time. Each wheel then calls back into onSelected, which writes the chosen value into
 * one shared Date object. The listener is notified only after both wheels have reported at least
 * once.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dortadex.zhxf.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickerClockTimeLayout extends LinearLayout implements PickerView.OnSelectListener {
	//各Picker的条目数：小时、分钟
	private static final int HOUR_COUNT = 24;
	private static final int MINUTE_COUNT = 60;
	
	private List<String> labels;
	public interface OnSelectDateTimeListener {
		void onSelect(Date selectedDateTime);
	}
	
	private PickerView hourPicker;
	private PickerView minutePicker;
	private List<String> hourItems;
	private List<String> minuteItems;
	/**
	 * Both stay null until their wheel first calls onSelected, which is what holds back the
	 * listener.
	 */
	private String selectedHour;
	private String selectedMinute;
	
	private DateFormat timeFormat;
	private OnSelectDateTimeListener listener;
	/**
	 * Created in initView with the current moment, so only its hour and minute change later and
	 * its day stays the construction day; getSelectedDateTime and the listener hand out this same
	 * instance.
	 */
	private Date selectedDateTime;
	
	public PickerClockTimeLayout(Context context) {
		this(context, null);
	}

	public PickerClockTimeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PickerClockTimeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
		inflate(context, R.layout.layout_picker_clocktime, this);
		
		minutePicker = (PickerView) findViewById(R.id.picker_minute);
		hourPicker = (PickerView) findViewById(R.id.picker_hour);
		
		minutePicker.setOnSelectListener(this);
		hourPicker.setOnSelectListener(this);
		
		hourItems = new ArrayList<String>();
		minuteItems = new ArrayList<String>();
		// Exists before any selection, so onSelected can call setMinutes or setHours on it without
		// a null check.
		selectedDateTime = new Date();
	}

	/**
	 * Only the hour and minute of the given Calendar are read, and the Calendar is not modified.
	 */
	public void setDateTime(Calendar time) {
		Calendar today = Calendar.getInstance();
		updateCalendar(today);
		hourItems.clear();
		minuteItems.clear();
		
		int selectedHour = time.get(Calendar.HOUR_OF_DAY);
		int selectedMinute = time.get(Calendar.MINUTE);
		System.out.println("当前选择的日期时间:"+selectedHour+":"+selectedMinute);
		// One pass builds both lists: i runs to 60 for minutes and also feeds hours while i is
		// below 24, padding single digits, so 5 becomes "05".
		for(int i=0;i<MINUTE_COUNT;i++){
			if(i<HOUR_COUNT)
			this.hourItems.add(i<10?"0"+i:""+i);
			minuteItems.add(i<10?"0"+i:""+i);
		}
		hourPicker.setData(hourItems);
		minutePicker.setData(minuteItems);
		
		// Item i is the text of i, so the hour and minute numbers also serve as the positions of
		// their items, e.g. 7 points at "07".
		hourPicker.setSelected(selectedHour);
		minutePicker.setSelected(selectedMinute);
	}
	private void updateCalendar(Calendar today) {
		
	}
	public void setOnSelectDateTimeListener(OnSelectDateTimeListener listener) {
		this.listener = listener;
	}

	public Date getSelectedDateTime() {
		return selectedDateTime;
	}

	@Override
	public void onSelected(PickerView view, String text) {
		switch (view.getId()) {
			case R.id.picker_minute:
				selectedMinute = text;
				// parseInt drops the padding, so "07" gives 7.
				selectedDateTime.setMinutes(Integer.parseInt(selectedMinute));
				break;
			case R.id.picker_hour:
				selectedHour= text;
				selectedDateTime.setHours(Integer.parseInt(selectedHour));
				break;
			
		}
		// The same check runs on every callback, so once both wheels have reported, each later
		// change notifies again.
		if (!TextUtils.isEmpty(selectedHour) && !TextUtils.isEmpty(selectedMinute)) {
			String dataTimeStr = selectedHour + ":" + selectedMinute;
			System.out.println("选择时间："+ dataTimeStr);
			if (listener != null) {
				listener.onSelect(selectedDateTime);
			}
		}
	}
}
