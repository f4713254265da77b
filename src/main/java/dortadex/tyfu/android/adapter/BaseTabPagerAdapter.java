/*
 * Supplies a ViewPager with one fragment per tab. The tab count and titles come from the
 * base_tab_names string array, and FragmentFactory builds each page's fragment from its position.
 */
package dortadex.tyfu.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import dortadex.tyfu.android.ui.fragment.FragmentFactory;
import dortadex.tyfu.android.utils.CommonUtils;
import dortadex.zhxf.android.R;

/**
 * Tab分类显示的适配器
 */
public class BaseTabPagerAdapter extends FragmentPagerAdapter {

	/** Tab 分组显示名称 */
	private String[] tabNames = CommonUtils
			.getStringArray(R.array.base_tab_names);

	public BaseTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for this
	 * position yet, so the factory runs once per page and its result is reused.
	 */
	@Override
	public Fragment getItem(int position) {

		return FragmentFactory.createFragment(position);
	}

	@Override
	public int getCount() {

		return tabNames.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return tabNames[position];
	}

	/**
	 * Both overrides only delegate to the base class, so page creation and position lookup keep
	 * the FragmentPagerAdapter defaults.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {

		return super.getItemPosition(object);
	}
}
