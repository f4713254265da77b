package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class JobTypeList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final SocialSecurityFragment fragment;

	JobTypeList(SocialSecurityFragment socialSecurityFragment) {
		super();
		this.fragment = socialSecurityFragment;
		// Each string is one option, with "|" as part of the label. The chosen label is saved
		// as-is into floatPopuBean.jobtype.
		add("销售|客服|市场");
		add("财务|人力资源|行政");
		add("项目|质量|高级管理");
		add("IT|互联网|通信");
		add("房产|建筑|物业管理");
		add("金融");
		add("采购|贸易|交通|物流");
		add("生产|制造");
		add("传媒|印刷|艺术|设计");
		add("咨询|法律|教育|翻译");
		add("服务业");
		add("能源|环保|农业|科研");
		add("兼职|实习|社工");
		add("其他");
	}
}
