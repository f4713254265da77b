/*
 * Serializable department record with a string id, a name, an int dept_rel and a list of users.
 * The list is stored and returned by reference, so changes a caller makes to the returned list
 * show up in the bean. users stays null until setUsers is called.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeptBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int getDept_rel() {
		return dept_rel;
	}

	public void setDept_rel(int dept_rel) {
		this.dept_rel = dept_rel;
	}

	public String getId() {
		return id;
	}

	private int dept_rel;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<UserBean> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<UserBean> users) {
		this.users = users;
	}

	private String id;

	private String name;

	private ArrayList<UserBean> users;

}
