/*
 * Builds the add-person form, binds RecordLocationService to fill in the current address, and
 * routes taps to SelectItemActivity, a DatePickerDialog and an address edit dialog. Picker results
 * come back through onActivityResult and ComeTimeDateSetListener. The location arrives
 * asynchronously through PeopleAddLocationServiceConnection, which writes locationView, latitude
 * and longitude only while addressEdited is false. The helper listeners in this package read and
 * write the package-private fields directly. actionSave reads rootView, so it must run after
 * onCreateView.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.activity.SelectItemActivity;
import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.MyKeyboard;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Form page for adding a person. Field values reach the shared floatPopuBean only when
 * actionSave runs, not as the user types.
 */
public class PeopleAddFragment extends BaseFloatPopuFragment {
	
	/**
	 * Used as the request code, compared with the result code in onActivityResult, and sent as the
	 * "code" extra; its value 2 equals SocialSecurityFragment.REQUEST_CODE_WORK_TYPE.
	 */
	public static final int REQUEST_CODE_HUKOU = 2;
	/**
	 * Plays the same three roles as REQUEST_CODE_HUKOU, for the residence reason picker.
	 */
	public static final int REQUEST_CODE_RESIDENCE = 3;
	
	/**
	 * The address editor treats these placeholder texts as "no address" and does not prefill them.
	 * The failure text must match the literal that PeopleAddLocationServiceConnection writes.
	 */
	private static final String LOCATING_TEXT = "正在定位...";
	private static final String LOCATION_FAILED_TEXT = "定位失败";
	
	private View rootView;
	
	/**
	 * Package-private so the service connection and the confirm listener can write the address
	 * text into it.
	 */
	TextView locationView;
	/**
	 * Filled only from a located position while addressEdited is false, then copied into
	 * floatPopuBean in actionSave; null if no location arrived.
	 */
	public String latitude;
	public String longitude;
	
	private TextView hukouView;
	
	private TextView residenceReasonView;
	private RelativeLayout otherReasonLayout;
	private EditText otherReasonEdit;
	
	TextView comeTimeView;
	/**
	 * Reset to the current time whenever the dialog is built, so the picker opens on today and not
	 * on the last chosen date.
	 */
	private Calendar calendar = null;
	
	/**
	 * Null until bindLocationService runs; onDestroy unbinds only when it is set.
	 */
	private ServiceConnection serviceConnection;
	/**
	 * Kept even after a manual edit, so the get-location button in the edit dialog can still offer
	 * the located address.
	 */
	LocationBean lastLocation;
	/**
	 * Input limit for the address edit field; typing past it shakes the field.
	 */
	final private int maxLocationLength = 32;
	// set once the user has entered the address by hand, so the located address no longer overwrites it
	boolean addressEdited;
	/**
	 * Latest address text put into locationView, whether located or typed in the edit dialog.
	 */
	String address;
	
