package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

/**
 * Fixed list of four option strings, in insertion order, that AddressFragment passes to the
 * RadioDialog opened from its zhusuo type text.
 */
class HouseTypeList extends ArrayList<String> {
	private final AddressFragment fragment;

	HouseTypeList(AddressFragment addressFragment) {
		fragment = addressFragment;
		this.add("别墅");
		this.add("居民楼");
		this.add("公寓");
		this.add("自建房");
	}

	private static final long serialVersionUID = 1L;
}
