/*
 * Template for sub-screens. onCreate sets the layout whose id cancelNotifications returns and
 * hooks the title bar back and right views to one TitleBarClickListener. It then calls
 * adjustDisplayDensity so subclasses can bind their views.
 */
package dortadex.tyfu.android.ui.base;

import android.os.Bundle;
import android.view.View;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.zhxf.android.R;

public abstract class BaseSubActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cancelNotifications());
		try{
			TitleBarClickListener listener = new TitleBarClickListener(this);
			View left2View = findViewById(R.id.rl_title_bar_back);
			View rightView = findViewById(R.id.title_right);
			if(left2View != null){
				left2View.setOnClickListener(listener);
			}
			if(rightView != null){
				rightView.setOnClickListener(listener);
			}
		}catch(Exception e){
			AppLog.e("DortadexApp", this.getClass().getSimpleName() + ":没有找到对应的控件");
		}finally{
			// In finally, so subclass setup still runs if the title bar lookup throws.
			adjustDisplayDensity();
		}
	}
	/** 返回布局资源 */
	protected abstract int cancelNotifications();

	protected abstract void adjustDisplayDensity();
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	protected void handleBack() {
		finish();
	}
	
	protected void onSubmit(){
		
	}
	
}
