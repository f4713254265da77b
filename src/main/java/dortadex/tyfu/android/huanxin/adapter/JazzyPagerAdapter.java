/*
 * Pager adapter over a fixed list of prebuilt page views, each view serving as its own page
 * object. The View-container overloads add and remove the views and register each page with the
 * JazzyViewPager; the ViewGroup overloads and the remaining methods defer to PagerAdapter, whose
 * ViewGroup forms call the View forms.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import dortadex.tyfu.android.huanxin.views.JazzyViewPager;

import java.util.List;

public class JazzyPagerAdapter extends PagerAdapter
{

    private List<View> pages;

    private JazzyViewPager viewPager;

    public JazzyPagerAdapter(List<View> pages, JazzyViewPager viewPager)
    {
        this.pages = pages;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount()
    {
        // A null page list counts as an empty pager.
        return pages != null ? pages.size() : 0;
    }

    /**
     * Removes the view for this position from the pager; reached through the ViewGroup overload's
     * call to super.
     */
    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(View container)
    {
        super.finishUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return super.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position)
    {
        return super.getPageWidth(position);
    }

    /**
     * Adds the page view at index 0; child order does not matter because the pager finds pages
     * through isViewFromObject.
     */
    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(pages.get(position), 0);
        // Records the view under its position in the JazzyViewPager before returning it as the
        // page object.
        viewPager.setObjectForPosition(pages.get(position), position);
        return pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState()
    {
        return super.saveState();
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(View container)
    {
        super.startUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        super.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }

}
