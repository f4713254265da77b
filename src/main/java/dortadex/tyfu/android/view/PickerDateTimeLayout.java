/*
 * Lets the user pick a day of the current year plus an hour and a minute on three PickerView
 * wheels, and reports the result as a Date. setDateTime records today, builds the day, hour and
 * minute lists and selects the position matching the given Calendar. Each wheel then calls
 * onSelected, which keeps the chosen text; once all three have reported, the texts are joined into
 * one string and parsed with dateFormat into selectedDateTime before the listener is told. The
 * year in that string comes from the last setDateTime call.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dortadex.zhxf.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickerDateTimeLayout extends LinearLayout implements PickerView.OnSelectListener {
	/**
	 * Shown instead of the month-day text for today's entry, so onSelected maps it back before
	 * parsing.
	 */
	private static final String TODAY_LABEL = "今天";
	//每年的月份数，以及小时、分钟Picker的条目数
	private static final int MONTH_COUNT = 12;
	private static final int HOUR_COUNT = 24;
	private static final int MINUTE_COUNT = 60;
	
	private List<String> labels;
	public interface OnSelectDateTimeListener {
		void onSelect(Date selectedDateTime);
	}
	
	private PickerView datePicker;
	private PickerView hourPicker;
	private PickerView minutePicker;
	
	private List<String> dateItems;
	private List<String> hourItems;
	private List<String> minuteItems;
	/**
	 * Set by updateToday on each setDateTime call; they decide where the today label goes and
	 * which year the parsed result gets.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	
	/**
	 * Null until their wheel first reports, which keeps the listener quiet until all three have.
	 */
	private String selectedDate;
	private String selectedHour;
	private String selectedMinute;
	
	private DateFormat dateFormat;
	private OnSelectDateTimeListener listener;
	private Date selectedDateTime;
	
	public PickerDateTimeLayout(Context context) {
		this(context, null);
	}

	public PickerDateTimeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PickerDateTimeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
		inflate(context, R.layout.layout_picker_datetime, this);
		
		datePicker = (PickerView) findViewById(R.id.picker_date);
		minutePicker = (PickerView) findViewById(R.id.picker_minute);
		hourPicker = (PickerView) findViewById(R.id.picker_hour);
		
		datePicker.setOnSelectListener(this);
		minutePicker.setOnSelectListener(this);
		hourPicker.setOnSelectListener(this);
		
		dateItems = new ArrayList<String>();
		hourItems = new ArrayList<String>();
		minuteItems = new ArrayList<String>();
	}

	public void setDateTime(Calendar time) {
		Calendar today = Calendar.getInstance();
		updateToday(today);
		dateItems.clear();
		hourItems.clear();
		minuteItems.clear();
		
		// All fields are read before the loop, because the loop below calls set on this same
		// Calendar and changes the caller's object.
		int selectedYear = time.get(Calendar.YEAR);
		int selectedMonth = time.get(Calendar.MONTH);
		int selectedDay = time.get(Calendar.DAY_OF_MONTH);
		int selectedHour = time.get(Calendar.HOUR_OF_DAY);
		int selectedMinute = time.get(Calendar.MINUTE);
		System.out.println("当前选择的日期时间:"+selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay+" "+selectedHour+":"+selectedMinute);
		// Stays 0, the first day of January, when the given date is not in the current year.
		int selectedDateIndex = 0;
		// Runs for the current year alone, giving 365 or 366 day items.
		for (int year = currentYear; year <= currentYear; year++) {
			for (int month = 0; month < MONTH_COUNT; month++) {
				// Day 1 is set first so getActualMaximum measures this month, e.g. 28 for a
				// non-leap February.
				time.set(year, month, 1);
				int totalDays = time.getActualMaximum(Calendar.DAY_OF_MONTH);
				for (int day = 1; day <= totalDays; day++) {
					if (selectedYear == year && selectedMonth == month && selectedDay == day) {
						// The index equals the count of items added so far; for the fifth of March
						// in a non-leap year that is 31 + 28 + 4 = 63.
						selectedDateIndex = dateItems.size();
					}
					if (currentYear == year && currentMonth == month && currentDay == day) {
						this.dateItems.add(TODAY_LABEL);
					} else {
						this.dateItems.add((month + 1) + "月" + day + "日");
					}
				}
			}
		}
		
		for(int i=0;i<MINUTE_COUNT;i++){
			if(i<HOUR_COUNT)
			this.hourItems.add(i<10?"0"+i:""+i);
			minuteItems.add(i<10?"0"+i:""+i);
		}
		datePicker.setData(dateItems);
		hourPicker.setData(hourItems);
		minutePicker.setData(minuteItems);
		
		// Hours and minutes select by their own value, since item i is the padded text of i; the
		// date wheel needs the index found above.
		datePicker.setSelected(selectedDateIndex);
		hourPicker.setSelected(selectedHour);
		minutePicker.setSelected(selectedMinute);
	}
	private void updateToday(Calendar today) {
		currentYear = today.get(Calendar.YEAR);
		currentMonth = today.get(Calendar.MONTH);
		currentDay = today.get(Calendar.DAY_OF_MONTH);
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
				break;
			case R.id.picker_hour:
				selectedHour= text;
				break;
			case R.id.picker_date:
				// The label becomes the same month-day text the other items use, so the joined
				// string parses like any other day.
				if (TODAY_LABEL.equals(text)) {
					selectedDate = (currentMonth + 1) + "月" + currentDay + "日";
				} else {
					selectedDate = text;
				}
				break;
		}
		if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(selectedHour) && !TextUtils.isEmpty(selectedMinute)) {
			// The year, the month-day text with its 月 and 日 marks, then the padded hour and minute
			// are laid out to match the "yyyy年MM月dd日 HH:mm" pattern set in initView.
			String dataTimeStr = currentYear + "年" + selectedDate + " " + selectedHour + ":" + selectedMinute;
			System.out.println("选择日期时间："+ dataTimeStr);
			try {
				selectedDateTime = dateFormat.parse(dataTimeStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (listener != null) {
				listener.onSelect(selectedDateTime);
			}
		}
	}
}
