/*
 * Deprecated reply model whose data is one page of UserItem entries, with code and message from
 * BaseResponse.
 */
package dortadex.tyfu.android.huanxin.model;

import java.io.Serializable;
import java.util.List;

/**
 * 粉丝列表模型封装
 */
@Deprecated
public class ListResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 6373433945675310461L;
    // json中对应的关键字为data
    private ListData data;

    public ListData getData() {
        return data;
    }

    public void setData(ListData data) {
        this.data = data;
    }

    /**
     * Adds the user list to Paging's counters. As a non-static inner class it keeps a reference to
     * its enclosing ListResponse, which is serialized with it.
     */
    public class ListData extends Paging implements Serializable {

        private static final long serialVersionUID = 2992714119670787789L;
        private List<UserItem> items;

        public List<UserItem> getItems() {
            return items;
        }

        public void setItems(List<UserItem> items) {
            this.items = items;
        }

    }

}
