/*
 * Shows the results of an ID-card scan in editable fields, lets the user pick and crop an avatar,
 * and submits the card data with the avatar file to the server. onCreate first calls
 * adjustDisplayDensity, which pulls the scan arrays, the avatar path and any error text from the
 * launching intent. It then fills the fields from those arrays. Tapping the avatar row opens a
 * photo-source dialog; crop results come back through onActivityResult and CropHelper into
 * onCompressed, which replaces headerPath. Submitting sends request 227, whose reply arrives in
 * onCompleted or onError; both close the shared progress dialog.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.crop.CropCallback;
import dortadex.tyfu.android.utils.crop.CropHelper;
import dortadex.tyfu.android.utils.crop.CropParams;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ScanIDResultActivity extends BaseActivity implements
        View.OnClickListener, TaskListener, CropCallback {
    private ImageView avatarView;
    private EditText nameEdit;
    private EditText sexEdit;
    private EditText nationEdit;
    private EditText bornEdit;
    private EditText addressEdit;
    private EditText numEdit;

    /**
     * Both arrays come from the "GetFieldName" and "GetRecogResult" intent extras and are read
     * index by index; fieldNames only limits how far the fill loop runs.
     */
    String[] fieldNames;
    String[] recogResults;
    /**
     * Starts as the "HeaderPath" extra and is later replaced by onCompressed; at submit it must
     * name an existing file.
     */
    private String headerPath;

    /**
     * Built lazily on the first submit and reused for later ones; onCompleted and onError dismiss
     * it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.send_info)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_head)).setOnClickListener(this);
        avatarView= (ImageView) findViewById(R.id.iv_user_avatar);
        nameEdit = (EditText) findViewById(R.id.et_name);
        sexEdit = (EditText) findViewById(R.id.et_sex);
        nationEdit = (EditText) findViewById(R.id.et_nation);
        bornEdit = (EditText) findViewById(R.id.et_born);
        addressEdit = (EditText) findViewById(R.id.et_address);
        numEdit = (EditText) findViewById(R.id.et_num);
        // Must run before loadAvatar and the fill loop, because it assigns headerPath, fieldNames
        // and recogResults; with the order swapped the avatar and every field would stay empty.
        adjustDisplayDensity();
        loadAvatar(headerPath);
        // 按字段序号填入识别结果
        if (null != fieldNames && null != recogResults) {
            // Index 0 is skipped and indices 1 to 6 map to name, sex, nation, birth date, address
            // and number; higher indices are ignored. Indices beyond the end of recogResults
            // are skipped.
            for (int i = 1; i < fieldNames.length && i < recogResults.length; i++) {
                // A null entry leaves that field as the layout set it; e.g. fieldNames of length 8
                // and recogResults of length 5 let i run 1 to 4, filling name, sex, nation and
                // birth date while address and number stay blank.
                if (null != recogResults[i])
                    switch (i) {
                        case 1:
                            nameEdit.setText(recogResults[i]);
                            break;
                        case 2:
                            sexEdit.setText(recogResults[i]);
                            break;
                        case 3:
                            nationEdit.setText(recogResults[i]);
                            break;
                        case 4:
                            bornEdit.setText(recogResults[i]);
                            break;
                        case 5:
                            addressEdit.setText(recogResults[i]);
                            break;
                        case 6:
                            numEdit.setText(recogResults[i]);
                            break;
                        default:
                            break;
                    }
            }
        }
    }

    /**
     * Despite its name, this method only loads the intent extras and, when the scan failed or
     * reported an error, shows a notice dialog.
     */
    private void adjustDisplayDensity() {
        Intent intent = getIntent();
        if (null != intent) {
            String exception = intent.getStringExtra("exception");
            headerPath = intent.getStringExtra("HeaderPath");
            fieldNames = intent.getStringArrayExtra("GetFieldName");
            recogResults = intent.getStringArrayExtra("GetRecogResult");
            // 识别失败,提醒用户手动完善
            if (null == fieldNames || null == recogResults || fieldNames.length == 0
                    || recogResults.length == 0 || !TextUtils.isEmpty(exception)) {
                // The exception text wins over the default tip; with valid arrays and a non-empty
                // exception the dialog still shows, and onCreate still fills the fields.
                String tips = "扫描失败,请手动完善资料";
                if (!TextUtils.isEmpty(exception)) {
                    tips = exception;
                }
                ConfirmDialog dialog = new ConfirmDialog(currentActivity, "", tips);
                // The dismiss listener gets this activity; the dialog does not stop the fields
                // from being filled.
                dialog.setBtnConfirm("确认", new ResultDialogDismissListener(this));
                dialog.show();
            }
        }
    }

    /**
     * A null or empty path skips loading, so whatever avatar is showing stays.
     */
    private void loadAvatar(String path) {
        if (!TextUtils.isEmpty(path)) {
            ImageLoaderHelper.displayImageFromFile(path, avatarView, ImageLoaderHelper.getOptionsRoundRectUserAvatar(currentActivity));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                //设置头像
                cancelNotifications();
                break;
            case R.id.send_info:// 请求录入身份证信息网络请求
                String nation = nationEdit.getText().toString();
                String born = bornEdit.getText().toString();
                String address = addressEdit.getText().toString();
                String num = numEdit.getText().toString();
                // 实名认证
                if (!TextUtils.isEmpty(nation) && !TextUtils.isEmpty(born)
                        && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(num)) {
                    Map<String, String> valueMap = new HashMap<>();
                    valueMap.put("cardno", num);
                    valueMap.put("realname", nameEdit.getText().toString());
                    valueMap.put("gender", sexEdit.getText().toString());
                    valueMap.put("nation", nation);
                    valueMap.put("birthdate", born);
                    // The issuing unit is a fixed literal, not a scan result.
                    valueMap.put("issueunit", "北京市海淀区双清路派出所");
                    valueMap.put("address", address);
                    // The avatar check comes after the field check, so missing fields produce the
                    // "complete info" toast first.
                    if (TextUtils.isEmpty(headerPath)) {
                        showToast("请选择头像");
                        return;
                    }
                    File file = new File(headerPath);
                    if (file.exists()) {
                        // Task ID 227 is the key onCompleted and onError use to recognise this
                        // reply.
                        RequestManager.getInstance().sendIDCardData(this, 227, file, valueMap);
                        // Built once and made non-cancelable so the user cannot close it while the
                        // upload is in flight; later submits reuse it.
                        if (progressDialog == null) {
                            progressDialog = UiUtils.getProgressDialog(this, getResources().getString(R.string.check_idcard_info));
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();
                    } else {
                        showToast("请选择头像");
                    }
                } else {
                    showToast("请完善信息后提交");
                }
                break;
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onCompleted(RequestTask task, Object result) {
        // Logging happens before the task ID check, so every completed task is logged.
        AppLog.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
        int taskID = task.getTaskID();
        if (227 == taskID) {
            try {
                JSONObject resultObj = null;
                resultObj = JSON.parseObject(result.toString());
                JSONObject headerObj = resultObj.getJSONObject("header");
                // A missing header, or a missing result key inside it, unboxes a null Boolean and
                // throws; the catch below turns that into the generic failure toast.
                if (headerObj.getBoolean("result")) {
                    JSONObject bodyObj = resultObj.getJSONObject("body");
                    // getIntValue yields 0 for an absent key, so a body without result takes the
                    // status-0 branch.
                    int status = bodyObj.getIntValue("result");
                    if(status ==0){
                        // Status 0 reads "msg" while status 1 reads "message"; any other status
                        // shows nothing and only closes the dialog.
                        showToast(resultObj.getJSONObject("body").getString("msg"));
                    }else if (2 == status) {
                        JSONObject data = bodyObj.getJSONObject("data");
                        // Status 2 hands the data object to CheckShowResultActivity as a JSON
                        // string; this activity stays open beneath it.
                        Intent intent = new Intent(this, CheckShowResultActivity.class);
                        intent.putExtra("result",data.toString());
                        startActivity(intent);
                    } else if (1 == status) {
                        showToast(resultObj.getJSONObject("body").getString("message"));
                    }
                } else {
                    JSONObject header = resultObj.getJSONObject("header");
                    showToast(header.getString("errmsg"));
                }
            } catch (Exception e) {
                // Parse failures are printed and reported to the user; the finally block still
                // dismisses the dialog for every 227 response.
                e.printStackTrace();
                showToast("保存信息失败");
            } finally {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(RequestTask task, Exception error) {
        // The dialog is closed before the ID check, so a failure of any task closes it; only task
        // 227 also gets a toast.
        progressDialog.dismiss();
        if (227 == task.getTaskID()) {
            showToast("网络异常,保存信息失败");
        }
    }

    @Override
    public Context getContext() {
        // Gives the request layer this activity as its Context, as TaskListener requires.
        return this;
    }

    // 弹出选择框
    ConfirmDialog photoOptionsDialog;
    protected void cancelNotifications() {
        // The dialog is built on the first tap and the same instance is shown again on later taps.
        if (photoOptionsDialog == null) {
            // One listener instance handles both the local-picture and the camera option.
            PhotoSourceClickListener clickListener = new PhotoSourceClickListener(this);
            View localPictureView = View.inflate(currentActivity, R.layout.layout_select_picture_options, null);
            // 获取布局文件中的控件
            View tv_select_local_picture = localPictureView.findViewById(R.id.tv_select_local_picture);
            View tv_open_camera = localPictureView.findViewById(R.id.tv_open_camera);
            // 添加监听器
            tv_select_local_picture.setOnClickListener(clickListener);
            tv_open_camera.setOnClickListener(clickListener);

            photoOptionsDialog = new ConfirmDialog(currentActivity);
            photoOptionsDialog.setContentView(localPictureView);
            photoOptionsDialog.setBtnCancel("取消", null);
            // Null text and listener for the confirm button, so cancel is the only button meant
            // for use.
            photoOptionsDialog.setBtnConfirm(null, null);
        }
        photoOptionsDialog.show();

    }

    //图片剪裁
    CropParams cropParams;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to CropHelper with this activity as its CropCallback; request codes
        // are not filtered here.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public CropParams getCropParams() {

        return cropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {

    }

    @Override
    public void onCompressed(Uri uri) {
        // Replaces the scanned avatar path, so the next submit uploads the compressed image.
        headerPath = uri.getPath();//获取压缩后的图片地址
        loadAvatar(headerPath);
        AppLog.w("onCompressed:" + "uri=" + uri + ",uri.getPath()=" + uri.getPath());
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
        // Starting for result routes the reply back through onActivityResult to CropHelper.
        startActivityForResult(intent, requestCode);
    }

}
