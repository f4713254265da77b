/*
 * Tab pager adapter whose page count and titles come from the tab_names string array.
 * FloatPopuDetailsFragmentFactory creates the fragment for each position.
 */
package dortadex.tyfu.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import dortadex.tyfu.android.ui.fragment.FloatPopuDetailsFragmentFactory;
import dortadex.tyfu.android.utils.CommonUtils;
import dortadex.zhxf.android.R;

/**
 * 主界面Tab分类显示的适配器
 */
public class FloatPopuDetailsTabPagerAdapter extends FragmentPagerAdapter {

	/** Tab 分组显示名称 */
	private String[] tabNames = CommonUtils.getStringArray(R.array.tab_names);

	public FloatPopuDetailsTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		return FloatPopuDetailsFragmentFactory.createFragment(position);
	}

	@Override
	public int getCount() {

		return tabNames.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// The position must be below the array length, which holds because the pager only asks for
		// positions under getCount.
		return tabNames[position];
	}
}
