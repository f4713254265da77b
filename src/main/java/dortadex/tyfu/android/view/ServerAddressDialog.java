/*
 * Dialog for choosing the server base URL, either picked from a spinner of presets or typed into a
 * field. Picking a preset copies it into the field through ServiceSpinnerListener. Commit stores
 * the field's trimmed text in preferences and closes, while cancel just closes. The
 * spinnerInitialized flag, shared with the listener, keeps the spinner's first selection event
 * from overwriting the field.
 */
package dortadex.tyfu.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

/**
 * 服务器地址配置对话框
 */
public class ServerAddressDialog extends Dialog implements View.OnClickListener {

	private Context context;
	EditText service_address;
	/**
	 * The spinner's adapter is built from this array, so spinner positions index it directly.
	 */
	String presetUrls[] = { "http://x.example/lbs",
			"http://main.x.example/lbswork",
			"http://v.service.example/lbswork",
			"http://172.16.0.187:8080/lbswork",};
	/**
	 * Starts false and is set by the listener on its first callback.
	 */
	boolean spinnerInitialized;

	public ServerAddressDialog(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public void init() {
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(context, R.layout.dialog_config_url, null);
		setContentView(view);

		service_address =(EditText) view.findViewById(R.id.service_address);
		Spinner sp_address = (Spinner) view.findViewById(R.id.sp_address);
		sp_address.setAdapter(getAdapter(presetUrls));
		sp_address.setOnItemSelectedListener(new ServiceSpinnerListener(this));

		Button btn_commit = (Button) view.findViewById(R.id.commit);
		Button btn_cancel = (Button) view.findViewById(R.id.cancel);

		btn_commit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Preselects the preset equal to the current base URL. With no match the spinner stays at
		// position 0.
		for (int j = 0; j < presetUrls.length; j++) {
			if (AppConstants.getBaseUrl().equals(presetUrls[j])) {
				sp_address.setSelection(j);
				break;
			}
		}
	}

	/**
	 * init does not fill the field, so it stays empty until this is called.
	 */
	public void refreshUI() {
		service_address.setText(AppConstants.getBaseUrl());
	}



	public ArrayAdapter<String> getAdapter(String[] list) {
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line, list);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return spinnerAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commit:
				// An empty field keeps the dialog open and shows a toast instead.
				if(TextUtils.isEmpty(service_address.getText().toString())){

					ToastUtils.toast(context, "服务器地址不能为空");
				}else {
					// The trimmed address is stored under "dortadex_base_url". The dialog closes
					// only after a non-empty entry has been stored.
					AppPreferences.getInstance().setStringKey(
							"dortadex_base_url",
							(service_address.getText().toString().trim())
					);
					this.dismiss();
				}
				break;
			// Closes without storing anything typed.
			case R.id.cancel:
				this.dismiss();
				break;
		}
	}
}
