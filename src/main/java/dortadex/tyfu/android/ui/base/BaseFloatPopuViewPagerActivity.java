/*
 * Base for pager screens that edit one ResidentBean across tabbed fragments. One overridden hook
 * supplies the shared layout; the other records today's date as text, finds the title and pager
 * views, then calls the subclass's setupTabs followed by createPagerAdapter and binds the result.
 * saveAllFragments asks each fragment from getFragmentArray to save, drafts go through
 * LocalFloatPeopleDao, and static checks validate phone and ID numbers.
 */
package dortadex.tyfu.android.ui.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.database.dao.LocalFloatPeopleDao;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.view.PagerSlidingTab;
import dortadex.zhxf.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFloatPopuViewPagerActivity extends BaseSubActivity implements TaskListener {
    protected ViewPager viewPager;
    protected TextView titleView;
    protected View titleRightView;
    protected Dialog dialog;
    public ResidentBean floatPopuBean;
    protected String currentDateText;
    protected PagerSlidingTab slidingTab;

    @Override
    protected int cancelNotifications() {
        // Returns the layout resource for the superclass hook it overrides.
        return R.layout.activity_float_popu_viewpager;
    }

    @Override
    protected void adjustDisplayDensity() {
        // Uses the same year-month-day pattern that compare parses, so currentDateText can be
        // passed to compare.
        currentDateText = DateTimeUtils.format("yyyy年MM月dd日", new Date());
        titleView = (TextView) findViewById(R.id.tv_title);
        titleRightView = findViewById(R.id.title_right);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        slidingTab = (PagerSlidingTab) findViewById(R.id.pager_sliding_tab);
        // setupTabs runs first, so createPagerAdapter can rely on whatever it prepared.
        setupTabs();
        FragmentPagerAdapter pagerAdapter = createPagerAdapter();
        setPagerAdapter(pagerAdapter);
    }

    protected void setPagerAdapter(FragmentPagerAdapter pagerAdapter) {
        // A null adapter leaves the pager empty and hides the tab strip.
        if (pagerAdapter == null) {
            slidingTab.setVisibility(View.GONE);
        } else {
            viewPager.setAdapter(pagerAdapter);
            slidingTab.setViewPager(viewPager);
            slidingTab.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void setupTabs();

    protected abstract FragmentPagerAdapter createPagerAdapter();

    protected abstract SparseArray<Fragment> getFragmentArray();

    protected void saveAllFragments() {
        SparseArray<Fragment> fragmentArray = getFragmentArray();
        if (fragmentArray != null) {
            int size = fragmentArray.size();
            for (int index = 0; index < size; index++) {
                // valueAt walks the entries by position, so gaps in the keys do not matter; each
                // value must be a BaseFloatPopuFragment or the cast throws ClassCastException.
                BaseFloatPopuFragment floatPopuFragment = (BaseFloatPopuFragment) fragmentArray.valueAt(index);
                floatPopuFragment.actionSave();
            }
        }
    }

    public void insertDraft(ResidentBean bean) {
        try {
            // Storage errors are caught and logged, so a failed draft insert never reaches the
            // caller.
            LocalFloatPeopleDao.getInstance().insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.w("上报信息草稿存储失败");
        }
    }

    public void updateDraft(ResidentBean bean) {
        try {
            // Unlike insertDraft, a failure here is only printed, not logged through AppLog.
            LocalFloatPeopleDao.getInstance().update(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ResidentBean getFloatPopuBean() {
        // Created on first access, so this never returns null.
        if (floatPopuBean == null) {
            floatPopuBean = new ResidentBean();
        }
        return floatPopuBean;
    }

    /**
     * 验证手机号是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match: a listed three-character prefix (13x, 15x except 154, 145, 147, 170,
        // 177 or 18x) followed by eight digits, so 138 plus eight digits passes and 154 plus eight
        // digits fails.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(14[57])|(17[0])|(17[7])|(18[0,0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isIDCardNO(String str) {
        Pattern p = Pattern
                .compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 比较date1 和date2的大小, 如果date1<date2 返回0,否则返回1, 解析失败返回-1
     */
    public int compare(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // sub is d2 minus d1 in milliseconds and is positive only when date1 is earlier, so
            // equal dates give 0 and return 1.
            long sub = d2.getTime() - d1.getTime();
            if (sub > 0) {
                return 0;
            } else {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, for example when either string lacks the
        // year-month-day pattern.
        return -1;
    }

}
