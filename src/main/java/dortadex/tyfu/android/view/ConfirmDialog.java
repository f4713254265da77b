/*
 * Wraps an AlertDialog around the dialog_custom layout, which holds a title, a text or
 * custom-content area and up to two bottom buttons. Constructors inflate the layout and look up
 * its views. Chained setters then fill in texts, content and button listeners, and show() decides
 * what is visible from which texts are non-empty before it displays the dialog. Button clicks go
 * through the package's Cancel/Confirm listener classes, which pass this object to a
 * ButtonListener. The multi-choice variant instead records checks into the caller's boolean array.
 */
package dortadex.tyfu.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

/**
 * 自定义对话框
 *
 * 参数需在show之前设置
 */
public class ConfirmDialog {

	/**
	 * Inflated dialog_custom layout. Every view field below is looked up inside it.
	 */
	private View customView;
	/**
	 * The dialog that actually appears. Its showing state gates every setter.
	 */
	private AlertDialog dialog;

	private TextView titleView;
	private TextView contentText;
	private LinearLayout contentLayout;
	private TextView cancelButton;
	private TextView confirmButton;
	private View bottomLayout;
	private View bottomDivider;

	/**
	 * Each of these three constructors runs the one-argument constructor first, so the views exist
	 * before the title and content are written.
	 */
	public ConfirmDialog(Context context, int title, int content) {
		this(context);
		titleView.setText(title);
		contentText.setText(content);
	}

	public ConfirmDialog(Context context, String title, String content) {
		this(context);
		titleView.setText(title);
		contentText.setText(content);
	}

	public ConfirmDialog(Context context, String title, int content) {
		this(context);
		titleView.setText(title);
		contentText.setText(content);
	}

	/**
	 * Base constructor. Every other constructor delegates here except the multi-choice one.
	 */
	public ConfirmDialog(Context context) {
		customView = View.inflate(context, R.layout.dialog_custom, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.CustomDialog);
		dialog = builder.create();
		// Zero view spacing leaves all padding to the inflated layout.
		dialog.setView(customView, 0, 0, 0, 0);

		titleView = (TextView) customView.findViewById(R.id.dialog_tv_title);
		contentText = (TextView) customView.findViewById(R.id.dialog_tv_content);
		contentLayout = (LinearLayout) customView.findViewById(R.id.dialog_ll_contentview);
		cancelButton = (TextView) customView.findViewById(R.id.dialog_btn_cancel);
		confirmButton = (TextView) customView.findViewById(R.id.dialog_btn_confirm);
		bottomLayout = customView.findViewById(R.id.dialog_ll_bottom);
		bottomDivider = customView.findViewById(R.id.dialog_bottom_split_line);

		// Blank text acts as the "not set" marker. show() hides the title when it is empty and
		// hides each button whose label is still empty, so a button appears only after a setter
		// gives it a label.
		titleView.setText("");
		contentText.setText("");
		cancelButton.setText("");
		confirmButton.setText("");
	}

	/**
	 * Asks to copy (a report's or a comment's text); confirming calls the listener and closes.
	 */
	public ConfirmDialog(Context context, ConfirmListener confirmListener) {
		// Cancel gets a null callback, so pressing it just dismisses. Confirm hands the listener
		// to SureButtonCallback. No title is set, so show() hides the title row.
		this(context);
		contentText.setText(R.string.confirm_copy_content);
		setBtnCancel(R.string.confirm_cancel, null);
		setBtnConfirm(R.string.confirm_copy, new SureButtonCallback(confirmListener));
	}

	/**
	 * 多选对话框
	 * @param context
	 * @param items
	 * @param checkedItems
	 */
	public ConfirmDialog(Context context, String[] items, boolean[] checkedItems) {
		// The lookups are repeated here instead of delegating, because the items must be added to
		// the builder before create() produces the dialog.
		customView = View.inflate(context, R.layout.dialog_custom, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.CustomDialog);
		// MultiChoiceListener writes each toggle into checkedItems itself, the caller's array. The
		// caller reads the final choices from that array, which must be at least as long as items.
		builder.setMultiChoiceItems(items, checkedItems, new MultiChoiceListener(this, checkedItems));
		dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);

