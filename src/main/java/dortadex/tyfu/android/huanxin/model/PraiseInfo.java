/*
 * Deprecated holder for a like count and a flag for whether the like is still set, with plain
 * accessors.
 */
package dortadex.tyfu.android.huanxin.model;

@Deprecated
public class PraiseInfo {
	private int praiseCnt;
	private boolean stillPraise;
	public int getPraiseCnt() {
		return praiseCnt;
	}
	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}
	public boolean isStillPraise() {
		return stillPraise;
	}
	public void setStillPraise(boolean stillPraise) {
		this.stillPraise = stillPraise;
	}

}
