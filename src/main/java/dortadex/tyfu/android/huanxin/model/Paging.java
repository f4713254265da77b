/*
 * Holds the page counters of a paged reply and answers whether more pages follow.
 */
package dortadex.tyfu.android.huanxin.model;

/**
 * 记录支持翻页的Json对应的Model
 */
public class Paging {

    // 总页数
    private int totalPage;
    private int currentPage;
    private int total;
    private int nextPage;

    public int getTotalpage() {
        return totalPage;
    }

    public void setTotalpage(int totalpage) {
        this.totalPage = totalpage;
    }

    public int getnextpage() {
        return nextPage;
    }

    public void setnextpage(int nextpage) {
        this.nextPage = nextpage;
    }

    /**
     * 判断是否有更多内容
     */
    public boolean hasMore() {
        // Example: totalPage 3 with currentPage 2 gives true, and currentPage 3 gives false. With
        // both fields at their default 0 it reports no more. nextPage and total play no part.
        return totalPage > currentPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrentpage() {
        return currentPage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentPage = currentpage;
    }

}
