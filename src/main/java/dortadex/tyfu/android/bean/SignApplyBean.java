package dortadex.tyfu.android.bean;

import java.util.ArrayList;

/**
 * One day's attendance and leave applications.
 */
public class SignApplyBean {

	private SignInnerBean attend;
	private ArrayList<LeaveApply> leave;

	public SignInnerBean getAttend() {
		return attend;
	}

	public void setAttend(SignInnerBean attend) {
		this.attend = attend;
	}

	public ArrayList<LeaveApply> getLeave() {
		return leave;
	}

	public void setLeave(ArrayList<LeaveApply> leave) {
		this.leave = leave;
	}

}
