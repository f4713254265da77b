package dortadex.tyfu.android.huanxin.views;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 左右抖动控件, 提示输入有误
 */
public class ViewShaker {

	public static void shakeView(View view) {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(500);
		view.startAnimation(shake);
	}
}
