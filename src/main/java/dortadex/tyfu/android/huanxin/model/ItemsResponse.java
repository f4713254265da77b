/*
 * Deprecated reply model whose data is one page of Comment items. It takes code and message from
 * BaseResponse.
 */
package dortadex.tyfu.android.huanxin.model;

import dortadex.tyfu.android.bean.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * 记录对象的json封装
 */
@Deprecated
public class ItemsResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -7513824294585762607L;
	// json中对应的关键字为data
	private ItemsPage data;

	public ItemsPage getData() {
		return data;
	}

	public void setData(ItemsPage data) {
		this.data = data;
	}

	/**
	 * Adds the items list to Paging's counters. As a non-static inner class it holds a hidden
	 * reference to its ItemsResponse, which is serialized along with it.
	 */
	public class ItemsPage extends Paging implements Serializable {

		private static final long serialVersionUID = -2460583263164431996L;
		// json中对应的关键字为items
		private List<Comment> items;

		public List<Comment> getItems() {
			return items;
		}

		public void setItems(List<Comment> items) {
			this.items = items;
		}

	}

}
