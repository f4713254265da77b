/*
 * Describes an error reply. The header carries a result, an error code and an error message. The
 * body is a placeholder type with no fields. Of the header's strings, only the message is never
 * handed out as null.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class ErrorResponse implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private ErrorHeader header;
    private EmptyBody body;
    public class ErrorHeader implements Serializable{
        private static final long serialVersionUID = 1L;
        private String result;
        /**
         * Kept as a string, so callers compare it as text rather than as a number.
         */
        private String errcode;
        private String errmsg;
        public String getResult() {
            return result;
        }
        public void setResult(String result) {
            this.result = result;
        }
        public String getErrcode() {
            return errcode;
        }
        public void setErrcode(String errcode) {
            this.errcode = errcode;
        }
        /**
         * On the first read, a null message is replaced with an empty string and stored, so later
         * reads and string operations on the result need no null check.
         */
        public String getErrmsg() {
            if (errmsg == null) {
                errmsg = "";
            }
            return errmsg;
        }
        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }
        
    }
    /**
     * Has no fields of its own, so an error body carries no data beyond its presence.
     */
    public class EmptyBody implements Serializable{
        private static final long serialVersionUID = 1L;
        
    }
    public ErrorHeader getHeader() {
        return header;
    }
    public void setHeader(ErrorHeader header) {
        this.header = header;
    }
    public EmptyBody getBody() {
        return body;
    }
    public void setBody(EmptyBody body) {
        this.body = body;
    }
    
    
}
