/*
 * After inflation, gives the child progress bar with id pb a blue indeterminate drawable, or a red
 * one when the static DortadexApp.themeEnabled flag is set.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import dortadex.tyfu.android.DortadexApp;
import dortadex.zhxf.android.R;

public class ProgressLayout extends LinearLayout {
	
	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();		
        ProgressBar bar = (ProgressBar) findViewById(R.id.pb);
        Drawable drawable = getResources().getDrawable(R.drawable.progress_blue);
        if(DortadexApp.themeEnabled){
        	drawable = getResources().getDrawable(R.drawable.progress_red);
        }
        // The bounds are 80 by 80 raw pixels, not scaled for density.
        drawable.setBounds(0,0,80,80);
        bar.setIndeterminateDrawable(drawable);
        bar.refreshDrawableState();
	}

}
