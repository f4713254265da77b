/*
 * Wraps a contact-list reply: a ResultBean header and a body whose only content is a list of
 * BranchMemberBean entries, reached through getBody().getContacts(); each part stays null until
 * set.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactResponse implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private ResultBean header;
    private ContactBody body;
    
    /**
     * Non-static inner class, so a ContactBody exists only alongside an outer ContactResponse
     * instance, and its list stays null until setContacts is called.
     */
    public class ContactBody implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<BranchMemberBean> contacts;
        public ArrayList<BranchMemberBean> getContacts() {
            return contacts;
        }
        public void setContacts(ArrayList<BranchMemberBean> contacts) {
            this.contacts = contacts;
        }
        
        
    }

    public ResultBean getHeader() {
        return header;
    }

    public void setHeader(ResultBean header) {
        this.header = header;
    }

    public ContactBody getBody() {
        return body;
    }

    public void setBody(ContactBody body) {
        this.body = body;
    }
    
}
