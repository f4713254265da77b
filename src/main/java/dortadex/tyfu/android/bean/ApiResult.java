package dortadex.tyfu.android.bean;

import dortadex.tyfu.android.huanxin.model.BaseResponse;

/**
 * A reply's code and message, with a tag that tells which item the request concerned.
 */
public class ApiResult extends BaseResponse {

	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
