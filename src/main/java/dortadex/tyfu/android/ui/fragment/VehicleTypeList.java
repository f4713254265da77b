/*
 * Supplies seven vehicle-class choices in picker order, from large bus and tractor unit down to
 * small automatic car.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

/**
 * 车型下拉选择列表
 */
class VehicleTypeList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;

	VehicleTypeList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;

		add("大型客车");
		add("牵引车");
		add("城市公交车");
		add("中型客车");
		add("大型货车");
		add("小型汽车");
		add("小型自动挡汽车");
	}
}
