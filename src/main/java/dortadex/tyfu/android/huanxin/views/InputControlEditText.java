package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框: 限制最大输入长度并在超出时提示, 输入变化时回报当前长度
 */
public class InputControlEditText extends EditText {

	/** 输入达到上限后继续输入时回调 */
	public interface MaxInputListener {
		void onOverFlowHint();
	}

	public interface OnMaxInputListener extends MaxInputListener {
	}

	public interface OnOverFlowHintListener extends MaxInputListener {
	}

	/** 输入长度变化时回调 */
	public interface LengthChangeListener {
		void getInputLength(int length);
	}

	public InputControlEditText(Context context) {
		super(context);
	}

	public InputControlEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMaxInputListener(final int maxLength, final MaxInputListener listener) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence result = super.filter(source, start, end, dest, dstart, dend);
				// null keeps the input as typed; anything else means it was cut to the limit
				if (result != null && listener != null) {
					listener.onOverFlowHint();
				}
				return result;
			}
		} });
	}

	public void setOnGetInputLengthListener(final LengthChangeListener listener) {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				listener.getInputLength(s.length());
			}
		});
	}
}
