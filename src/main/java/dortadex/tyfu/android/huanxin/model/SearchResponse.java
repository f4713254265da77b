/*
 * Deprecated search reply model. Its data holds matched users and matched topics, the latter as
 * ReportBean, with code and message from BaseResponse.
 */
package dortadex.tyfu.android.huanxin.model;

import dortadex.tyfu.android.bean.ReportBean;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class SearchResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = -7059373693994121107L;
    // json中对应的关键字为data
    private SearchData data;

    public SearchData getData() {
        return data;
    }

    public void setData(SearchData data) {
        this.data = data;
    }

    /**
     * Both lists share one set of Paging counters, so hasMore cannot tell which list has more
     * pages. As a non-static inner class it is serialized together with its enclosing response.
     */
    public class SearchData extends Paging implements Serializable {

        private static final long serialVersionUID = -4537554243986444289L;

        private List<UserItem> userItems;

        private List<ReportBean> topicItems;

        public List<UserItem> getUserItems() {
            return userItems;
        }

        public void setUserItems(List<UserItem> userItems) {
            this.userItems = userItems;
        }

        public List<ReportBean> getTopicItems() {
            return topicItems;
        }

        public void setTopicItems(List<ReportBean> topicItems) {
            this.topicItems = topicItems;
        }

    }

}
