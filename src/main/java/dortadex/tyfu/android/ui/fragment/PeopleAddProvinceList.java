/*
 * Ordered list of 32 province-level names sent as the "List" extra to the household registration
 * picker in PeopleAddFragment; the picked name goes to hukouView and then floatPopuBean.domicile.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class PeopleAddProvinceList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final PeopleAddFragment fragment;

	PeopleAddProvinceList(PeopleAddFragment peopleAddFragment) {
		super();
		this.fragment = peopleAddFragment;
		add("新疆维吾尔自治区");
		add("北京市");
		add("广西壮族自治区");
		add("内蒙古自治区");
		add("西藏自治区");
		add("宁夏回族自治区");
		add("天津市");
		add("重庆市");
		add("上海市");
		add("河北省");
		add("山西省");
		add("辽宁省");
		add("吉林省");
		add("黑龙江省");
		add("江苏省");
		add("浙江省");
		add("安徽省");
		add("福建省");
		add("江西省");
		add("山东省");
		add("河南省");
		add("湖北省");
		add("湖南省");
		add("广东省");
		add("海南省");
		add("四川省");
		add("贵州省");
		add("云南省");
		add("陕西省");
		add("甘肃省");
		add("青海省");
		add("台湾省");
	}
}
