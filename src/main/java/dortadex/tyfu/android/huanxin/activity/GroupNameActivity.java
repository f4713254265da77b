/*
 * Shows a group's name and lets only the owner change it. The IS_GROUP_OWNER extra picks between
 * an editable field with a save control and a read-only text with the save control hidden. Saving
 * trims the input, rejects an empty name with a toast, and closes without a result when the
 * trimmed name equals the original. Otherwise it returns RESULT_OK with the new name under
 * GroupDetailsActivity.GROUP_NAME.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
	public static final String IS_GROUP_OWNER = "isGroupOwner";
	private EditText nameInput;
	private String originalName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to false, giving the read-only view.
		boolean isGroupOwner = getIntent().getBooleanExtra(IS_GROUP_OWNER, false);
		originalName = getIntent().getStringExtra(GroupDetailsActivity.GROUP_NAME);

		setContentView(R.layout.activity_group_name);
		findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.et_group_name);

		if (isGroupOwner) {
			findViewById(R.id.title_right).setOnClickListener(this);
			if (originalName != null) {
				nameInput.setText(originalName);
				// Places the cursor after the existing name.
				nameInput.setSelection(nameInput.length());
			}
		} else {
			TextView nameEditView = (TextView) findViewById(R.id.tv_group_name);
			if (originalName != null) {
				nameEditView.setText(originalName);
			}
			nameEditView.setVisibility(View.VISIBLE);
			nameInput.setVisibility(View.GONE);
			findViewById(R.id.title_right).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.title_right:
			// Trimming turns "  team " into "team", so a name of only spaces becomes empty and is
			// rejected.
			String updateName = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(updateName)) {
				ToastUtils.toast(currentActivity, R.string.group_name_dont_allow_null);
				return;
			}
			// 删除空格后，如果群组名称不改变，直接退出
			if (updateName.equals(originalName)) {
				// Finishing without setResult leaves the result cancelled, so the caller does not
				// rename.
				finish();
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra(GroupDetailsActivity.GROUP_NAME, updateName));
			finish();
			break;
		case R.id.rl_title_bar_back:
			finish();
			
			break;
		default:
			break;
		}
	}

}
