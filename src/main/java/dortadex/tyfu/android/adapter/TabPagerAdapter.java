package dortadex.tyfu.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import dortadex.tyfu.android.ui.fragment.CityListFragment;
import dortadex.tyfu.android.ui.fragment.DownloadManagerFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private SparseArray<Fragment> fragmentCache = new SparseArray<>();
	private String[] tabTitles = { "下载管理", "城市列表" };

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = fragmentCache.get(position);
		if (f == null) {
			switch (position) {
			case 0:
				f = new DownloadManagerFragment();
				break;
			case 1:
				f = new CityListFragment();
			}
			fragmentCache.put(position, f);
		}
		return f;
	}

	@Override
	public int getCount() {
		return tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
}
