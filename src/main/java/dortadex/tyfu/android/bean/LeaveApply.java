package dortadex.tyfu.android.bean;

/**
 * A leave application. type is the leave kind as a code from "1" to "11"; status is 0 while
 * waiting, 1 when approved and 2 when refused. Applications sort by submit date, oldest first.
 */
public class LeaveApply implements Comparable<LeaveApply> {

	private String type;
	private String reason;
	private String leave_begin_time;
	private String leave_end_time;
	private String submit_date;
	private int status;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getLeave_begin_time() {
		return leave_begin_time;
	}

	public void setLeave_begin_time(String leave_begin_time) {
		this.leave_begin_time = leave_begin_time;
	}

	public String getLeave_end_time() {
		return leave_end_time;
	}

	public void setLeave_end_time(String leave_end_time) {
		this.leave_end_time = leave_end_time;
	}

	public String getSubmit_date() {
		return submit_date;
	}

	public void setSubmit_date(String submit_date) {
		this.submit_date = submit_date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int compareTo(LeaveApply another) {
		String mine = submit_date == null ? "" : submit_date;
		String theirs = another.submit_date == null ? "" : another.submit_date;
		return mine.compareTo(theirs);
	}

}
