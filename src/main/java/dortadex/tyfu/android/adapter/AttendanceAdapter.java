/*
 * Builds the rows of an attendance list from one SignApplyBean: the day's sign-in and sign-out
 * (both held in a single SignInnerBean) and the leave applications. buildItems flattens the bean
 * into a mixed Object list, and every refresh path replaces or patches the bean and then calls
 * buildItems again. getView picks a row kind with getItemViewType, which uses instanceof.
 * Attendance rows are then told apart by position, 0 or 1, and each kind has its own layout and
 * view holder. Views are reused only when their tag holds the holder of the matching kind.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.LeaveApply;
import dortadex.tyfu.android.bean.SignApplyBean;
import dortadex.tyfu.android.bean.SignBean;
import dortadex.tyfu.android.bean.SignInnerBean;
import dortadex.tyfu.android.bean.SignResponseBean;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Flat row list, filled only by buildItems. The same SignInnerBean can appear twice in it,
     * once for sign-in and once for sign-out, followed by the leave applications.
     */
    private List<Object> items = new ArrayList<Object>();
    private SignApplyBean info;

    private static final int TYPE_ATTEND = 0;
    private static final int TYPE_LEAVE = 1;

    /**
     * Scratch value that is reassigned for every leave row in getView before it is read, so no row
     * depends on a value left by another.
     */
    private String leaveStatusText = null;

    public AttendanceAdapter(Context context, SignApplyBean info) {
        this.context = context;
        this.info = info;

        buildItems();
    }

    /**
     * Clears and refills items from info. If the begin and end times are both set, the result is
     * [attend, attend, leaves...]; if only the end time is set, it is [attend, leaves...]. info
     * must not be null: the constructor calls this method, and it dereferences info right away.
     */
    private void buildItems() {
        items.clear();

        SignInnerBean signInnerBean = info.getAttend();
        if (signInnerBean != null) {
            if (!TextUtils.isEmpty(signInnerBean.getSign_begin_time())) {
                items.add(signInnerBean);
            }
            if (!TextUtils.isEmpty(signInnerBean.getSign_end_time())) {
                items.add(signInnerBean);
            }
        }

        ArrayList<LeaveApply> applications = info.getLeave();
        if (applications != null && applications.size() > 0) {
            // Sorts the list returned by getLeave in place, using LeaveApply's natural ordering.
            // That ordering sets the order in which leave rows appear.
            Collections.sort(applications);
            for (LeaveApply item : applications) {
                // Applications with an empty or null reason are skipped and get no row.
                if (!TextUtils.isEmpty(item.getReason())) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * 刷新列表的数据
     *
     * @param info 列表数据
     */
    public void notifyDataSetChanged(SignApplyBean info) {
        // Replaces the whole bean, rebuilds the rows and then redraws. The rebuild must come
        // first, or getCount would report the old size.
        this.info = info;
        buildItems();
        super.notifyDataSetChanged();
    }

    /**
     * Only the first SignBean of the response is used, and it replaces the attendance part of the
     * current info. A null or empty attend list returns early, with no rebuild and no redraw.
     */
    public void notifyDataSetChanged(SignResponseBean signResponseBean) {
        ArrayList<SignBean> attend = signResponseBean.getAttend();
        if (attend == null || attend.size() == 0) {
            return;
        }

        SignBean signBean1 = attend.get(0);
        info.setAttend(signBean1);
        buildItems();
        super.notifyDataSetChanged();

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Rows that are neither SignInnerBean nor LeaveApply fall back to BaseAdapter's default type.
     * buildItems adds only those two classes, though.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof SignInnerBean) {
            return TYPE_ATTEND;
        } else if (object instanceof LeaveApply) {
            return TYPE_LEAVE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift after a rebuild.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rootView = convertView;
        if (getItemViewType(position) == TYPE_ATTEND) {
            SignViewHolder holder = null;
            // A recycled view is reused only if its tag is a SignViewHolder. A leave row's view
            // carries an ApplyViewHolder, so it gets a fresh inflate here.
            if (convertView != null && convertView.getTag() instanceof SignViewHolder) {
                holder = (SignViewHolder) convertView.getTag();
            } else {
                rootView = View.inflate(context, R.layout.listitem_sign, null);
                holder = new SignViewHolder();

                holder.statusIcon = (ImageView) rootView.findViewById(R.id.iv_statusIcon);
                holder.timeText = (TextView) rootView.findViewById(R.id.tv_leave_time);
                holder.locationText = (TextView) rootView.findViewById(R.id.tv_location);
                holder.lineDown = rootView.findViewById(R.id.view_line_down);
                rootView.setTag(holder);
            }
            // The line view below the row is hidden on the last row and shown on all others. It
            // must be reset both ways, because recycled views keep their old visibility.
            if (position == items.size() - 1) {
                holder.lineDown.setVisibility(View.GONE);
            } else {
                holder.lineDown.setVisibility(View.VISIBLE);
            }
            SignInnerBean entity = (SignInnerBean) items.get(position);

            // Position 0 is the sign-in row when a begin time exists. Otherwise it is the sign-out
            // row, because buildItems then added the bean only once, for the end time.
            if (position == 0) {
                String attendBeginTime = entity.getSign_begin_time();
                if (TextUtils.isEmpty(attendBeginTime)) {
                    holder.statusIcon.setBackgroundResource(R.drawable.sign_timemoon);

                    String attendEndTime = entity.getSign_end_time();
                    // substring(11, 16) shows the five characters at indexes 11–15, so the end
                    // time string must be at least 16 characters long or this throws.
                    holder.timeText.setText(attendEndTime.substring(11, 16) + " 签退");

                    String attendEndAddress = entity.getSign_end_address();
                    holder.locationText.setText(" " + attendEndAddress);
                } else {
                    holder.statusIcon.setBackgroundResource(R.drawable.sign_timesunlight);

                    holder.timeText.setText(attendBeginTime.substring(11, 16) + " 签到");
                    String attendEndAddress = entity.getSign_begin_address();
                    holder.locationText.setText(" " + attendEndAddress);
                }
            } else if (position == 1) {
                // Position 1 can only be the second copy of the attendance bean, which buildItems
                // adds when both times are set, so it is always the sign-out row.
                holder.statusIcon.setBackgroundResource(R.drawable.sign_timemoon);

                String attendEndTime = entity.getSign_end_time();
                holder.timeText.setText(attendEndTime.substring(11, 16) + " 签退");

                String attendEndAddress = entity.getSign_end_address();
                holder.locationText.setText(" " + attendEndAddress);
            }

        } else if (getItemViewType(position) == TYPE_LEAVE) {

            ApplyViewHolder holder = null;
            // Same tag check as the attendance branch, so an attendance row's view is never bound
            // as a leave row.
            if (convertView != null && convertView.getTag() instanceof ApplyViewHolder) {
                holder = (ApplyViewHolder) convertView.getTag();
            } else {
                rootView = View.inflate(context, R.layout.listitem_apply, null);
                holder = new ApplyViewHolder();

                holder.statusIcon = (ImageView) rootView.findViewById(R.id.iv_statusIcon_for_apply);
                holder.statusText = (TextView) rootView.findViewById(R.id.tv_apply_status);
                holder.statusImage = (ImageView) rootView.findViewById(R.id.iv_apply_status);
                holder.submitTimeText = (TextView) rootView.findViewById(R.id.tv_apply_time);
                holder.startTimeText = (TextView) rootView.findViewById(R.id.tv_start_time);
                holder.stopTimeText = (TextView) rootView.findViewById(R.id.tv_stop_time);
                holder.reasonText = (TextView) rootView.findViewById(R.id.tv_reason);
                holder.lineDown = rootView.findViewById(R.id.view_line_down);
                rootView.setTag(holder);
            }
            if (position == items.size() - 1) {
                holder.lineDown.setVisibility(View.GONE);
            } else {
                holder.lineDown.setVisibility(View.VISIBLE);
            }
            LeaveApply entity = (LeaveApply) items.get(position);
            holder.statusIcon.setBackgroundResource(R.drawable.sign_timeapply);


            String leaveBeginTime = entity.getLeave_begin_time();
            // replaceAll treats "-" as a regex, which matches a literal hyphen, so every hyphen in
            // the time is replaced by a dot.
            leaveBeginTime = leaveBeginTime.replaceAll("-", ".");
            holder.startTimeText.setText(leaveBeginTime + " 开始");

            String leaveEndTime = entity.getLeave_end_time();
            leaveEndTime = leaveEndTime.replaceAll("-", ".");
            holder.stopTimeText.setText(leaveEndTime + " 结束");

            // Maps the type codes "1" to "11" to a leave-type label with a leading space. Any
            // other code gives an empty label. type must be non-null, because equals is called on
            // it.
            String type = entity.getType();
            if (type.equals("1")) {
                leaveStatusText = " 加班";
            } else if (type.equals("2")) {
                leaveStatusText = " 事假";
            } else if (type.equals("3")) {
                leaveStatusText = " 病假";
            } else if (type.equals("4")) {
                leaveStatusText = " 调休";
            } else if (type.equals("5")) {
                leaveStatusText = " 年假";
            } else if (type.equals("6")) {
                leaveStatusText = " 婚假";
            } else if (type.equals("7")) {
                leaveStatusText = " 产假";
            } else if (type.equals("8")) {
                leaveStatusText = " 陪产假";
            } else if (type.equals("9")) {
                leaveStatusText = " 丧假";
            } else if (type.equals("10")) {
                leaveStatusText = " 其他";
            } else if (type.equals("11")) {
                leaveStatusText = " 外勤";
            } else {
                leaveStatusText = "";
            }

            String reason = entity.getReason();
            holder.reasonText.setText("事由:  " + reason);

            String submit_date = entity.getSubmit_date();
            // Shows characters 11–15 of the submit date followed by the leave-type label. The
            // submit date must therefore be at least 16 characters long.
            holder.submitTimeText.setText(submit_date.substring(11, 16) + leaveStatusText);

            int status = entity.getStatus();
            // Status 0, 1 and 2 each set their own icon, text and colour. No other value is
            // handled in this switch.
            switch (status) {
                case 0: {
                    holder.statusImage.setBackgroundResource(R.drawable.sign_leave_unknown);
                    holder.statusText.setText("待审核");
                    holder.statusText.setTextColor(Color.parseColor("#FF8148"));
                    break;
                }
                case 1: {
                    holder.statusImage.setBackgroundResource(R.drawable.sign_leave_adopt);
                    holder.statusText.setText("审核成功");
                    holder.statusText.setTextColor(Color.parseColor("#209B54"));
                    break;
                }
                case 2: {
                    holder.statusImage.setBackgroundResource(R.drawable.sign_leave_noadopt);
                    holder.statusText.setText("审核失败");
                    holder.statusText.setTextColor(Color.parseColor("#FF2424"));
                    break;
                }
            }
        }
        return rootView;
    }

    /**
     * Caches the views of a listitem_sign row, stored as the view's tag.
     */
    private static class SignViewHolder {
        public ImageView statusIcon;
        public TextView timeText;
        public TextView locationText;
        public View lineDown;
    }

    /**
     * Caches the views of a listitem_apply row. The status text and image are private, but the
     * outer class can still use them.
     */
    private static class ApplyViewHolder {
        public ImageView statusIcon;
        public TextView submitTimeText;
        public TextView startTimeText;
        public TextView stopTimeText;
        public TextView reasonText;
        public View lineDown;

        private TextView statusText;
        private ImageView statusImage;
    }

}
