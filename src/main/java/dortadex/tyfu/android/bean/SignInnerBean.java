package dortadex.tyfu.android.bean;

/**
 * One day's attendance: when and where the user signed in and out. Times are
 * "yyyy-MM-dd HH:mm:ss" text, empty while not signed.
 */
public class SignInnerBean {

	private String sign_begin_time;
	private String sign_begin_address;
	private String sign_end_time;
	private String sign_end_address;

	public String getSign_begin_time() {
		return sign_begin_time;
	}

	public void setSign_begin_time(String sign_begin_time) {
		this.sign_begin_time = sign_begin_time;
	}

	public String getSign_begin_address() {
		return sign_begin_address;
	}

	public void setSign_begin_address(String sign_begin_address) {
		this.sign_begin_address = sign_begin_address;
	}

	public String getSign_end_time() {
		return sign_end_time;
	}

	public void setSign_end_time(String sign_end_time) {
		this.sign_end_time = sign_end_time;
	}

	public String getSign_end_address() {
		return sign_end_address;
	}

	public void setSign_end_address(String sign_end_address) {
		this.sign_end_address = sign_end_address;
	}

}
