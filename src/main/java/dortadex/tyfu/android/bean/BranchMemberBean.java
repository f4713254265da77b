/*
 * Holds one member of a group as plain string fields: the group's id, the member's own id, name,
 * phone and remark. Each getter returns exactly what its setter stored. No field is checked or
 * defaulted, so any of them reads null until it is set.
 */
package dortadex.tyfu.android.bean;

/**
 * 对组的成员的辅助Bean
 *
 */
public class BranchMemberBean {
	/** 该成员所在组的id */
	private String f_branch_id;
	private String id;
	private String name;
	private String phone;
	private String remark;

	public String getF_branch_id() {
		return f_branch_id;
	}

	public void setF_branch_id(String f_branch_id) {
		this.f_branch_id = f_branch_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
