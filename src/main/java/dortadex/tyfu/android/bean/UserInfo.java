package dortadex.tyfu.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user's profile as the user info reply gives it: identity, position, role, the
 * departments the user belongs to, the menus the role may open, topic tags and the gesture lock.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String f_user_id;
	private String username;
	private String realname;
	private String telephone;
	private AvatarBean avatar;
	private int status;
	private double latitude;
	private double longitude;
	private String dept_name;
	private String role_name;
	private String minimallock;
	private ArrayList<String> tags;
	private ArrayList<Menu> menus;
	private ArrayList<Department> departments;

	public String getF_user_id() {
		return f_user_id;
	}

	public void setF_user_id(String f_user_id) {
		this.f_user_id = f_user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public AvatarBean getAvatar() {
		return avatar;
	}

	public void setAvatar(AvatarBean avatar) {
		this.avatar = avatar;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getMinimallock() {
		return minimallock;
	}

	public void setMinimallock(String minimallock) {
		this.minimallock = minimallock;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public ArrayList<Menu> getMenus() {
		return menus;
	}

	public void setMenus(ArrayList<Menu> menus) {
		this.menus = menus;
	}

	public ArrayList<Department> getDepartments() {
		return departments;
	}

	public void setDepartments(ArrayList<Department> departments) {
		this.departments = departments;
	}

	/**
	 * A module the user's role may open, by name.
	 */
	public static class Menu implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * A department of the user. status 1 marks the one in use; catstatus 1 shows report types.
	 */
	public static class Department implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private int status;
		private int catstatus;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getCatstatus() {
			return catstatus;
		}

		public void setCatstatus(int catstatus) {
			this.catstatus = catstatus;
		}
	}

}
