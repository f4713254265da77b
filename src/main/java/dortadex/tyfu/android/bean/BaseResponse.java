/*
 * Holds a reply as a header and a body, each a BaseHeader with a single result string, and lets
 * callers read the body's result without first checking for a missing body.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 799882673618354968L;

    /**
     * Result text that marks success; compare it with equals, since getBodyResult can return an
     * empty string or null instead.
     */
    public static final String SUCCESS = "+OK";
    private BaseHeader header;
    private BaseHeader body;

    public BaseHeader getHearder() {
        return header;
    }

    public void setHearder(BaseHeader hearder) {
        this.header = hearder;
    }

    public BaseHeader getBody() {
        return body;
    }

    public void setBody(BaseHeader body) {
        this.body = body;
    }

    /**
     * Returns an empty string when no body is set; with a body present it returns that body's
     * result, which is still null if it was never set.
     */
    public String getBodyResult() {
        String result = "";
        if (null != body) {
            result = body.getResult();
        }
        return result;
    }

    /**
     * Non-static inner class, so each BaseHeader is tied to an enclosing BaseResponse instance.
     */
    public class BaseHeader implements Serializable {

        private static final long serialVersionUID = -5771519484170926371L;

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

    }

}
