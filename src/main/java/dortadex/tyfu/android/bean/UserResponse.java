/*
 * Wraps a reply carrying one user: a ResultBean header and a body whose single UserInfo is reached
 * through getBody().getUser(); each part stays null until set.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class UserResponse implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private ResultBean header;
    private UserBody body;
    /**
     * Non-static inner class, tied to an outer UserResponse instance.
     */
    public class UserBody implements Serializable{
        private static final long serialVersionUID = 1L;
        private UserInfo user;
        
        public UserInfo getUser() {
            return user;
        }
        public void setUser(UserInfo user) {
            this.user = user;
        }
    }
    public ResultBean getHeader() {
        return header;
    }
    public void setHeader(ResultBean header) {
        this.header = header;
    }
    public UserBody getBody() {
        return body;
    }
    public void setBody(UserBody body) {
        this.body = body;
    }
    
    
    
}
