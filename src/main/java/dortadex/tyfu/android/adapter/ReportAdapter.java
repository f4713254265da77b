/*
 * Builds the rows of a report feed. getView inflates or reuses a row and then fills it in three
 * passes: bindBaseInfo for author, place, time, text, level, type and status; bindMedia for the
 * picture grid, video and voice; and bindComments for the comment lines. Each clickable part gets
 * a small listener object from this package that holds this adapter. Through the adapter's
 * package-visible fields, those listeners reach the host activity and the optional
 * OnItemActionListener. Rows are recycled, so most bind steps set visibility in both branches to
 * keep a previous report's state from showing.
 */
package dortadex.tyfu.android.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.bean.AvatarBean;
import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.huanxin.views.PraiseTextView;
import dortadex.tyfu.android.huanxin.views.SpannableTextView;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.utils.VideoThumbnailUtils;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.tyfu.android.AppConstants;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter implements SpannableTextView.OnMemberClickListener {

	/**
	 * Callbacks the host supplies for row actions. onClickComment receives a null comment from the
	 * report's comment button and the tapped comment from a comment line.
	 */
	public static interface OnItemActionListener {
		void onClickDelete(ReportBean report);

		void onClickComment(LinearLayout commentsLayout, ReportBean report,
				Comment comment);
	}

	private List<ReportBean> reports;
	/**
	 * Package-visible so the listener classes can read it. It may be null, and the comment
	 * listeners check for that before calling it.
	 */
	OnItemActionListener itemListener;
	/**
	 * Package-visible host activity. It is used to inflate views and, from the listener classes,
	 * to start screens, show toasts and reach system services.
	 */
	BaseActivity activity;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions videoOptions;
	/**
	 * A single column count shared by the picture grid and its adapter.
	 */
	private static final int NUM_COLUMNS = 3;

	/**
	 * Image options are built once per adapter and shared by all rows.
	 */
	public ReportAdapter(BaseActivity activity, List<ReportBean> reports) {
		this.reports = reports;
		this.activity = activity;
		avatarOptions = ImageLoaderHelper
				.getOptionsRoundRectUserAvatar(this.activity);
		videoOptions = ImageLoaderHelper.getOptionsVideoImage();
	}
	
	/**
	 * Listeners read itemListener when they are clicked, so rows bound before this call also see
	 * the new value.
	 */
	public void setOnClickItemListener(OnItemActionListener l) {
		itemListener = l;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return reports == null || reports.size() == 0 ? 0 : reports.size();
	}

	@Override
	public ReportBean getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// List.get.
		return reports == null || reports.size() == 0 ? null : reports
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportHolder reportHolder;

		// A plain TextView is returned as the row when there is no data.
		if (reports == null || reports.size() == 0) {
			convertView = new TextView(activity);
		} else {
			// A TextView convertView is that placeholder. It has no ReportHolder tag, so it is
			// replaced by a freshly inflated row instead of being reused.
			if (convertView == null || convertView instanceof TextView) {
				// Inflating with a null parent means the row layout's root layout parameters are
				// not applied.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.listitem_myreport, null);
				reportHolder = new ReportHolder(convertView);
				convertView.setTag(reportHolder);
			} else {
				reportHolder = (ReportHolder) convertView.getTag();
			}

			ReportBean report = reports.get(position);
			// Each bind pass resets the views it owns, so the order of the three calls does not
			// matter.
			bindBaseInfo(reportHolder, report);
			bindMedia(reportHolder, report);
			bindComments(reportHolder, report);

			// set the last divider invisible
			if (position == getCount() - 1) {
				// Only the last row hides its divider. Both branches set visibility because a
				// recycled row may have been the last one before.
				reportHolder.divider.setVisibility(View.GONE);
			} else {
				reportHolder.divider.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private void bindBaseInfo(final ReportHolder holder, final ReportBean report) {
		// With no avatar, any pending image load on this view is cancelled first. Otherwise a late
		// load for the previous report could overwrite the default picture.
		if (report.getMemberAvatar() == null) {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.ic_user_avatar);
		} else {
			// 用户头像图
			ImageLoader.getInstance().displayImage(
					report.getMemberAvatar().findOriginalUrl(), holder.avatar,
					avatarOptions);
		}

		// 用户名
		if (report.getMemberName() == null) {
			// Falls back to the member id when no name is present.
			holder.username.setText(report.getMemberId());
		} else {
			holder.username.setText(report.getMemberName());
		}

		String location = report.getAddress();
		// An address_type of 1 appends a manual-entry tag to the address text; any other value
		// adds nothing.
		String suffix = report.getAddress_type() == 1 ? "(手动输入)" : "";
		holder.location.setText(location+suffix);
		holder.datetime.setText(DateTimeUtils.getTimestampString(report
				.getCreatedAt()));

		String content = report.getContent();
		// Empty content hides the text and removes the long-press copy, so a recycled row cannot
		// copy a previous report's text.
		if (TextUtils.isEmpty(content)) {
			holder.content.setVisibility(View.GONE);
			holder.content.setOnLongClickListener(null);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			// The text is set as SPANNABLE so that extractMention2Link can add spans to the
			// displayed text afterwards.
			holder.content.setText(FaceManager.getInstance().convertString(
					activity, content), TextView.BufferType.SPANNABLE);
			FaceManager.extractMention2Link(holder.content);
			holder.content
					.setOnLongClickListener(new ReportLongClickListener(this, report));
		}

	  // The location text always opens the map; MapOpenListener itself rejects reports without
	  // coordinates.
	  holder.location.setOnClickListener(new MapOpenListener(this, report));
	  // 催单按钮不响应点击
	  holder.remindButton.setOnClickListener(new NoOpClickListener(this));

	  // 等级为0时按1处理；1级及以下不显示等级标签
    int level = report.getWarnLevel();

    if (level == 0) {
        level = 1;
    }
    
    if(level <= 1){
      holder.reportLevel.setVisibility(View.GONE);
    }else{
      // Levels above 1 index the priority tables one lower. For example, level 3 reads
      // PRIORITY_ICONS[2] and PRIORITY_LABELS[2].
      level--; 
      holder.reportLevel.setVisibility(View.VISIBLE);
      holder.reportLevel.setBackgroundResource(AppConstants.PRIORITY_ICONS[level]);
      holder.reportLevel.setText(AppConstants.PRIORITY_LABELS[level]);
    }
    // 处理隐藏Type and process 状态
    try
    {
      // Type and status show only when UserInfoManager allows it; otherwise both are hidden. Any
      // exception in this block, such as an index outside STATUS_LABELS, is only logged, and the
      // views already set keep their values.
      if (UserInfoManager.getInstance().isShowReportType())
      {
        String tname = report.getTname();

        if (TextUtils.isEmpty(tname))
        {
          holder.reportType.setVisibility(View.GONE);
        } else
        {
          holder.reportType.setText(tname);
          holder.reportType.setVisibility(View.VISIBLE);
        }
        // A substatus of 0 hides the status. Any other value is used directly as the STATUS_LABELS
        // index, so 2 shows STATUS_LABELS[2].
        int index = report.getSubstatus();

        if (index == 0)
        {
          holder.processStatus.setVisibility(View.GONE);
        } else
        {
          holder.processStatus.setText(AppConstants.STATUS_LABELS[index]);
          holder.processStatus.setVisibility(View.VISIBLE);
        }
      } else
      {
        holder.reportType.setVisibility(View.GONE);
        holder.processStatus.setVisibility(View.GONE);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
	}

	private void bindMedia(final ReportHolder holder, final ReportBean report) {
		// picture
		ArrayList<AvatarBean> pictures = report.getPicture();
		// A null or empty picture list hides the grid.
		if (pictures != null && pictures.size() > 0) {
			ArrayList<String> picUrls = new ArrayList<String>();
			for (AvatarBean picBean : pictures) {
				// The grid shows each picture's small-size URL, while the gallery receives the
				// full AvatarBean list.
				String normalAvatarUrl = picBean.findSmallUrl();
				picUrls.add(normalAvatarUrl);
			}

			// A new grid adapter is built on every bind, so a recycled grid gets only this
			// report's picture URLs. The adapter is given 9 through setMaxCount.
			ImageGridAdapter gridAdapter = new ImageGridAdapter(activity,
					picUrls, NUM_COLUMNS);
			gridAdapter.setMaxCount(9);
			holder.pictureGrid.setNumColumns(NUM_COLUMNS);
			holder.pictureGrid.setVisibility(View.VISIBLE);
			holder.pictureGrid.setAdapter(gridAdapter);

			holder.pictureGrid
					.setOnItemClickListener(new GalleryOpenListener(this, pictures));
		} else {
			holder.pictureGrid.setVisibility(View.GONE);
		}

		// video
		String videoUrl = report.getLinkurl();
		if (!TextUtils.isEmpty(videoUrl)) {
			holder.videoContainer.setVisibility(View.VISIBLE);
			// Clearing the background first keeps a recycled row from showing the old report's
			// frame while the new image loads.
			holder.videoBackground.setBackgroundDrawable(new BitmapDrawable());

			String multipicUrl = report.getFirstPicUrl();
			// Without a first picture URL, the thumbnail is made from the video itself; otherwise
			// that picture is loaded as the cover.
			if (TextUtils.isEmpty(multipicUrl)) {
				// set tag of the view to identify the thumbnail request
				holder.videoBackground.setTag(videoUrl);
				VideoThumbnailUtils.createVideoThumbnail(holder.videoBackground);
			} else {
				ImageLoader.getInstance().displayImage(
						AppConstants.getAbsoluteUrl(multipicUrl),
						holder.videoBackground, videoOptions);
			}

			// A tap on the container plays this report's link URL.
			holder.videoContainer.setOnClickListener(new VideoPlayListener(
					this, report));
		} else {
			holder.videoContainer.setVisibility(View.GONE);
			// Clearing the listener means the hidden container keeps no tie to an earlier report.
			holder.videoContainer.setOnClickListener(null);
		}

		// audio
		String audioUrl = report.getVoiceurl();
		if (!TextUtils.isEmpty(audioUrl)) {
			holder.mediaControlContainer.setVisibility(View.VISIBLE);
			// 处理音频点击事件
			holder.mediaControlIcon
					.setOnClickListener(new AudioPlayListener(this, audioUrl));
			// Values above 1000 are treated as milliseconds and the rest as seconds. So 65000 goes
			// to formatDuration, 42 goes to formatTime, and 0 shows a no-duration text; exactly
			// 1000 counts as seconds.
			float duration = report.getVoiceDurationTime();
			if (duration == 0) {
				holder.voiceTime.setText("未获取到时长");
			} else if (duration > 1000) {
				// 语音毫秒转换成"00:00"格式
				holder.voiceTime.setText(UiUtils
						.formatDuration((int) duration));
			} else {
				// 语音秒数转换成"00's"的格式
				holder.voiceTime.setText(UiUtils.formatTime((int) duration));
			}
		} else {
			holder.mediaControlContainer.setVisibility(View.GONE);
			holder.mediaControlIcon.setOnClickListener(null);
			// Resetting the text keeps a recycled row from showing an old duration.
			holder.voiceTime.setText("");
		}
	}

	private void bindComments(final ReportHolder holder, final ReportBean report) {

		// comment button
		holder.commentButton.setOnClickListener(new CommentClickListener(this, report, holder));
		// New listeners are made on every bind so they hold the current report rather than a
		// recycled row's old one.
		holder.deleteButton.setOnClickListener(new DeleteReportClickListener(this, report));

		// add the specified comments. 
		// reset the comments list firstly
		holder.commentsContainer.removeAllViews();

		// Comment lines are rebuilt from scratch on every bind, one inflated view per comment, in
		// list order.
		ArrayList<Comment> commentBeans = report.getCommentBeans();
		if (commentBeans != null && commentBeans.size() > 0) {
			final int commentsSize = commentBeans.size();
			for (int i = 0; i < commentsSize; i++) {
				Comment comment = commentBeans.get(i);
				addCommentItemView(holder.commentsContainer, comment, report);
			}
			// The praise-and-comments block shows only when the report has at least one comment.
			holder.praiseCommentsContainer.setVisibility(View.VISIBLE);
		} else {
			holder.praiseCommentsContainer.setVisibility(View.GONE);
		}
	}


	/**
	 * These fields are shared across addCommentItemView calls and overwritten by each call, so
	 * they only refer to the most recently added line.
	 */
	private View commentView;
	private CommentHolder commentHolder;

	/**
	 * Public, so a caller holding a row's comments layout can append a line directly without a
	 * full rebind.
	 */
	public void addCommentItemView(final LinearLayout commentsLayout,
			final Comment comment, final ReportBean report) {

		// Shows the layout's direct parent when that parent is a LinearLayout. This matters when a
		// line is appended to a row whose comment area was hidden.
		ViewParent parent = commentsLayout.getParent();
		if (parent instanceof LinearLayout) {
			((LinearLayout) parent).setVisibility(View.VISIBLE);
		}

		commentView = View.inflate(activity, R.layout.listitem_comment_singleline, null);
		if (commentHolder == null) {
			commentHolder = new CommentHolder();
		}
		commentHolder.contentText = (SpannableTextView) commentView
				.findViewById(R.id.stv_comment);

		String content = comment.getContent();

		// Empty content gives a blank line without the long-press copy.
		if (TextUtils.isEmpty(content)) {
			commentHolder.contentText.setText("");
			commentView.setOnLongClickListener(null);
		} else {
			// This adapter is passed in as the member-click listener, and its onMemberClick does
			// nothing.
			commentHolder.contentText.setCommentText(comment, this, activity);
			FaceManager.extractMention2Link(commentHolder.contentText);
			commentView
					.setOnLongClickListener(new CommentLongClickListener(this, content));
		}

		// Every line forwards taps together with its own comment, including a blank line.
		commentView.setOnClickListener(new CommentItemClickListener(this, report, commentsLayout, comment));

		commentsLayout.addView(commentView);
	}

	/**
	 * Required by SpannableTextView.OnMemberClickListener; taps on members are ignored.
	 */
	@Override
	public void onMemberClick(Comment comment) {
		// pass
	}

	public static class CommentHolder {

		// for comments item
		private SpannableTextView contentText;

	}

	/**
	 * Caches a report row's child views once per inflated row. The private fields are still
	 * readable by the enclosing ReportAdapter, and commentsContainer is package-visible for
	 * CommentClickListener.
	 */
	public static class ReportHolder {
		// for report item
		private ImageView avatar;
		private TextView username;
		private TextView location;
		private TextView content;
		private TextView datetime;
		private Button remindButton;
		private TextView reportLevel;
    private TextView reportType;
    private TextView processStatus;
		private UnScrollGridView pictureGrid;
		private FrameLayout videoContainer;
		private ImageView videoBackground;
		private FrameLayout mediaControlContainer;
		private ImageView mediaControlIcon;
		private TextView voiceTime;

		// for praise and comment item
		private PraiseTextView praiseText;
		private TextView commentButton;
		private TextView deleteButton;
		private ImageView praiseIcon;
		private SpannableTextView praiseContentText;
		private LinearLayout praiseCommentsContainer;
		LinearLayout commentsContainer;
		
		private View divider;

		public void fillData(int position) {

		}

		/**
		 * Every id looked up here must exist in listitem_myreport, the layout that getView
		 * inflates.
		 */
		public ReportHolder(View container) {
			// basic info
			avatar = (ImageView) container.findViewById(R.id.iv_user_avator);
			username = (TextView) container.findViewById(R.id.tv_username);
			location = (TextView) container.findViewById(R.id.tv_location);
			content = (TextView) container.findViewById(R.id.tv_content);
			datetime = (TextView) container.findViewById(R.id.tv_datetime);
			remindButton = (Button) container.findViewById(R.id.btn_remind);
			reportLevel = (TextView) container
					.findViewById(R.id.tv_report_level);
			reportType = (TextView) container
          .findViewById(R.id.tv_report_type);
			processStatus = (TextView) container
          .findViewById(R.id.tv_process_status);
			// media
			pictureGrid = (UnScrollGridView) container
					.findViewById(R.id.gv_picture);
			videoContainer = (FrameLayout) container
					.findViewById(R.id.fl_video);
			videoBackground = (ImageView) container
					.findViewById(R.id.iv_video_background);
			mediaControlContainer = (FrameLayout) container
					.findViewById(R.id.fl_media_control);
			mediaControlIcon = (ImageView) container
					.findViewById(R.id.iv_media_control);
			voiceTime = (TextView) container.findViewById(R.id.tv_voice_time);
			// praise and comment
			praiseText = (PraiseTextView) container
					.findViewById(R.id.ptv_praise);
			commentButton = (TextView) container
					.findViewById(R.id.tv_comment);
			deleteButton = (TextView) container.findViewById(R.id.tv_delete);
			praiseIcon = (ImageView) container.findViewById(R.id.iv_praise);
			praiseContentText = (SpannableTextView) container
					.findViewById(R.id.stv_praise);
			praiseCommentsContainer = (LinearLayout) container
					.findViewById(R.id.ll_praise_comments);
			commentsContainer = (LinearLayout) container
					.findViewById(R.id.ll_comments);
			// divider between the report item
			divider = container.findViewById(R.id.view_divider);
		}
	}

	private static final String CLOSED_MESSAGE = "该条上报消息已关闭";
}
