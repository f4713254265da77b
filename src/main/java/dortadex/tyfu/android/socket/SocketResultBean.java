/*
 * Holds one parsed socket reply with three string fields, filled by fastjson through the setters.
 * SocketClient's handler compares retcode with SUCCESS to choose between the callback's
 * onCompleted and onError.
 */
package dortadex.tyfu.android.socket;

import java.io.Serializable;

public class SocketResultBean implements Serializable{
    private static final long serialVersionUID = 799882673618354968L;
    /**
     * The comparison uses equals, so it is case-sensitive. The handler treats any value other than
     * this one as failure, including ERROR.
     */
    public static final String SUCCESS="success";
    public static final String ERROR="error";
    /**
     * (应答)操作码
     */
    private String          respcode;
    /**
     * (应答)结果代码
     */
    private String          retcode;
    /**
     * (应答)结果描述
     */
    private String          retmsg;


    public String getRespcode() {
        return respcode;
    }
    public void setRespcode(String respcode) {
        this.respcode = respcode;
    }
    public String getRetcode() {
        return retcode;
    }
    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }
    public String getRetmsg() {
        return retmsg;
    }
    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    @Override
    public String toString() {
        return "SocketResultBean [respcode=" + respcode + ", retcode=" + retcode + ", retmsg=" + retmsg + "]";
    }


}
