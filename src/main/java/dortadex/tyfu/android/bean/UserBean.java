package dortadex.tyfu.android.bean;

/**
 * A colleague as a department lists them. The id is the user id, the same value as f_user_id.
 */
public class UserBean extends SignInBean {

	private static final long serialVersionUID = 1L;

	private String rolename;
	private int dept_rel;
	private String departmentId;
	private String departmentName;
	private boolean checked;

	public String getId() {
		return getF_user_id();
	}

	public void setId(String id) {
		setF_user_id(id);
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public int getDept_rel() {
		return dept_rel;
	}

	public void setDept_rel(int dept_rel) {
		this.dept_rel = dept_rel;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
