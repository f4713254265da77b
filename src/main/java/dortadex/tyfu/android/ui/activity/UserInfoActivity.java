/*
 * Profile screen that shows the stored name, phone and avatar at once, then requests fuller user
 * details as task 170 to fill department and post. Tapping the header opens a dialog offering a
 * local picture or the camera. CropHelper results flow through onActivityResult and the
 * CropCallback methods, and onCompressed uploads the image as task 212. A successful upload saves
 * the new path, reloads the avatar and updates the cached user. onCompleted routes every reply by
 * task ID.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.bean.UserInfo;
import dortadex.tyfu.android.bean.UserInfo.Department;
import dortadex.tyfu.android.bean.UserResponse;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.core.TaskExecutor;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.CustomToast;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.utils.crop.CropCallback;
import dortadex.tyfu.android.utils.crop.CropHelper;
import dortadex.tyfu.android.utils.crop.CropParams;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own click, request and crop listener, so all of these callbacks arrive on
 * this instance.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, TaskListener, CropCallback {

	private ImageView avatarImage;// 头像
	private EditText telephoneEdit;// 电话号码
	private TextView usernameText;// 用户名
	private EditText postEdit;// 职务

	private EditText departmentEdit;// 部门

	private ImageView companyStateImage;

	private LinearLayout exitLayout;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dortadex_userinfo);

		View backView = findViewById(R.id.rl_title_bar_back);
		backView.setOnClickListener(this);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_head);
		avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);
		telephoneEdit = (EditText) findViewById(R.id.et_telephone);
		usernameText = (TextView) findViewById(R.id.tv_username);
		postEdit = (EditText) findViewById(R.id.et_post);
		departmentEdit = (EditText) findViewById(R.id.et_department);
		companyStateImage = (ImageView) findViewById(R.id.iv_company_state);

		exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
		// 监听事件
		relativeLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);

		// 初始化显示
		usernameText.setText(AppPreferences.getInstance().getStringKey("dortadex_key_real_name", ""));

		telephoneEdit.setText(AppPreferences.getInstance().getStringKey("dortadex_conf_current_phonenumber", ""));
		// head_path is the path saved after the last successful upload; it shows until
		// fillUserInfo loads the server's avatar.
		loadAvatar(AppPreferences.getInstance().getStringKey("head_path", ""));

		// 请求用户数据
		RequestManager.getInstance().getUserInfo(this, 170);

	}
	
	private void loadAvatar(String headUrl){
		
		// An empty path leaves the current image in place; otherwise the path is passed through
		// AppConstants.getAbsoluteUrl before loading.
		if(!TextUtils.isEmpty(headUrl)){
			ImageLoader.getInstance().displayImage(AppConstants.getAbsoluteUrl(headUrl), avatarImage, ImageLoaderHelper.getOptionsRoundRectUserAvatar(currentActivity));
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bar_back:
			finish();
			UiUtils.startAnimationLeftToRight(this);
			break;

		case R.id.rl_head:// 修改头像
			// cancelNotifications builds and shows the picture source dialog.
			cancelNotifications();
			break;

		case R.id.ll_exit:
			exitDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompleted(RequestTask requestTask, Object response) {
		try {
			String json = response.toString();

			int taskID = requestTask.getTaskID();
			AppLog.e("DortadexApp", "——onCompleted:taskid=" + taskID + ",json=" + json + " " + getClass().getName());

			// Task 170 is the user info request sent from onCreate.
			if (taskID == 170) {
				UserResponse userResponse = JSON.parseObject(json, UserResponse.class);
				if (userResponse.getHeader().isResult()) {
					UserInfo userInfo = userResponse.getBody().getUser();
					if (userInfo != null) {
						fillUserInfo(userInfo);
						SignInBean cacheUser = UserInfoManager.getInstance().getUserById(getUserID());
						// Observers are notified only when a cached entry exists and the
						// avatar or the real name differs from it.
						if (cacheUser != null && (!userInfo.getAvatar().equals(cacheUser.getAvatar()) || !userInfo.getRealname().equals(cacheUser.getRealname()))) {
							// Observers receive a new SignInBean built from the server data.
							SignInBean userInfo2 = new SignInBean(userInfo);
							UserInfoManager.getInstance().notityUserInfoObserver(userInfo2);
						}
					}
				}
			} else if (taskID == 213) {

			} else if (taskID == 212) {
				// Task 212 is the avatar upload started in onCompressed; the crop cache is cleared
				// whatever the result.
				CropHelper.clearCacheDir();
				JSONObject jsonObject = JSON.parseObject(response.toString());
				String result = jsonObject.getString("result");
				// The comparison ignores case, so for example "SUCCESS" also counts as success.
				if (result.compareToIgnoreCase("success") == 0) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					String path = jsonObject.getString("path");
					AppPreferences.getInstance().setStringKey("head_path", path);
					loadAvatar(path);
					// Besides preferences, the cached login user is updated so other observers see
					// the new avatar.
					cacheAvatar(path);
					setResult(Activity.RESULT_OK);
					CustomToast.makeText(getApplicationContext(), R.string.successfully_uploaded_header, Toast.LENGTH_SHORT).show();
				} else {
					CustomToast.makeText(getApplicationContext(), R.string.failure_uploaded_header, Toast.LENGTH_SHORT).show();
				}
			} else if (taskID == 244) {
				AppLog.w("用户注销成功");
			} else {

				// Any other task ID is read as a Body.Response reply whose result string chooses
				// the toast; other result values show no toast but still hide the company state
				// image.
				JSONObject jsonObject = JSON.parseObject(response.toString());
				JSONObject bodyObject = jsonObject.getJSONObject("Body");
				JSONObject result = bodyObject.getJSONObject("Response");

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (result != null) {

					String resultMsg = result.getString("result");
					if ("success".equals(resultMsg)) {
						CustomToast.makeText(getApplicationContext(), R.string.successfully_saved, Toast.LENGTH_SHORT).show();
					} else if ("exist-mobilephone".equals(resultMsg)) {
						CustomToast.makeText(getApplicationContext(), R.string.fails_mob_already_exists, Toast.LENGTH_SHORT).show();
					}

					companyStateImage.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The progress dialog is dismissed after every reply, including replies that threw
			// while parsing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}
	
	/**
	 * Sets the cached login user's original avatar path, notifies observers, then runs
	 * UserInfoUpdateTask on the executor; nothing happens when no cached user exists.
	 */
	private void cacheAvatar(String path){
		
		SignInBean loginUser = UserInfoManager.getInstance().getUserById(getUserID());
		if(loginUser != null){
			
			loginUser.getAvatar().setOriginal(path);
			UserInfoManager.getInstance().notityUserInfoObserver(loginUser);
			TaskExecutor.getInstance().execute(new UserInfoUpdateTask(this, loginUser));
		}
	}

	/**
	 * 填充用户信息
	 */
	private void fillUserInfo(UserInfo user) {

		if (user == null) {
			return;
		}
		// The original-size avatar URL is used, the same kind of value cacheAvatar stores.
		String avatarUrl = user.getAvatar().findOriginalUrl();
		loadAvatar(avatarUrl);

		String departmentName = user.getDept_name();

		// With no current department name, the first department with status 1 is used; if none has
		// status 1, the placeholder text stays. For example, statuses [0, 1, 1] pick the second
		// entry.
		if (TextUtils.isEmpty(departmentName)) {
			// 没有在用部门时显示默认文字
			departmentName = "未填写部门名称";
			ArrayList<Department> departments = user.getDepartments();
			if (departments != null) {
				for (Department department : departments) {
					if (department.getStatus() == 1) {
						departmentName = department.getName();
						break;
					}
				}
			}
		}
		departmentEdit.setText(departmentName);

		// A null role name shows placeholder text, but an empty string is displayed as-is.
		if (user.getRole_name() != null) {
			postEdit.setText(user.getRole_name());
		} else {
			postEdit.setText("未填写职位名称");
		}

	}

	/**
	 * Confirmation dialog for leaving the account; its confirm button uses LoginRedirectListener
	 * and its cancel button just closes the dialog.
	 */
	public void exitDialog() {

		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setContent(R.string.log_out_verification);
		confirmDialog.setBtnConfirm("确认", new LoginRedirectListener(this));
		confirmDialog.setBtnCancel("取消", null);
		confirmDialog.show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key behaves the same as the title bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			UiUtils.startAnimationLeftToRight(this);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onError(RequestTask requestTask, Exception e) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		int taskID = requestTask.getTaskID();
		// Upload failures also clear the crop cache, matching the success path.
		if (taskID == 212) {
			CropHelper.clearCacheDir();
		}
		showToast("网络异常");
		AppLog.e("DortadexApp", "——onError = " + e + " " + getClass().getName() + taskID);
	}
	
	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * The logout request, task 244, is sent and logout2 runs at once without waiting; the reply
	 * only gets logged.
	 */
	public void jumpToLoginActivity() {
		String devid = AppPreferences.getInstance().getStringKey("dortadex_conf_devid", "");
		String token = AppPreferences.getInstance().getStringKey("dortadex_conf_token", "");
		RequestManager.getInstance().Logout(this, 244, devid, token);
		
		logout2();
	}

	/**
	 * The dialog is created lazily on first use and reused afterwards.
	 */
	ConfirmDialog pictureOptionsDialog;

	protected void cancelNotifications() {
		
		if (pictureOptionsDialog == null) {
			AvatarSourceClickListener listener = new AvatarSourceClickListener(this);
			View view = View.inflate(currentActivity, R.layout.layout_select_picture_options, null);
			View localPhotoPickView = view.findViewById(R.id.tv_select_local_picture);
			View takePhotoPickview = view.findViewById(R.id.tv_open_camera);
			localPhotoPickView.setOnClickListener(listener);
			takePhotoPickview.setOnClickListener(listener);

			pictureOptionsDialog = new ConfirmDialog(currentActivity);
			pictureOptionsDialog.setContentView(view);
			pictureOptionsDialog.setBtnCancel("取消", null);
			// Only the cancel button gets a label; the confirm button receives null text and a
			// null listener.
			pictureOptionsDialog.setBtnConfirm(null, null);
		}
		pictureOptionsDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every activity result is passed to CropHelper with this activity as its callback.
		CropHelper.handleResult(this, requestCode, resultCode, intent);
	}

	@Override
	public void onPhotoCropped(Uri uri) {

	}

	@Override
	public void onCompressed(Uri uri) {
		AppLog.w("onCompressed:uri=" + uri + ",uri.getPath()=" + uri.getPath());
		if (uri != null) {
			// The progress dialog stays up during the upload and is dismissed in onCompleted or
			// onError.
			progressDialog = UiUtils.getProgressDialog(this, getResources().getString(R.string.uploaded_header_loading));
			progressDialog.show();
			RequestManager.getInstance().uploadHeaderFile(this, 212, new File(uri.getPath()));
		}

	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailed(String message) {
		showToast("图片剪裁失败: " + message);
	}
	
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Activities that CropHelper asks for are started for a result, so their replies come back
		// through onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	CropParams cropParams;

	@Override
	public CropParams getCropParams() {
		return cropParams;
	}

}
