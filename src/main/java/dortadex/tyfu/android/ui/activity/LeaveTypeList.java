package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

/**
 * Leave types offered by ApplyActivity, in code order: the item at index i is sent as type code
 * i + 1, and AttendanceAdapter shows code i + 1 under the same label.
 */
class LeaveTypeList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;
	final ApplyActivity owner;

	LeaveTypeList(ApplyActivity activity) {
		this.owner = activity;
		add("加班");
		add("事假");
		add("病假");
		add("调休");
		add("年假");
		add("婚假");
		add("产假");
		add("陪产假");
		add("丧假");
		add("其他");
		add("外勤");
	}
}
