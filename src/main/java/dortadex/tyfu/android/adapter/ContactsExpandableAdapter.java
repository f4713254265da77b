/*
 * Lays out an expandable contacts list. It has an optional urgent-contacts group plus departments,
 * which are split by dept_rel into direct (1) and subordinate (0) groups. Group positions form a
 * flat sequence: each non-empty section has a title row (a null group) followed by its group rows.
 * getGroupType and getGroup work out which section and which entry a position refers to from the
 * counts that refreshGroups sets. The scratch fields tempGroup and tempChild are overwritten by
 * every lookup. Children of a department are its users; children of the urgent group are the
 * roles.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.BranchMemberBean;
import dortadex.tyfu.android.bean.DeptBean;
import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 联系人的可折叠列表适配器
 * <p/>
 * 显示紧急联系人和部门信息
 */
public class ContactsExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * One group type for each section: urgent, direct and subordinate.
     */
    public static final int TYPE_COUNT = 3;
    /**
     * 联系人数据
     */
    private ArrayList<BranchMemberBean> roles;
    /**
     * 部门数据
     */
    private ArrayList<DeptBean> depts;
    /**
     * 直属部门（dept_rel==1）,从属部门（dept_rel==0）
     */
    private ArrayList<DeptBean> directDepts, subDepts;

    private Context context;
    /**
     * Number of non-empty sections. Each one adds exactly one title row to getGroupCount.
     */
    private int groupCount;
    private boolean showUrgentContacts;
    /**
     * 标记要显示“紧急联系人”、“直属部门”、“从属部门”的数量
     */
    private int directCount, deptCount, subDeptCount;

    private static final String URGENT_TITLE = "紧急联系人";
    private static final String DIRECT_DEPT_TITLE = "直属部门";
    private static final String SUB_DEPT_TITLE = "从属部门";

    private static final int GROUP_TYPE_URGENT = 0;
    private static final int GROUP_TYPE_DIRECT = 1;

    private DisplayImageOptions options;

    private boolean showCheckBox;

    /**
     * Scratch results shared by getGroup, getChild and the view methods. Nested calls overwrite
     * them, so a value read from them is valid only until the next lookup.
     */
    private Object tempChild;
    private Object tempGroup;

    private final static String TAG = ContactsExpandableAdapter.class.getSimpleName() + "-->";

    /**
     * Stays -1 until getGroupView binds a direct-department group row. After that it holds the
     * position of the last such row that was bound.
     */
    private int directlyDepartmentGroupPosition = -1;

    public ContactsExpandableAdapter(Context context, ArrayList<BranchMemberBean> roles, ArrayList<DeptBean> depts, boolean showUrgentContacts,
                                     boolean showCheckBox) {
        this.context = context;
        this.roles = roles;
        this.depts = depts;
        this.showUrgentContacts = showUrgentContacts;
        this.showCheckBox = showCheckBox;

        directDepts = new ArrayList<DeptBean>();
        subDepts = new ArrayList<DeptBean>();

        options = ImageLoaderHelper.getOptionsRoundRectUserAvatar(context);

        // The counts must be set before the list asks for getGroupCount.
        refreshGroups();
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // Goes through the overridden notifyDataSetChanged, so the sections are recounted before
        // the redraw.
        notifyDataSetChanged();
    }

    public void setDirectlyDepartmentGroupPosition(int directlyDepartmentGroupPosition) {
        this.directlyDepartmentGroupPosition = directlyDepartmentGroupPosition;
    }

    public int getDirectlyDepartmentGroupPosition() {
        return directlyDepartmentGroupPosition;
    }

    /**
     * 重置部门和联系人列表情况
     */
    private void refreshGroups() {
        // With null data the counts keep their earlier values, which are all 0 right after
        // construction, and the lists are not cleared.
        if (roles == null || depts == null) {
            AppLog.e(TAG + "refresh：列表数据为空");
            return;
        }

        directDepts.clear();
        subDepts.clear();

        groupCount = 0;
        directCount = 0;
        // directCount is 1 only when urgent contacts are shown and at least one role exists. It
        // then counts the urgent group as a single row.
        if (showUrgentContacts && roles.size() > 0) {
            groupCount++;
            directCount = 1;
        }
        // Departments whose dept_rel is neither 1 nor 0 are left out of both lists and never
        // shown.
        for (DeptBean dept : depts) {
            if (dept.getDept_rel() == 1) {
                directDepts.add(dept);
            } else if (dept.getDept_rel() == 0) {
                subDepts.add(dept);
            }
        }
        deptCount = directDepts.size();
        if (deptCount > 0) {
            groupCount++;
        }
        subDeptCount = subDepts.size();
        if (subDepts.size() > 0) {
            groupCount++;
        }
    }

    /*
     * 重载,先重新统计分组再刷新列表。
     */
    @Override
    public void notifyDataSetChanged() {
        refreshGroups();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Rows plus title rows. For example, with urgent contacts shown, 2 direct and 1
        // subordinate department, the result is 1+2+1+3 = 7: urgent title, roles, direct title,
        // two departments, subordinate title and one department.
        return directCount + deptCount + subDeptCount + groupCount;
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * 重载：父组分三种类型
     * <p/>
     * 0：紧急联系人，1：直属部门，2：从属部门
     */
    @Override
    public int getGroupType(int groupPosition) {
        // With the 7-row example: positions 0–1 are urgent, positions 2–4 are direct (2 <= 1+2+1),
        // and positions 5–6 are subordinate. The "+1" allows for the direct section's own title
        // row.
        if (directCount > 0) {// 有紧急联系人且大于0个
            if (groupPosition <= directCount) {
                return GROUP_TYPE_URGENT;
            } else if (deptCount > 0 && groupPosition <= directCount + deptCount + 1) {
                return GROUP_TYPE_DIRECT;
            } else if (subDeptCount > 0) {
                return 2;
            }
        } else {// 没有紧急联系人或小于1个
            // Without urgent contacts, positions 0 to deptCount are the direct title and its
            // departments. For example, with 2 direct departments, positions 0–2 are direct.
            if (deptCount > 0 && groupPosition <= deptCount) {
                return GROUP_TYPE_DIRECT;
            } else if (subDeptCount > 0) {
                return 2;
            }
        }
        // Reached only when no section matches the position, for example when every count is 0.
        return GROUP_TYPE_DIRECT;
    }

    /**
     * 参考{@link #getGroupTypeCount()}和 {@link #getGroupType(int)}重载
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a section's title row and the section's entry otherwise. newPosition is
        // the position of the section's first real group, that is, everything before it plus its
        // own title row.
        tempGroup = null;
        int groupType = getGroupType(groupPosition);
        switch (groupType) {
            case GROUP_TYPE_URGENT:
                // Position 0 is the urgent title. Position 1 is the single urgent group, which is
                // the whole roles list.
                if (groupPosition >= 1) {
                    tempGroup = roles;
                }
                break;
            case GROUP_TYPE_DIRECT:
                // With urgent contacts shown, the direct title sits at position directCount+1 = 2,
                // so the first department is at 3. Without them, the title is at 0 and the first
                // department is at 1.
                int newPosition = directCount != 0 ? directCount + 2 : 1;
                if (groupPosition >= newPosition) {
                    tempGroup = directDepts.get(groupPosition - newPosition);
                }
                break;
            case 2:
                // The offset depends on which sections come before. With urgent contacts and 2
                // direct departments it is 1+2+3 = 6: two earlier title rows, the urgent row, two
                // departments, and this section's own title.
                if (directCount == 0) {
                    if (deptCount == 0) {
                        newPosition = 1;
                    } else {
                        newPosition = deptCount + 2;
                    }
                } else {
                    if (deptCount == 0) {
                        newPosition = directCount + 2;
                    } else {
                        newPosition = directCount + deptCount + 3;
                    }
                }
                if (groupPosition >= newPosition) {
                    tempGroup = subDepts.get(groupPosition - newPosition);
                }
                break;
            default:
                break;
        }
        return tempGroup;
    }

    /**
     * 1、参考{@link #getGroup(int)}和 {@link #getGroupType(int)}重载
     * 2、子项由用户或紧急联系人组成
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        tempGroup = getGroup(groupPosition);
        if (tempGroup != null) {
            // A department group counts its users. The urgent group counts all roles. A title row
            // counts 0, so it has nothing to expand.
            return tempGroup instanceof DeptBean ? ((DeptBean) tempGroup).getUsers().size() : roles.size();
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        tempChild = null;
        tempGroup = getGroup(groupPosition);
        if (tempGroup != null) {
            // Any exception during the lookup is printed and the method then returns null.
            try {
                if (tempGroup instanceof DeptBean) {
                    tempChild = ((DeptBean) tempGroup).getUsers().get(childPosition);
                } else {
                    // A department user is looked up with no range check, so an out-of-range index
                    // throws here and is caught below.
                    if (childPosition >= 0 && childPosition <= roles.size()) {
                        tempChild = roles.get(childPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempChild;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 重载
     * <p/>
     * 分组数据为空时显示分组类型标题，否则显示紧急联系人或部门分组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rootView = null;
        int groupType = getGroupType(groupPosition);
        tempGroup = getGroup(groupPosition);
        // A null group is a section title, so it gets the plain title layout instead of a group
        // row.
        if (tempGroup == null) {
            String title = "";
            switch (groupType) {
                case GROUP_TYPE_URGENT:
                    title = URGENT_TITLE;
                    break;
                case GROUP_TYPE_DIRECT:
                    title = DIRECT_DEPT_TITLE;
                    break;
                case 2:
                    title = SUB_DEPT_TITLE;
                    break;
                default:
                    break;
            }
            // Title views are inflated on every call and get no tag, so the tag check below never
            // reuses them as group rows.
            rootView = View.inflate(context, R.layout.listitem_contacts_viewtype, null);
            TextView tv_group_type = (TextView) rootView.findViewById(R.id.tv_group_type);
            tv_group_type.setText(title);
        } else {
            GroupViewHolder holder = null;
            // Reuses the recycled view only if its tag is a GroupViewHolder; otherwise a fresh
            // group layout is inflated.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof GroupViewHolder)) {
                rootView = View.inflate(context, R.layout.listitem_contacts_group, null);

                holder = new GroupViewHolder();
                holder.checkBox = (CheckBox) rootView.findViewById(R.id.cb_arrow);
                holder.nameText = (TextView) rootView.findViewById(R.id.tv_group_name);
                holder.sizeText = (TextView) rootView.findViewById(R.id.tv_group_size);

                rootView.setTag(holder);
            } else {
                rootView = convertView;
                holder = (GroupViewHolder) rootView.getTag();
            }
            switch (groupType) {
                case GROUP_TYPE_URGENT:
                    holder.nameText.setText(URGENT_TITLE);
                    break;
                case GROUP_TYPE_DIRECT:
                    // Records the position and then falls through into case 2, so both department
                    // kinds set their name in the same way.
                    directlyDepartmentGroupPosition = groupPosition;
                case 2:
                    DeptBean entity = (DeptBean) tempGroup;
                    holder.nameText.setText(entity.getName());
                    break;
                default:
                    break;
            }
            // The checkbox in the group row reflects only whether the group is expanded.
            holder.checkBox.setChecked(isExpanded);
            // getChildrenCount calls getGroup again and overwrites tempGroup. That is harmless
            // here, because entity was already read.
            holder.sizeText.setText(getChildrenCount(groupPosition) + "");
        }
        return rootView;
    }

    /**
     * 重载
     * <p/>
     * 子项由用户或紧急联系人组成，参考{@link #getChild(int, int)}
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rootView;
        ChildViewHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChildViewHolder) {
            rootView = convertView;
            holder = (ChildViewHolder) rootView.getTag();
        } else {
            rootView = View.inflate(context, R.layout.listitem_contacts_child, null);

            holder = new ChildViewHolder();
            holder.checkBox = (CheckBox) rootView.findViewById(R.id.cb_select_people);
            holder.avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
            holder.nameText = (TextView) rootView.findViewById(R.id.tv_realname);
            holder.roleText = (TextView) rootView.findViewById(R.id.tv_rolename);

            rootView.setTag(holder);
        }

        // Set on every bind so that recycled views follow the current showCheckBox flag.
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        tempChild = getChild(groupPosition, childPosition);
        if (tempChild != null) {
            if (tempChild instanceof BranchMemberBean) {
                BranchMemberBean entity = (BranchMemberBean) tempChild;
                // Cancels any avatar load still pending on this recycled view, so a user image
                // started for an earlier row cannot land on a role row.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.ic_user_avatar);
                holder.nameText.setText(entity.getName());
                holder.roleText.setText(entity.getRemark());
                // Role rows always show as unchecked; no selection state is kept for them.
                holder.setChecked(false);
            } else if (tempChild instanceof UserBean) {
                UserBean entity = (UserBean) tempChild;
                // A UserBean row loads its avatar through the shared ImageLoader, using the
                // rounded-avatar options. getAvatar must be non-null.
                ImageLoader.getInstance().displayImage(entity.getAvatar().findOriginalUrl(), holder.avatar, options);
                holder.nameText.setText(entity.getRealname());
                holder.roleText.setText((entity.getStatus() == 0 ? "[离线]" : "[在线]") + entity.getRolename());
                // Shows the user's own checked flag, so the selection lives in the UserBean and
                // not in the view.
                holder.setChecked(entity.isChecked());
            }
        }
        return rootView;
    }

    /**
     * 设置所有子项可选
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        private CheckBox checkBox;
        private TextView nameText;
        private TextView sizeText;
    }

    /**
     * Cached views of a contact row. Public, with checked-state accessors that wrap the row's
     * checkbox.
     */
    public static class ChildViewHolder {
        private CheckBox checkBox;
        private ImageView avatar;
        private TextView nameText;
        private TextView roleText;

        public void setChecked(boolean isSelected) {
            checkBox.setChecked(isSelected);
        }

        public boolean isChecked() {
            return checkBox.isChecked();
        }
    }
}
