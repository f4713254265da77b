/*
 * Chat input bar that inflates its own layout and wires its controls in initView. The other
 * methods use the fields that initView assigns (activity, faceLayout, inputEditText), so initView
 * must run first or they hit null fields. initView hands the edit text to the face panel and
 * attaches a text watcher, a touch listener and two click listeners, each constructed with this
 * layout. The caller's SendClickListener is passed only to the send button's listener. For a
 * non-team chat the send button is shown and the more and voice buttons are removed.
 */
package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

/**
 * 聊天输入框
 */
public class InputLinearLayout extends LinearLayout {
	
	private static final int DEFAULT_HEIGHT = 48 * 3;
	private static final int DEFAULT_PADDING = 25 * 4;
	
	private BaseActivity activity;
	private FaceLinearLayout faceLayout;
	PasteEditText inputEditText;
	
	
	public InputLinearLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_chat_input, this, true);
	}
	
	public InputLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.include_chat_input, this, true);
	}
	
	public void initView(BaseActivity base, FaceLinearLayout faceLinearLayout, boolean isTeam, final SendClickListener listener) {
		this.activity = base;
		this.faceLayout = faceLinearLayout;
		final View voiceBtn = findViewById(R.id.btn_chat_voice);
		inputEditText = (PasteEditText) this.findViewById(R.id.et_sendmessage);
		final View emojiBtn = findViewById(R.id.btn_chat_emotion);
		final View sendBtn = findViewById(R.id.btn_send);
		final View moreBtn = findViewById(R.id.btn_more);
		// The face panel gets this edit text, so faces picked in its grid are linked to this
		// input.
		faceLinearLayout.initFaceViewPager(base, inputEditText);
		// Only the non-team case changes visibility here; team chats keep whatever the inflated
		// layout declares.
		if (!isTeam) {
			sendBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
		}
		inputEditText.addTextChangedListener(new InputTextWatcher(this, isTeam, moreBtn, sendBtn));
		inputEditText.setOnTouchListener(new InputTouchListener(this, base, faceLinearLayout, emojiBtn));
		emojiBtn.setOnClickListener(new EmotionClickListener(this, faceLinearLayout, base, emojiBtn));
		sendBtn.setOnClickListener(new SendButtonClickListener(this, listener));
	}
	
	/**
	 * GONE rather than INVISIBLE, so the collapsed face panel also gives up its layout space.
	 */
	public void hideKeyboardAndEmoji() {
		activity.hideKeyboard();
		faceLayout.setVisibility(View.GONE);
	}
	
	public void clear() {
		inputEditText.setText("");
	}
	
	public String getInputText() {
		return inputEditText.getText().toString();
	}
	
	public void setHint(String hint) {
		inputEditText.setHint(hint);
	}
	
	public EditText getEditText() {
		return inputEditText;
	}
	
	public interface SendClickListener {
		
		/**
		 * Receives the message text when the send button's listener fires.
		 */
		void onSendClick(String text);
		
	}
}