	/**
	 * Sent as the "List" extra to SelectItemActivity for the household registration picker.
	 */
	private ArrayList<String> hukouList = new PeopleAddProvinceList(this);
	/**
	 * Options for the residence reason picker; its last entry 其他 must match the check in
	 * onActivityResult.
	 */
	private ArrayList<String> reasonList = new ReasonList(this);
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding happens here because bindLocationService needs getActivity().
		bindLocationService();
	}
	
	private void bindLocationService() {
		Intent mLocationService = new Intent(getActivity(), RecordLocationService.class);
		serviceConnection = new PeopleAddLocationServiceConnection(this);
		// BIND_AUTO_CREATE starts the service if needed; the address reaches the form later
		// through the connection callbacks, so locationView can still show its layout text at
		// first.
		getActivity().bindService(mLocationService, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_float_people_add, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		locationView = (TextView) rootView.findViewById(R.id.tv_location);
		// A tap only shows a hint toast; the long-click listener opens the edit dialog and
		// consumes the event.
		locationView.setOnClickListener(this);
		locationView.setOnLongClickListener(new PeopleAddLocationLongClickListener(this));
		hukouView = (TextView) rootView.findViewById(R.id.stv_hujidi);
		hukouView.setOnClickListener(this);
		
		residenceReasonView = (TextView) rootView.findViewById(R.id.stv_juzhushiyou);
		residenceReasonView.setOnClickListener(this);
		otherReasonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shiyouxiangqing);
		otherReasonEdit = (EditText) rootView.findViewById(R.id.et_shiyouxiangqing);
		
		comeTimeView = (TextView) rootView.findViewById(R.id.family_info_tv_comeTime);
		comeTimeView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_location:
			ToastUtils.toast(getActivity(), "长按可编辑");
			break;
		case R.id.stv_hujidi:
			intent = new Intent(getActivity(), SelectItemActivity.class);
            intent.putExtra("title", "选择户籍地");
            intent.putExtra("allType", "全部户籍地");
            // The current choice is sent as selectItem only when the field is not empty.
            if(!hukouView.getText().toString().equals("")){
                intent.putExtra("selectItem", hukouView.getText().toString());
            }
            intent.putExtra("selectType", "已选户籍地");
            intent.putExtra("code", REQUEST_CODE_HUKOU);
            intent.putStringArrayListExtra("List", hukouList);
            startActivityForResult(intent, REQUEST_CODE_HUKOU);
			break;
		case R.id.family_info_tv_comeTime:
			// The picked date is written by ComeTimeDateSetListener, not returned here.
			createComeTimeDialog(comeTimeView).show();
			break;
		case R.id.stv_juzhushiyou:
			intent = new Intent(getActivity(), SelectItemActivity.class);
            intent.putExtra("title", "选择居住事由");
            intent.putExtra("allType", "全部居住事由");
            if(!residenceReasonView.getText().toString().equals("")){
                intent.putExtra("selectItem", residenceReasonView.getText().toString());
            }
            intent.putExtra("selectType", "已选居住事由");
            intent.putExtra("code", REQUEST_CODE_RESIDENCE);
            intent.putStringArrayListExtra("List", reasonList);
            startActivityForResult(intent, REQUEST_CODE_RESIDENCE);
			break;
		}
	}
	
	protected Dialog createComeTimeDialog(TextView v) {
		calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is applied here;
		// the +1 happens in ComeTimeDateSetListener.
		final Dialog dg = new DatePickerDialog(getActivity(), 3, new ComeTimeDateSetListener(this),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return dg;
	}
	
	@Override
	public void actionSave() {
		// Copies every field from the views, empty or not; nothing is validated here.
		floatPopuBean.domicile = hukouView.getText().toString();
		floatPopuBean.livereason = residenceReasonView.getText().toString();
		floatPopuBean.cometime = comeTimeView.getText().toString();
		// These inputs are looked up by id on each save rather than kept in fields.
		EditText phoneNum = (EditText)rootView.findViewById(R.id.et_phone_num);
		floatPopuBean.mobilephone = phoneNum.getText().toString();
		// This local shadows the address field, which is not changed here.
		EditText address = (EditText)rootView.findViewById(R.id.et_address);
		floatPopuBean.currentaddr = address.getText().toString();
		EditText ownerName = (EditText)rootView.findViewById(R.id.et_owner_name);
		floatPopuBean.houseman = ownerName.getText().toString();
		MyKeyboard ownerIdCard = (MyKeyboard)rootView.findViewById(R.id.et_owner_idcard);
		floatPopuBean.houseidcardno = ownerIdCard.getText().toString();
		EditText houseMantel = (EditText)rootView.findViewById(R.id.et_housemantel);
		floatPopuBean.housemantel = houseMantel.getText().toString();
		floatPopuBean.livereasonremark = otherReasonEdit.getText().toString();
		
		// optaddr gets whatever locationView shows, which may be the failure text when no location
		// was found; latitude and longitude stay at the last located values even after a manual
		// edit.
		floatPopuBean.optaddr = locationView.getText().toString();
		floatPopuBean.latitude = latitude;
		floatPopuBean.longitude = longitude;
	}
	
	@Override
	public void onDestroy() {
		try {
			if (serviceConnection != null) {
				// unbindService throws IllegalArgumentException when the connection is not bound,
				// and the catch absorbs it.
				getActivity().unbindService(serviceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A branch runs only when resultCode and requestCode both equal the same constant, for
        // example 2 and 2 for the household registration picker.
        if(resultCode == REQUEST_CODE_HUKOU)
        {
            switch (requestCode) {
                case REQUEST_CODE_HUKOU:
                    String strValue= data.getStringExtra("selected");
                    
                    hukouView.setText(strValue);
                    break;
            }
        }
        if(resultCode == REQUEST_CODE_RESIDENCE)
        {
            switch (requestCode) {
                case REQUEST_CODE_RESIDENCE:
                	String strValue= data.getStringExtra("selected");
                    residenceReasonView.setText(strValue);
                    // Choosing 其他 shows the free-text reason row, whose text actionSave saves as
                    // livereasonremark; any other choice hides it.
                    if (strValue.equals("其他")) {
                    	otherReasonLayout.setVisibility(View.VISIBLE);
					} else {
						otherReasonLayout.setVisibility(View.GONE);
					}
                    break;
            }
        }
    }
	
	/**
	 * Called from the long-click listener; builds a new dialog on each call.
	 */
	final void showLocationEditDialog() {
		View view = View.inflate(getActivity(), R.layout.layout_edit_location, null);
		InputControlEditText et = (InputControlEditText) view.findViewById(R.id.et_location);
		et.setOnMaxInputListener(maxLocationLength, new OverflowHintListener(this, et));
		
		String address = locationView.getText().toString().trim();
		if (!LOCATION_FAILED_TEXT.equals(address) && !LOCATING_TEXT.equals(address)) {
			et.setText(address);
		}
		
		// The get-location button copies lastLocation's address into the field.
		view.findViewById(R.id.tv_get_location).setOnClickListener(new LocationFillListener(this, et));
		ConfirmDialog cd = new ConfirmDialog(getActivity());
		cd.setContentView(view, 14.0F);
		cd.setBtnCancel("取消", null);
		// The confirm button keeps the dialog open on blank input.
		cd.setBtnConfirm("确认", new PeopleAddLocationConfirmListener(this, et));
		cd.show();
	}
}
