/*
 * Wraps a department-list reply: a ResultBean header and a body holding a list of DeptBean
 * entries, reached through getBody().getDepartments(); each part stays null until set.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentResponse implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private ResultBean header;
    private DepartmentBody body;
    
    /**
     * Non-static inner class, so a DepartmentBody is tied to an outer DepartmentResponse instance,
     * and its list stays null until set.
     */
    public class DepartmentBody implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<DeptBean> departments;

        public ArrayList<DeptBean> getDepartments() {
            return departments;
        }

        public void setDepartments(ArrayList<DeptBean> departments) {
            this.departments = departments;
        }
    }

    public ResultBean getHeader() {
        return header;
    }

    public void setHeader(ResultBean header) {
        this.header = header;
    }

    public DepartmentBody getBody() {
        return body;
    }

    public void setBody(DepartmentBody body) {
        this.body = body;
    }
  
    
}
