/*
 * Serializable holder for a single boolean result, which is false until setResult is called.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
