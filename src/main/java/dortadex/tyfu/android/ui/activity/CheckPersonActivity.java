package dortadex.tyfu.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.MyKeyboard;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 人员核查: looks a person up by ID number (typed, or read from the card by ScanIDCardActivity)
 * and shows the backend's match in CheckShowResultActivity.
 */
public class CheckPersonActivity extends BaseSubActivity implements View.OnClickListener, TaskListener {

	LinearLayout contentLayout;
	private MyKeyboard idCardEdit;
	private Dialog progressDialog;

	@Override
	protected int cancelNotifications() {
		return R.layout.activity_check_person;
	}

	@Override
	protected void adjustDisplayDensity() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		contentLayout.setOnTouchListener(new FocusRequestTouchListener(this));
		idCardEdit = (MyKeyboard) findViewById(R.id.et_idcard_num);
		findViewById(R.id.btn_check).setOnClickListener(this);
		findViewById(R.id.btn_scan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check:
			Map<String, String> params = new HashMap<String, String>();
			params.put("cardno", idCardEdit.getText().toString().trim());
			progressDialog = UiUtils.getProgressDialog(this, getString(R.string.check_idcard_info));
			progressDialog.show();
			RequestManager.getInstance().sendIDCardNum(this, 228, params);
			break;
		case R.id.btn_scan:
			// Type 1: the scan opens ScanIDResultActivity, which sends the card to the same check.
			Intent intent = new Intent(this, ScanIDCardActivity.class);
			intent.putExtra(ScanIDCardActivity.EXTRA_TYPE, ScanIDCardActivity.MODE_ONE);
			startActivity(intent);
			break;
		}
	}

	/** Body result 2 carries the matched record, 1 means nobody matched, 0 a refused request. */
	@Override
	public void onCompleted(RequestTask task, Object result) {
		try {
			JSONObject resultObj = JSON.parseObject(result.toString());
			JSONObject header = resultObj.getJSONObject("header");
			if (!header.getBoolean("result")) {
				showToast(header.getString("errmsg"));
				return;
			}
			JSONObject body = resultObj.getJSONObject("body");
			int status = body.getIntValue("result");
			if (status == 2) {
				Intent intent = new Intent(this, CheckShowResultActivity.class);
				intent.putExtra("result", body.getJSONObject("data").toString());
				startActivity(intent);
			} else if (status == 1) {
				showToast(body.getString("message"));
			} else {
				showToast(body.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.recognized_failed);
		} finally {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		progressDialog.dismiss();
		showToast("网络异常,核查失败");
	}

	@Override
	public Context getContext() {
		return this;
	}
}
