/*
 * Shows a flat list of UserBean rows, using the same child layout as the contacts list: avatar,
 * real name, online or offline prefix with the role name, and an optional checkbox. The checkbox
 * state is read from each user's checked flag, and its visibility follows showCheckBox, which
 * setShowCheckBox changes before a redraw.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 用户列表适配器
 * <p/>
 * 显示人员
 */
public class UserListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. getCount treats null as empty, but getItem and getView still
     * index into this list.
     */
    private ArrayList<UserBean> users;

    private Context context;
    private boolean showCheckBox;

    private DisplayImageOptions options;


    public UserListAdapter(Context context, ArrayList<UserBean> users, boolean showCheckBox) {
        this.context = context;
        this.users = users;
        this.showCheckBox = showCheckBox;

        options = ImageLoaderHelper.getOptionsRoundRectUserAvatar(context);
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * Redraws at once, so every visible row picks up the new checkbox visibility.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        UserViewHolder holder;
        // Reuses the recycled view only if its tag is a UserViewHolder; otherwise the layout is
        // inflated again.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof UserViewHolder) {
            rootView = convertView;
            holder = (UserViewHolder) rootView.getTag();
        } else {
            rootView = View.inflate(context, R.layout.listitem_contacts_child, null);

            holder = new UserViewHolder();
            holder.checkBox = (CheckBox) rootView.findViewById(R.id.cb_select_people);
            holder.avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
            holder.nameText = (TextView) rootView.findViewById(R.id.tv_realname);
            holder.roleText = (TextView) rootView.findViewById(R.id.tv_rolename);

            rootView.setTag(holder);
        }

        // Visibility is set on every bind, because recycled views keep whatever they showed
        // before.
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        UserBean entity = users.get(position);
        // Status 0 gets the offline prefix and any other value the online prefix. getAvatar must
        // be non-null for the image load.
        ImageLoader.getInstance().displayImage(entity.getAvatar().findOriginalUrl(), holder.avatar, options);
        holder.nameText.setText(entity.getRealname());
        holder.roleText.setText((entity.getStatus() == 0 ? "[离线]" : "[在线]") + entity.getRolename());
        holder.checkBox.setChecked(entity.isChecked());

        return rootView;
    }

    /**
     * Cached views of one user row, stored as the row's tag.
     */
    public static class UserViewHolder {
        public CheckBox checkBox;
        private ImageView avatar;
        private TextView nameText;
        private TextView roleText;
    }
}
