/*
 * Hands out one fragment per tab position of the person details pages. Each fragment is built on
 * its first request and cached in a static SparseArray, so later calls for that position return
 * the same instance while the class stays loaded. Positions 0 to 5 map to basic info, family,
 * contact, address, social security and family planning.
 */
package dortadex.tyfu.android.ui.fragment;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class FloatPopuDetailsFragmentFactory {

    private static SparseArray<Fragment> fragments = new SparseArray<>();

    public static Fragment createFragment(int position) {
        // 首先从集合中获取
        Fragment fragment = fragments.get(position);
        // 若没有，再新建
        if (fragment == null) {
            // Only reached on a cache miss, so each page is constructed at most once per position.
            switch (position) {
                case 0:
                    fragment = new PeopleInfoFragment();
                    break;
                case 1:
                    fragment = new PeopleFamilyFragment();
                    break;
                case 2:
                    fragment = new ContactInfoFragment();
                    break;
                case 3:
                    fragment = new AddressFragment();
                    break;
                case 4:
                    fragment = new SocialSecurityFragment();
                    break;
                case 5:
                    fragment = new FamilyPlanFragment();
                    break;
                // An unknown position yields null; that null is also stored, so later calls for it
                // repeat the lookup.
                default:
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Returns the live cache itself, so anything the caller changes affects later createFragment
     * calls.
     */
    public static SparseArray<Fragment> getFragments() {
        return fragments;
    }

}
