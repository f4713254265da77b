/*
 * Builds the employment and social insurance page from the shared floatPopuBean and writes the
 * view texts back in actionSave. floatPopuBean.status decides whether the pickers respond and the
 * inputs accept typing, and floatPopuBean.isjob decides whether the company and insurance rows are
 * shown. Yes/no and contract type use RadioDialog, and work type uses SelectItemActivity with its
 * result read in onActivityResult. Insurance type uses a multi-choice ConfirmDialog built in
 * showDialog. Listener classes in this package receive this fragment and use its package-private
 * views.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.ui.activity.SelectItemActivity;
import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.RadioDialog;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

/**
 * Employment and social insurance page. It loads floatPopuBean when its views are built and writes it
 * back in actionSave.
 */
public class SocialSecurityFragment extends BaseFloatPopuFragment {
	
	/**
	 * Used both as the request code and as the expected result code in onActivityResult; same
	 * value as PeopleAddFragment.REQUEST_CODE_HUKOU.
	 */
	public static final int REQUEST_CODE_WORK_TYPE = 2;
	
	private View rootView;
	
	/**
	 * Package-private so the select listeners in this package can update these views.
	 */
	TextView employedView;
	TextView workTypeView;
	TextView contractTypeView;
	
	private ImageView employedIcon;
	private ImageView workTypeIcon;
	private ImageView contractTypeIcon;
	private ImageView insuranceTypeIcon;
	
	TextView insuranceTypeView;
	EditText socialSecurityCardEdit;
	EditText companyNameEdit;
	EditText companyPhoneEdit;
	EditText companyAddressEdit;
	/**
	 * Rebuilt on each showDialog call.
	 */
	private ConfirmDialog insuranceDialog;
	
	/**
	 * Option lists for RadioDialog (yes/no, contract type) and for SelectItemActivity (work type).
	 */
	private ArrayList<String> employedList = new SocialSecurityYesNoList(this);
	private ArrayList<String> workTypeList = new JobTypeList(this);
	private ArrayList<String> contractTypeList = new ContractTypeList(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_float_people_social_security, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		employedIcon = (ImageView) rootView.findViewById(R.id.iv_shifou_jiuye);
		workTypeIcon = (ImageView) rootView.findViewById(R.id.iv_work_type);
		contractTypeIcon = (ImageView) rootView.findViewById(R.id.iv_hetong_type);
		insuranceTypeIcon = (ImageView) rootView.findViewById(R.id.iv_baoxian_type);
		
		employedView = (TextView) rootView.findViewById(R.id.stv_shifou_jiuye);
		workTypeView = (TextView) rootView.findViewById(R.id.stv_work_type);
		contractTypeView = (TextView) rootView.findViewById(R.id.stv_hetong_type);
		companyNameEdit = (EditText) rootView.findViewById(R.id.et_danwei_name);
		companyPhoneEdit = (EditText) rootView.findViewById(R.id.et_danwei_phone);
		companyAddressEdit = (EditText) rootView.findViewById(R.id.et_danwei_address);
		socialSecurityCardEdit = (EditText) rootView.findViewById(R.id.et_socsec_card);
		insuranceTypeView = (TextView) rootView.findViewById(R.id.et_baoxian_type);
		
		// Only status 1 makes the pickers clickable; any other value leaves them without
		// listeners.
		if (floatPopuBean.status == 1) {
			employedView.setOnClickListener(this);
			workTypeView.setOnClickListener(this);
			contractTypeView.setOnClickListener(this);
			
			// Insurance type opens the multi-choice dialog through ShowDialogClickListener, not
			// through this fragment's onClick.
			insuranceTypeView.setOnClickListener(new ShowDialogClickListener(this));
		} else {
			// read-only: hide the selection arrows and block typing
			employedIcon.setVisibility(View.GONE);
			workTypeIcon.setVisibility(View.GONE);
			contractTypeIcon.setVisibility(View.GONE);
			insuranceTypeIcon.setVisibility(View.GONE);
			
			// A null key listener stops keyboard input while the text stays visible.
			companyNameEdit.setKeyListener(null);
			companyPhoneEdit.setKeyListener(null);
			companyAddressEdit.setKeyListener(null);
			socialSecurityCardEdit.setKeyListener(null);
		}
		
		// isjob 0 hides the job rows; 1 shows them and fills them from floatPopuBean; any other
		// value leaves visibility and text as the layout defines them.
		if (floatPopuBean.isjob == 0) {
			employedView.setText("否");
			companyNameEdit.setVisibility(View.GONE);
			companyPhoneEdit.setVisibility(View.GONE);
			companyAddressEdit.setVisibility(View.GONE);
			workTypeView.setVisibility(View.GONE);
			contractTypeView.setVisibility(View.GONE);
			socialSecurityCardEdit.setVisibility(View.GONE);
			insuranceTypeView.setVisibility(View.GONE);
		} else if (floatPopuBean.isjob == 1) {
			employedView.setText("是");
			companyNameEdit.setVisibility(View.VISIBLE);
			companyPhoneEdit.setVisibility(View.VISIBLE);
			companyAddressEdit.setVisibility(View.VISIBLE);
			workTypeView.setVisibility(View.VISIBLE);
			contractTypeView.setVisibility(View.VISIBLE);
			socialSecurityCardEdit.setVisibility(View.VISIBLE);
			insuranceTypeView.setVisibility(View.VISIBLE);
			
			companyNameEdit.setText(floatPopuBean.jobunitname);
			companyPhoneEdit.setText(floatPopuBean.jobunittelephone);
			companyAddressEdit.setText(floatPopuBean.jobunitaddr);
			workTypeView.setText(floatPopuBean.jobtype);
			contractTypeView.setText(floatPopuBean.contracttype);
			socialSecurityCardEdit.setText(floatPopuBean.socialcardno);
			insuranceTypeView.setText(floatPopuBean.socialtype);
		}
	}
	
