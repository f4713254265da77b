package dortadex.tyfu.android.bean;

import java.util.ArrayList;

/**
 * Reply to a sign in or sign out: the attendance records, the current one first.
 */
public class SignResponseBean {

	private ArrayList<SignBean> attend;

	public ArrayList<SignBean> getAttend() {
		return attend;
	}

	public void setAttend(ArrayList<SignBean> attend) {
		this.attend = attend;
	}

}
