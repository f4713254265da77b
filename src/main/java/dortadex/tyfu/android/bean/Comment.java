package dortadex.tyfu.android.bean;

import java.io.Serializable;

/**
 * One comment under a report: who wrote it and what.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberId;
	private String memberName;
	private String content;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
