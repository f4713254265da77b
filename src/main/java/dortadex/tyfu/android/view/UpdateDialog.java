/*
 * Non-cancelable update prompt showing a version's name, date and HTML changelog. The changelog's
 * ul and li tags are turned into bullet spans by UpdateTagHandler, and UpdateSizeListener resizes
 * its text view. Forced updates show only the positive button. Callers attach the positive action
 * with setPosListener.
 */
package dortadex.tyfu.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dortadex.tyfu.android.bean.VersionBean;
import dortadex.zhxf.android.R;

import java.util.Vector;

import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class UpdateDialog extends Dialog {
	private TextView positiveButton;
	private TextView cancelButton;

	public UpdateDialog(Context context, String updateName, final VersionBean verBean, boolean isForcibly) {
		super(context, R.style.CustomDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		// Neither the back key nor an outside tap can close the dialog; only a button listener
		// can.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		TextView tvVersion = (TextView) findViewById(R.id.version_information);
		TextView tvTime = (TextView) findViewById(R.id.update_time);
		TextView tvInfo = (TextView) findViewById(R.id.update_log);
		UpdateTextView tvContext = (UpdateTextView) findViewById(R.id.update_message);
		positiveButton = (TextView) findViewById(R.id.positive);
		cancelButton = (TextView) findViewById(R.id.cancle);
		tvVersion.setText(Html.fromHtml("<b>版本信息：</b>" + verBean.getVerName()));
		if (TextUtils.isEmpty(verBean.getVerTime())) {
			String updatelog = verBean.getUpdatelog();
			// With no explicit time, the date is taken from the log text after its date marker.
			// The offset of 5 skips the four-character marker and the character after it; a marker
			// at index 10 starts the date at index 15.
			if (updatelog.contains("更新日期")) {
				tvTime.setText(Html.fromHtml("<b>更新日期：</b>" + updatelog.substring(updatelog.indexOf("更新日期") + 5, updatelog.length())));
			} else {
				tvTime.setVisibility(View.GONE);
			}
		} else {
			tvTime.setText(Html.fromHtml("<b>更新日期：</b>" + verBean.getVerTime()));
		}
		tvInfo.setText(Html.fromHtml("<b>更新日志：</b>"));
		tvContext.setText(Html.fromHtml(verBean.getUpdatelog(), null, new UpdateTagHandler()));
		tvContext.setSizeChangeListener(new UpdateSizeListener(this, tvContext, context));
		// A forced update drops the cancel button and its divider and restyles the positive button
		// as a single button. Otherwise cancel just dismisses.
		if (isForcibly) {
			positiveButton.setBackgroundResource(R.drawable.dialog_single_btn_selector);
			cancelButton.setVisibility(View.GONE);
			this.findViewById(R.id.vertical_line).setVisibility(View.GONE);
		} else {
			setCelListener(new DismissClickListener(this));
		}
	}

	public void setPosListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setCelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * Html.fromHtml hands ul and li tags to this handler. The tags vector tracks open lists, and
	 * its size sets the bullet indent.
	 */
	public class UpdateTagHandler implements Html.TagHandler {

		private Vector<String> tags = new Vector<String>();

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			if (opening) {
				if (tag.equalsIgnoreCase("ul")) {
					tags.add(tag);
				}
			} else {
				if (tag.equalsIgnoreCase("ul")) {

					tags.remove(tag);
					// Removes the final character of the output when a list closes, which is the
					// newline left by its last item.
					output.replace(output.toString().length() - "\n".length(), output.toString().length(), "");

				} else if (tag.equalsIgnoreCase("li")) {

					applyBulletSpan(output);

				}
			}
		}

		/**
		 * Appends a newline, then spans the last line plus that newline. For "a\nitem\n", end is 7
		 * and start is 7-4-1, which is 2, so "item\n" gets a bullet with a gap of 15 per open
		 * list.
		 */
		private void applyBulletSpan(Editable output) {
			if (tags.lastElement().equals("ul")) {
				output.append("\n");
				String[] split = output.toString().split("\n");

				int end = output.length();
				int start = end - split[split.length - 1].length() - 1;
				output.setSpan(new BulletSpan(tags.size() * 15), start, end, 0);
			}
		}

	}

}
