package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.huanxin.chat.FaceManager;

/**
 * 评论行: "评论人: 内容", 评论人的名字可点击
 */
public class SpannableTextView extends TextView {

	public interface OnMemberClickListener {
		void onMemberClick(Comment comment);
	}

	public SpannableTextView(Context context) {
		super(context);
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCommentText(final Comment comment, final OnMemberClickListener listener, Context context) {
		String name = comment.getMemberName() == null ? comment.getMemberId() : comment.getMemberName();
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(name);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				listener.onMemberClick(comment);
			}
		}, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(": ");
		text.append(FaceManager.getInstance().convertString(context, comment.getContent()));
		setText(text, BufferType.SPANNABLE);
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
