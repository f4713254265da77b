/*
 * Shows and edits a person's contact details (mobile, landline, QQ and email) taken from the
 * shared floatPopuBean when the view is created. actionSave copies them back. The bean must be set
 * before onCreateView runs, and actionSave needs the EditTexts that bindViews finds.
 */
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
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_float_people_contact, null);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone_num);
        telEdit = (EditText) rootView.findViewById(R.id.et_tel_num);
        qqEdit = (EditText) rootView.findViewById(R.id.et_qq);
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        // 设置是否可编辑
        if (floatPopuBean.status != 1) {
            phoneEdit.setKeyListener(null);
            telEdit.setKeyListener(null);
            qqEdit.setKeyListener(null);
            emailEdit.setKeyListener(null);
        }
        phoneEdit.setText(floatPopuBean.mobilephone);
        telEdit.setText(floatPopuBean.telephone);
        qqEdit.setText(floatPopuBean.qq);
        emailEdit.setText(floatPopuBean.email);
    }

    /**
     * Copies the current text back into floatPopuBean, including empty strings.
     */
    @Override
    public void actionSave() {
        floatPopuBean.mobilephone = phoneEdit.getText().toString();
        floatPopuBean.telephone = telEdit.getText().toString();
        floatPopuBean.qq = qqEdit.getText().toString();
        floatPopuBean.email = emailEdit.getText().toString();
    }
}
