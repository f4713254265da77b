/*
 * Full-screen pager over a list of AvatarBean images, with one AvatarPhotoFragment per page. The
 * list and the start index come from the intent. On recreation the saved page replaces the intent
 * index, and onSaveInstanceState records the page being shown.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dortadex.tyfu.android.bean.AvatarBean;
import dortadex.tyfu.android.huanxin.view.gallery.HackyViewPager;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.ui.fragment.AvatarPhotoFragment;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

/**
 * 图片大图浏览
 */
public class GalleryActivity extends BaseActivity {

  /*图片*/
  public static final String EXTRA_AVATARS = "image_avatars";
  public static final String EXTRA_INDEX = "image_index";

  /*位置*/
  private static final String STATE_POSITION_KEY = "STATE_POSITION";

  private HackyViewPager viewPager;
  private int currentPosition;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery);

    currentPosition = getIntent().getIntExtra(EXTRA_INDEX, 0);
    ArrayList<AvatarBean> avatars = getIntent().getParcelableArrayListExtra(EXTRA_AVATARS);

    viewPager = (HackyViewPager) findViewById(R.id.hackyViewPager);
    AvatarPagerAdapter pagerAdapter = new AvatarPagerAdapter(getSupportFragmentManager(), avatars);
    viewPager.setAdapter(pagerAdapter);
    // Page changes go to GalleryPageChangeListener, which is built with this activity.
    viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));

    // A saved position wins over EXTRA_INDEX, so recreation keeps the page the user had reached.
    if (savedInstanceState != null) {
      currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
    }
    viewPager.setCurrentItem(currentPosition);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
  }

  /**
   * FragmentStatePagerAdapter keeps state only for pages near the current one and recreates the
   * others when they are needed again.
   */
  private class AvatarPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<AvatarBean> avatars;

    public AvatarPagerAdapter(FragmentManager fragmentManager, ArrayList<AvatarBean> urlPaths) {
      super(fragmentManager);
      this.avatars = urlPaths;
    }

    @Override
    public int getCount() {
      // A missing extra yields a null list, which is shown as zero pages rather than failing.
      return avatars == null ? 0 : avatars.size();
    }

    @Override
    public Fragment getItem(int position) {
      // A new fragment is built on each request from the bean at that position.
      return AvatarPhotoFragment.newInstance(avatars.get(position));
    }
  }
}
