/*
 * Hosts the emoji panel shown under the chat input. Both constructors inflate the pager layout
 * into this view. initFaceViewPager then fills the pager with face grid pages from FaceManager,
 * each tied to the given EditText, and binds the circle indicator to that pager. It must be called
 * after construction, because it looks up child views that only exist once inflation has attached
 * them.
 */
package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import dortadex.tyfu.android.huanxin.adapter.JazzyPagerAdapter;
import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框下面的表情窗口
 */
public class FaceLinearLayout extends LinearLayout {
	
	public FaceLinearLayout(Context context) {
		super(context);
		inflateLayout(context);
	}
	
	public FaceLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater.from(context)
				.inflate(R.layout.layout_face_viewpager, this, true);
	}
	
	public void initFaceViewPager(BaseActivity activity, EditText editText) {
		final JazzyViewPager pager = (JazzyViewPager) findViewById(R.id.face_pager);
		List<View> faceViewList = new ArrayList<View>();
		FaceManager manager = FaceManager.getInstance();
		// The bound is 1, so this runs only for i = 0 and the pager gets a single page.
		for (int i = 0; i < 1; i++) {
			faceViewList.add(manager.getFaceGridView(activity, i, editText, pager));
		}
		// The adapter is given the pager as well as the page views.
		JazzyPagerAdapter adapter = new JazzyPagerAdapter(faceViewList, pager);
		pager.setAdapter(adapter);
		pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		adapter.notifyDataSetChanged();
	}
	
}
