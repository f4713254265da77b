package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import dortadex.zhxf.android.R;

/**
 * ID-number field: instead of the system keyboard it shows its own keypad (digits, X, delete,
 * done, from res/xml/keyboard_idcard.xml) at the bottom of the window while it has the focus.
 */
public class MyKeyboard extends EditText implements KeyboardView.OnKeyboardActionListener {

	private PopupWindow keyboardWindow;

	public MyKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= 21) {
			setShowSoftInputOnFocus(false);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			showKeyboard();
		} else {
			hideKeyboard();
		}
	}

	@Override
	public boolean performClick() {
		showKeyboard();
		return super.performClick();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			hideKeyboard();
		}
	}

	private void showKeyboard() {
		if (!isEnabled() || getWindowToken() == null) {
			return;
		}
		if (keyboardWindow == null) {
			KeyboardView keyboardView = new KeyboardView(getContext(), null);
			keyboardView.setKeyboard(new Keyboard(getContext(), R.xml.keyboard_idcard));
			keyboardView.setPreviewEnabled(false);
			keyboardView.setOnKeyboardActionListener(this);
			keyboardWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (!keyboardWindow.isShowing()) {
			keyboardWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}

	void hideKeyboard() {
		if (keyboardWindow != null && keyboardWindow.isShowing()) {
			keyboardWindow.dismiss();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		hideKeyboard();
		super.onDetachedFromWindow();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Editable text = getText();
		int start = getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (start > 0) {
				text.delete(start - 1, start);
			}
		} else if (primaryCode == Keyboard.KEYCODE_DONE) {
			hideKeyboard();
		} else {
			text.insert(start, Character.toString((char) primaryCode));
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
