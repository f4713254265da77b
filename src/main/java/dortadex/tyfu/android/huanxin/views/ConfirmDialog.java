package dortadex.tyfu.android.huanxin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 长按菜单: 只有"复制"一项, 点击后回调并关闭
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface ConfirmListener {
		void onSureButtonClick();
	}

	private final ConfirmListener listener;

	public ConfirmDialog(Context context, ConfirmListener listener) {
		super(context);
		this.listener = listener;
		TextView item = new TextView(context);
		item.setText("复制");
		item.setTextSize(16);
		item.setPadding(48, 36, 48, 36);
		item.setOnClickListener(this);
		setContentView(item);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		listener.onSureButtonClick();
	}
}
