package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.zhxf.android.R;

import java.util.Calendar;

/**
 * A month of days, Sunday first, in six rows of day cells. The month shown moves with
 * slideToLeft (the month before) and slideToRight (the month after); each time the month is shown
 * again the listener hears its first day. A tap on a day, when the listener allows it, selects
 * that day and hands it to the listener.
 */
public class CalendarCard extends LinearLayout {
	private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int ROWS = 6;
	private static final int CELL_HEIGHT_DP = 40;

	public interface CalendarListener {
		void onChangeCalendar(CalendarDate.Day firstDay);

		boolean isClickable();

		void onClickDate(CalendarDate.Day day, DayCell dayCell);
	}

	/** A day of the month shown; the cells before and after the month are blank. */
	public static class DayCell extends TextView {
		CalendarDate.Day day;

		DayCell(Context context) {
			super(context);
		}
	}

	private final DayCell[] cells = new DayCell[ROWS * WEEK_NAMES.length];
	private CalendarListener listener;
	private CalendarDate.Day firstDay;
	private CalendarDate.Day selectedDay;

	public CalendarCard(Context context) {
		super(context);
		init(context);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		int cellHeight = (int) (CELL_HEIGHT_DP * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		for (String name : WEEK_NAMES) {
			TextView label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setText(name);
			header.addView(label, new LayoutParams(0, cellHeight, 1));
		}
		addView(header);
		CellClickListener clickListener = new CellClickListener();
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int column = 0; column < WEEK_NAMES.length; column++) {
				DayCell cell = new DayCell(context);
				cell.setGravity(Gravity.CENTER);
				cell.setBackgroundResource(R.drawable.selector_calendar_day);
				cell.setTextColor(getResources().getColorStateList(R.color.calendar_day_text));
				cell.setOnClickListener(clickListener);
				cells[row * WEEK_NAMES.length + column] = cell;
				line.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(line);
		}
		CalendarDate.Day today = new CalendarDate.Day();
		showMonth(today.year, today.month);
	}

	public void setClickCellListener(CalendarListener listener) {
		this.listener = listener;
	}

	/** Selects the day and shows its month. */
	public void setSelectedDate(CalendarDate.Day day) {
		selectedDay = day;
		showMonth(day.year, day.month);
	}

	/** Shows the month before. */
	public void slideToLeft() {
		if (firstDay.month == 1) {
			showMonth(firstDay.year - 1, 12);
		} else {
			showMonth(firstDay.year, firstDay.month - 1);
		}
	}

	/** Shows the month after. */
	public void slideToRight() {
		if (firstDay.month == 12) {
			showMonth(firstDay.year + 1, 1);
		} else {
			showMonth(firstDay.year, firstDay.month + 1);
		}
	}

	private void showMonth(int year, int month) {
		firstDay = new CalendarDate.Day(year, month, 1);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String selected = selectedDay == null ? null : selectedDay.toString();
		for (int i = 0; i < cells.length; i++) {
			DayCell cell = cells[i];
			int dayOfMonth = i - offset + 1;
			if (dayOfMonth >= 1 && dayOfMonth <= days) {
				cell.day = new CalendarDate.Day(year, month, dayOfMonth);
				cell.setText(String.valueOf(dayOfMonth));
				cell.setSelected(cell.day.toString().equals(selected));
			} else {
				cell.day = null;
				cell.setText("");
				cell.setSelected(false);
			}
		}
		if (listener != null) {
			listener.onChangeCalendar(firstDay);
		}
	}

	private class CellClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DayCell cell = (DayCell) v;
			if (cell.day == null || (listener != null && !listener.isClickable())) {
				return;
			}
			selectedDay = cell.day;
			if (listener != null) {
				listener.onClickDate(cell.day, cell);
			}
			showMonth(firstDay.year, firstDay.month);
		}
	}
}