		titleView = (TextView) customView.findViewById(R.id.dialog_tv_title);
		contentText = (TextView) customView.findViewById(R.id.dialog_tv_content);
		contentLayout = (LinearLayout) customView.findViewById(R.id.dialog_ll_contentview);
		cancelButton = (TextView) customView.findViewById(R.id.dialog_btn_cancel);
		confirmButton = (TextView) customView.findViewById(R.id.dialog_btn_confirm);
		bottomLayout = customView.findViewById(R.id.dialog_ll_bottom);
		bottomDivider = customView.findViewById(R.id.dialog_bottom_split_line);

		// show() never makes the title or content area visible again, so setTitle, setContent or
		// setContentView after this constructor stays hidden.
		titleView.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		// Buttons start blank and stay hidden until a setter gives them a label.
		cancelButton.setText("");
		confirmButton.setText("");
	}

	/**
	 * 初始化默认事件
	 */
	@Deprecated
	public void initDefaultListener(){
		// Afterwards both buttons close the dialog: cancel through its null callback, confirm
		// through DismissCallback.
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用initDefaultListener");
		}

		setBtnCancel("取消", null);
		setBtnConfirm("确认", new DismissCallback(this));
	}

	/**
	 * 设置是否点击背景或按返回键可以取消dialog
	 * @param cancelable
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setCancelable(boolean cancelable) {
		// Late changes are refused because visibility and backgrounds are decided only once, when
		// show() runs.
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setCancelable");
		}
		dialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * 设置标题内容
	 * @param title
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setTitle(int title) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setTitle");
		}
		titleView.setText(title);
		return this;
	}

	/**
	 * 设置标题内容
	 * @param title
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setTitle(String title) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setTitle");
		}
		titleView.setText(title);
		return this;
	}

	/** 
	 * 设置对话框内容
	 * @param content
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setContent(int content) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setContent");
		}
		contentText.setText(content);
		return this;
	}

	/**
	 * 设置对话框内容
	 * @param content
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setContent(String content) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setContent");
		}
		contentText.setText(content);
		return this;
	}

	/** 
	 * 设置用户自定义的内容
	 * @param view
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setContentView(View view) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setContentView");
		}

		// Clears any earlier custom view, so repeated calls replace the content rather than stack
		// it.
		contentLayout.removeAllViewsInLayout();
		contentLayout.addView(view);
		return this;
	}

	/**
	 * 设置用户自定义的内容
	 * @param contentView
	 * @param distances
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setContentView(View contentView, float distances) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setContentView");
		}

		// Forces match-parent width and wrap-content height before the view is added.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// distances is converted by UiUtils.dip2px using the application context. The result pads
		// left, top and right equally, and bottom padding is always 0.
		int padding = UiUtils.dip2px(DortadexApp.getApp(), distances);
		contentView.setPadding(padding, padding, padding, 0);
		contentLayout.removeAllViewsInLayout();
		contentLayout.addView(contentView);
		return this;
	}

	/**
	 * 设置Btn Cancel 内容及监听
	 * @param cancel
	 * @param buttonListener
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setBtnCancel(int cancel, final ButtonListener buttonListener) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setBtnCancel");
		}

		cancelButton.setText(cancel);
		// Null buttonListener means clicking cancel dismisses. A non-null one replaces the
		// dismissal.
		cancelButton.setOnClickListener(new CancelButtonListener(this, buttonListener));
		return this;
	}

	/**
	 * 设置Btn Cancel 内容及监听
	 * @param cancel
	 * @param buttonListener
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setBtnCancel(String cancel, final ButtonListener buttonListener) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setBtnCancel");
		}

		// A null or empty label keeps the previous text, which is blank unless set earlier. show()
		// then hides the button even though its listener is attached.
		if (!TextUtils.isEmpty(cancel)) {
			cancelButton.setText(cancel);
		}
		cancelButton.setOnClickListener(new CancelTextButtonListener(
				this, buttonListener));
		return this;
	}

	/**
	 * 设置Btn Confirm 内容及监听
	 * @param confirm
	 * @param buttonListener
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setBtnConfirm(int confirm, final ButtonListener buttonListener) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setBtnConfirm");
		}

		// With a null buttonListener the confirm button shows but does nothing when clicked.
		confirmButton.setText(confirm);
		confirmButton.setOnClickListener(new ConfirmButtonListener(this,
				buttonListener));
		return this;
	}

	/**
	 * 设置Btn Confirm 内容及监听
	 * @param confirm
	 * @param buttonListener
	 * @return ConfirmDialog
	 */
	public ConfirmDialog setBtnConfirm(String confirm, final ButtonListener buttonListener) {
		if(dialog.isShowing()) {
			throw new IllegalArgumentException("必须在show之前调用setBtnConfirm");
		}

		// Same empty-label rule as the String setBtnCancel: no label means the button is hidden.
		if (!TextUtils.isEmpty(confirm)) {
			confirmButton.setText(confirm);
		}
		confirmButton.setOnClickListener(new ConfirmTextButtonListener(
				this, buttonListener));
		return this;
	}

	/** 
	 * dialog 要在设置好参数之后再显示
	 */
	public void show(){
		// Trimming makes a whitespace-only title count as empty. The title row is only ever hidden
		// here, never re-shown.
		String title = titleView.getText().toString().trim();
		if(TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		}

		String cancel = cancelButton.getText().toString().trim();
		String confirm = confirmButton.getText().toString().trim();

		// No labelled button: the bottom bar is removed and the content takes the fully rounded
		// white shape, since nothing sits below it.
		if(TextUtils.isEmpty(cancel) && TextUtils.isEmpty(confirm)) {
			bottomLayout.setVisibility(View.GONE);
			contentLayout.setBackgroundResource(R.drawable.selector_shape_roundrect_white);
		}else{
			// Otherwise the content gets only top corners, and the visible buttons supply the
			// bottom ones.
			contentLayout.setBackgroundResource(R.drawable.selector_shape_roundrect_top);
			bottomLayout.setVisibility(View.VISIBLE);
			// Exactly one labelled button takes the full bottom-rounded shape and the divider is
			// hidden. For example, cancel "" with confirm "OK" leaves only confirm.
			if(TextUtils.isEmpty(cancel) && !TextUtils.isEmpty(confirm)) {
				cancelButton.setVisibility(View.GONE);
				bottomDivider.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setBackgroundResource(R.drawable.selector_shape_roundrect_bottom);
			}else if(!TextUtils.isEmpty(cancel) && TextUtils.isEmpty(confirm)) {
				confirmButton.setVisibility(View.GONE);
				bottomDivider.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setBackgroundResource(R.drawable.selector_shape_roundrect_bottom);
			}else if(!TextUtils.isEmpty(cancel) && !TextUtils.isEmpty(confirm)){
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setBackgroundResource(R.drawable.selector_shape_roundrect_bottom_left);
				bottomDivider.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setBackgroundResource(R.drawable.selector_shape_roundrect_bottom_right);
			}
		}

		dialog.show();
	}

	/**
	 * 判断dialog是否正在显示
	 * @return
	 */
	public boolean isShowing() {
		return dialog.isShowing();
	}


	/**
	 * dismiss ConfirmDialog
	 */
	public void dismiss() {
		// Calling this on a dialog that is not showing does nothing, so button callbacks can call
		// it unconditionally.
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 按钮点击回调
	 */
	public interface ButtonListener {
		/**
		 * Gets the wrapping ConfirmDialog so the callback can close it. The listener classes do
		 * not dismiss when a callback is present.
		 */
		void onClick(ConfirmDialog confirmDialog);
	}

	/**
	 * 确认回调
	 */
	public interface ConfirmListener {
		/**
		 * No-argument callback passed to the copy constructor.
		 */
		void onSureButtonClick();
	}
}
