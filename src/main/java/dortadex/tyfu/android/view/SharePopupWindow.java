/*
 * Full-screen share popup whose grid of targets comes from ShareAdapter. Sharing out, the cancel
 * button, or a tap on the background each dismiss it.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import dortadex.tyfu.android.adapter.ShareAdapter;
import dortadex.tyfu.android.utils.ShareHelper;
import dortadex.zhxf.android.R;

@Deprecated
public class SharePopupWindow extends PopupWindow {
	public SharePopupWindow(Context context, ShareHelper shareHelper) {
		super(context);
		// The ARGB value is a translucent black backdrop; a non-null background also lets the
		// popup close on outside touches on older platform versions.
		this.setBackgroundDrawable(new ColorDrawable(0x60000000));

		// Matching the parent size makes the content view cover the screen, so taps outside the
		// share panel land on its background listener.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);

		View contentView = View.inflate(context, R.layout.sharepopupwindow, null);
		this.setContentView(contentView);

		GridView shareGrid = (GridView) contentView.findViewById(R.id.share_gv);
		ShareAdapter adapter = new ShareAdapter(context, 1, shareHelper);
		shareGrid.setAdapter(adapter);
		adapter.setShareOut(new PopupShareOutListener(this));
		((Button) contentView.findViewById(R.id.cancel_bt)).setOnClickListener(new PopupCancelClickListener(this));
		contentView.setOnClickListener(new PopupBackgroundClickListener(this));
		this.setAnimationStyle(R.style.ShareBottom);

		View rlShareView = contentView.findViewById(R.id.share_rl);
		Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.activity_down_up);
		// The panel's slide animation starts while the popup is being built, not when it is shown.
		rlShareView.startAnimation(shakeAnim);
	}

}
