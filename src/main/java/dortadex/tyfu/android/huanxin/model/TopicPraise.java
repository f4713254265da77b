/*
 * Deprecated reply to a like action on a topic. It carries the topic id, whether the like is still
 * set and the like count, alongside the code and message inherited from BaseResponse.
 */
package dortadex.tyfu.android.huanxin.model;

@Deprecated
public class TopicPraise extends BaseResponse {

	private String topicId;
	private boolean stillPraise;
	private int praiseCnt;

	public String getTopicid() {
		return topicId;
	}

	public void setTopicid(String topicId) {
		this.topicId = topicId;
	}

	public boolean isStillPraise() {
		return stillPraise;
	}

	public void setStillPraise(boolean stillPraise) {
		this.stillPraise = stillPraise;
	}

	public int getPraiseCnt() {
		return praiseCnt;
	}

	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}
}