	@Override
	public void actionSave() {
		// Maps the displayed yes/no text back to a code: 是 gives 1, 否 gives 0, anything else,
		// including empty text, gives 3. For these characters the ignore-case compare acts as
		// plain equality.
		if(employedView.getText().toString().compareToIgnoreCase("是") == 0){
			floatPopuBean.isjob = 1;
		}else if(employedView.getText().toString().compareToIgnoreCase("否") == 0){
			floatPopuBean.isjob = 0;
		}else{
			floatPopuBean.isjob = 3;
		}
		// Job fields are saved even when hidden, with whatever text those views hold.
		floatPopuBean.jobtype = workTypeView.getText().toString();
		floatPopuBean.contracttype = contractTypeView.getText().toString();
		floatPopuBean.socialtype = insuranceTypeView.getText().toString();
		floatPopuBean.jobunitname = companyNameEdit.getText().toString();
		floatPopuBean.jobunittelephone = companyPhoneEdit.getText().toString();
		floatPopuBean.jobunitaddr = companyAddressEdit.getText().toString();
		floatPopuBean.socialcardno = socialSecurityCardEdit.getText().toString();
	}

	public void showDialog() {
		// checkItem has one flag per label, so both arrays must keep the same length of five.
		String[] item = { "养老","医疗", "失业","工伤" , "生育"};
		boolean[] checkItem = new boolean[5];
		String text = insuranceTypeView.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < item.length; i++) {
				// Matching is by substring, so a saved text containing 养老 and 医疗 pre-checks
				// entries 0 and 1, whatever separator it uses.
				if (text.contains(item[i])) {
					checkItem[i] = true;
				}
			}
		}
		final StringBuilder sb = new StringBuilder();
		// The same checkItem array goes to both the dialog and the confirm listener, together with
		// the empty sb and the labels.
		insuranceDialog = new ConfirmDialog(getActivity(), item, checkItem);
		insuranceDialog.setBtnConfirm("确定", new MultiChoiceConfirmListener(this, checkItem, sb, item));
		insuranceDialog.setBtnCancel("取消", null);
		insuranceDialog.show();
	}
	
	@Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.stv_shifou_jiuye:
            	new RadioDialog(getActivity(), employedList, employedSelectListener).show();
                break;
            case R.id.stv_work_type:
            	intent = new Intent(getActivity(), SelectItemActivity.class);
                intent.putExtra("title", "选择职业类型");
                intent.putExtra("allType", "全部职业类型");
                // The current work type is sent as selectItem only when the field is not empty.
                if(!workTypeView.getText().toString().equals("")){
                    intent.putExtra("selectItem", workTypeView.getText().toString());
                }
                intent.putExtra("selectType", "已选职业类型");
                intent.putExtra("code", REQUEST_CODE_WORK_TYPE);
                intent.putStringArrayListExtra("List", workTypeList);
                startActivityForResult(intent, REQUEST_CODE_WORK_TYPE);
                break;
            case R.id.stv_hetong_type:
            	new RadioDialog(getActivity(), contractTypeList, contractTypeSelectListener).show();
                break;
        }
    }
	
    /**
     * Built with this fragment during construction, before any view exists; they run only after a
     * RadioDialog choice.
     */
    RadioDialog.ItemSelectListener employedSelectListener = new SwitchVisibilityListener(SocialSecurityFragment.this);
    RadioDialog.ItemSelectListener contractTypeSelectListener = new TextSelectListener(SocialSecurityFragment.this);
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in PeopleAddFragment, resultCode and requestCode must both equal 2 for the picked
        // work type to be shown.
        if(resultCode == REQUEST_CODE_WORK_TYPE)
        {
            switch (requestCode) {
                case REQUEST_CODE_WORK_TYPE:
                    String strValue= data.getStringExtra("selected");
                    workTypeView.setText(strValue);
                    break;
            }
        }
    }
}
