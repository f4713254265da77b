/*
 * Lazily creates the two form pages by position and keeps each one in a static SparseArray, so
 * later calls for the same position return the same instance for the life of the process.
 */
package dortadex.tyfu.android.ui.fragment;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * 用于创建和维护fragment的工厂
 */
public class FragmentFactory {
	/**
	 * Static, so instances outlive any one activity; getFragments hands out this same map, not a
	 * copy.
	 */
	private static SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();
	
	/**
	 * 创建指定的fragment
	 * @param position 位置
	 * @return fragment
	 */
	public static Fragment createFragment(int position){
		Fragment f = fragmentCache.get(position);
		if(f == null){
			switch(position){
			case 0:
				f = new PeopleInfoFragment();
				break;
			case 1:
				f = new PeopleAddFragment();
				break;
			}
			
			// For a position other than 0 or 1, f is still null here; null is stored and returned,
			// and the next call goes through the switch again.
			fragmentCache.put(position, f);
		}
		return f;
	}
	
	/**
	 * 获取Fragment集合
	 * @return Fragment集合
	 */
	public static SparseArray<Fragment> getFragments(){
		return fragmentCache;
	}
}
