/*
 * Wraps a reply body whose only field, params, is a string. Body is an inner class, so each
 * instance belongs to an Envelope.
 */
package dortadex.tyfu.android.huanxin.model;

public class Envelope {

	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public class Body {
		private String params;

		public String getParams() {
			return params;
		}

		public void setParams(String params) {
			this.params = params;
		}

	}

}
