/*
 * Lets the user write a comment on a ReportBean passed in the launching intent, or a reply when a
 * Comment by another member is also passed. initView builds the input bar, and initData then reads
 * the extras, sets the hint and toUserId, and opens the keyboard. When request task 250 completes
 * or fails, onCompleted and onError turn the JSON reply into one handler message (posted, rejected
 * or network error), which CommentResultCallback handles on the main thread. Each exit path shown
 * goes through back(), which hides the keyboard and emoji panel before finishing.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.huanxin.views.FaceLinearLayout;
import dortadex.tyfu.android.huanxin.views.InputLinearLayout;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 评论界面，分别有 评论 和 回复 两种形式
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, TaskListener
{
	InputLinearLayout inputLayout;
	ReportBean post;
	/**
	 * Empty for a plain comment; holds the comment author's member id when replying to someone
	 * else's comment.
	 */
	String toUserId;

	/** 提示编辑框 文本*/
	String hintText;

	//消息码
	private static final int MSG_COMMENT_OK = 1;//回复评论成功码
	private static final int MSG_COMMENT_FAILED = 0;//回复评论失败码
	private static final int MSG_NETWORK_ERROR = -1;//网络异常

	/**
	 * Request callbacks reach the UI only through this handler, always as one of the three message
	 * codes above.
	 */
	private Handler handler = new Handler(new CommentResultCallback(this));
	Dialog progressDialog;


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		// initData must run after initView because it writes the hint and focus into inputLayout.
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView()
	{
		setContentView(R.layout.activity_comment);
		progressDialog = UiUtils.getProgressDialog(currentActivity, "");

		// Tapping the background outside the input bar closes the screen through back().
		findViewById(R.id.layout_activity_comment).setOnClickListener(this);

		FaceLinearLayout faceLayout = (FaceLinearLayout) findViewById(R.id.face_ll);
		inputLayout = (InputLinearLayout) findViewById(R.id.inputLinearLayout);
		inputLayout.setOnClickListener(this);

		inputLayout.initView(this, faceLayout, false, new CommentSendListener(this));
	}

	/**
	 * 根据接收到的数据块初始化布局
	 */
	private void initData(){
		Intent intent = getIntent();
		if (intent != null) {

			// 获取被评论的对象
			Serializable object = intent.getSerializableExtra(ReportBean.class.getSimpleName());
			if (object != null && object instanceof ReportBean) {
				post = (ReportBean) object;

				toUserId = "";
				hintText = "评论";
				inputLayout.setHint(hintText);

				Serializable subObject = intent.getSerializableExtra(Comment.class.getSimpleName());
				if (subObject != null && subObject instanceof Comment) {
					Comment oriComment = (Comment) subObject;
					// Replying to one's own comment falls back to a plain comment: toUserId stays
					// empty and the "评论" hint stays.
					if (!oriComment.getMemberId().equals(getUserID())) {
						toUserId = oriComment.getMemberId();
						hintText = "回复 ";
						inputLayout.setHint("回复 @" + oriComment.getMemberName());
					}
				}

				// Focus is taken first; the keyboard itself is shown 100 ms later by
				// ShowKeyboardRunnable, once the layout is posted.
				inputLayout.getEditText().requestFocus();

				// 显示键盘
				inputLayout.postDelayed(new ShowKeyboardRunnable(this), 100);
			}
		}


		// Without a ReportBean in the intent there is nothing to comment on, so the screen closes at
		// once.
		if(post == null){
			back();
		}
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.layout_activity_comment :
				back();
				break;
		}
	}

    @Override public void onCompleted(RequestTask requestTask, Object resultz)
    {
		/**评论返回接口 */
		if (250 == requestTask.getTaskID()) {
			AppLog.e("DortadexApp","——onCompleted = " + resultz.toString() + " " +CommentActivity.this.getClass().getName());
			// Expected shape is Body.Response.result; on "success", Response.comment is an array
			// whose first element is passed to the handler as the message object.
			JSONObject jso = JSON.parseObject(resultz.toString());
			
			JSONObject body = jso.getJSONObject("Body");
			JSONObject response = body.getJSONObject("Response");
			String result = response.getString("result");

			if ("success".equals(result)) {
				//获取 评论结果
				JSONArray commentJsonArray = response.getJSONArray("comment");
				List<Comment> commentList = JSONArray.parseArray(commentJsonArray.toString(), Comment.class);

				Message msg = handler.obtainMessage(MSG_COMMENT_OK, commentList.get(0));
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(MSG_COMMENT_FAILED);
			}
		}
	}

	  @Override public void onError(RequestTask requestTask, Exception ne)
	  {
		/**评论返回接口 */
		if (250 == requestTask.getTaskID()) {
			// Any failure of task 250 is reported only as a network error, without the exception
			// detail.
			handler.sendEmptyMessage(MSG_NETWORK_ERROR);
		}
	  }

	@Override public Context getContext()
	{
		return this;
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
		back();
	}


	final void back()
	{
		if (inputLayout != null)
		{
			inputLayout.hideKeyboardAndEmoji();
		}

		finish();
		UiUtils.startAnimationUpToDown(this);
	}




}
