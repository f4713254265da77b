/*
 * Wraps a paged list of reports in a response. BaseResponse supplies the common response fields,
 * and data holds a ReportDataBean, which adds the list of ReportBean items to the paging fields
 * from Paging. Both data and items stay null until they are set.
 */
package dortadex.tyfu.android.bean;

import dortadex.tyfu.android.huanxin.model.BaseResponse;
import dortadex.tyfu.android.huanxin.model.Paging;

import java.io.Serializable;
import java.util.List;

public class ReportResponseBean extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 5412718391658834399L;

	private ReportDataBean data;

	public ReportDataBean getData() {
		return data;
	}

	public void setData(ReportDataBean data) {
		this.data = data;
	}
	
	public class ReportDataBean extends Paging implements Serializable {
		
		private static final long serialVersionUID = -7745768155652864477L;
		
		private List<ReportBean> items;

		public List<ReportBean> getItems() {
			return items;
		}

		public void setItems(List<ReportBean> items) {
			this.items = items;
		}
		
	}

}
