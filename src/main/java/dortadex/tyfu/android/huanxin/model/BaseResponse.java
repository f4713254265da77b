/*
 * Base of the JSON reply models, holding a status code and a message. isSuccess treats code 1 as
 * success and any other value, including the default 0, as failure.
 */
package dortadex.tyfu.android.huanxin.model;

public class BaseResponse {
    // json中对应的关键字为code
    private int code;
    // json中对应的关键字为message
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

}
