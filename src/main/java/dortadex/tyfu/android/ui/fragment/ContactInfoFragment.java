package dortadex.tyfu.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.zhxf.android.R;

/**
 * <p>联系信息Fragment</p>
 */
public class ContactInfoFragment extends BaseFloatPopuFragment {

    private View rootView;

    private EditText telEdit;
    private EditText emailEdit;
    private EditText qqEdit;
    private EditText phoneEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_float_people_contact, null);
        bindViews();
        return rootView;
    }

    /**
     * Input is locked before the fields are filled. setText still works without a key listener, so
     * stored values show even when the fields are not editable.
     */
    private void bindViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone_num);
        telEdit = (EditText) rootView.findViewById(R.id.et_tel_num);
        qqEdit = (EditText) rootView.findViewById(R.id.et_qq);
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        // 设置是否可编辑
        if (FamilyData.editable != 1) {
            phoneEdit.setKeyListener(null);
            telEdit.setKeyListener(null);
            qqEdit.setKeyListener(null);
            emailEdit.setKeyListener(null);
        }
        phoneEdit.setText(FamilyData.phoneNumber);
        telEdit.setText(FamilyData.telNumber);
        qqEdit.setText(FamilyData.qq);
        emailEdit.setText(FamilyData.email);
    }

    /**
     * Copies the current text back into FamilyData, including empty strings.
     */
    @Override
    public void actionSave() {
        FamilyData.phoneNumber = phoneEdit.getText().toString();
        FamilyData.telNumber = telEdit.getText().toString();
        FamilyData.qq = qqEdit.getText().toString();
        FamilyData.email = emailEdit.getText().toString();
    }
}
