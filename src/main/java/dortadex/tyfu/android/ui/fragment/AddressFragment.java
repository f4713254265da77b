/*
 * Shows and edits the address part of the inherited floatPopuBean record. When the view is
 * created, initViews copies six bean fields into the views, and actionSave copies the current view
 * text back into the same six fields. When the bean's status is 1, tapping either type text opens
 * a RadioDialog built from a fixed option list, and the choice goes to the matching select
 * listener. Any other status hides the picker icons and blocks typing, so actionSave then writes
 * back the values that were loaded.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.tyfu.android.view.MyKeyboard;
import dortadex.tyfu.android.view.RadioDialog;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

public class AddressFragment extends BaseFloatPopuFragment {

    Spinner zhusuoSpinner;
    Spinner juzhuSpinner;
    TextView juzhuTypeText;
    TextView zhusuoTypeText;
    private EditText addressEdit;
    private EditText ownerNameEdit;
    private MyKeyboard idCardKeyboard;
    private EditText houseMantelEdit;
    private View rootView;
    /**
     * Options for the zhusuo picker opened in onClick; the four strings are fixed in
     * HouseTypeList's constructor.
     */
    private ArrayList<String> zhusuoTypes = new HouseTypeList(this);
    private ImageView zhusuoIcon;
    private ImageView juzhuIcon;
    private ArrayList<String> juzhuTypes = new HousingTypeList(this);
    /**
     * Passed to the RadioDialog opened from zhusuoTypeText, so it receives the item the user picks
     * there; juzhuPickerListener plays the same role for juzhuTypeText.
     */
    RadioDialog.ItemSelectListener zhusuoPickerListener = new SetLTextOnSelect(
            this);
    RadioDialog.ItemSelectListener juzhuPickerListener = new SetMTextOnSelect(
            this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView must be assigned before initViews runs, because every lookup in initViews goes
        // through it; with a null parent the fragment manager attaches the returned view itself.
        rootView = inflater
                .inflate(R.layout.fragment_float_people_address, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        zhusuoIcon = (ImageView) rootView.findViewById(R.id.iv_zhusuo_type);
        juzhuIcon = (ImageView) rootView.findViewById(R.id.iv_juzhu_type);
        zhusuoTypeText = (TextView) rootView.findViewById(R.id.stv_zhusuo_type);
        juzhuTypeText = (TextView) rootView.findViewById(R.id.stv_juzhu_type);
        addressEdit = (EditText) rootView.findViewById(R.id.et_address);
        ownerNameEdit = (EditText) rootView.findViewById(R.id.et_owner_name);
        idCardKeyboard = (MyKeyboard) rootView
                .findViewById(R.id.et_owner_idcard);
        houseMantelEdit = (EditText) rootView.findViewById(R.id.et_housemantel);

        // floatPopuBean must already be set by the base class when the view is created, since its
        // fields are read here without any null check.
        addressEdit.setText(floatPopuBean.currentaddr);
        ownerNameEdit.setText(floatPopuBean.houseman);
        idCardKeyboard.setText(floatPopuBean.houseidcardno);
        houseMantelEdit.setText(floatPopuBean.housemantel);
        zhusuoTypeText.setText(floatPopuBean.livetype);
        juzhuTypeText.setText(floatPopuBean.liveapttern);
        // only edit mode 1 allows changing the fields
        if (floatPopuBean.status == 1) {
            zhusuoTypeText.setOnClickListener(this);
            juzhuTypeText.setOnClickListener(this);
        } else {
            zhusuoIcon.setVisibility(View.GONE);
            juzhuIcon.setVisibility(View.GONE);
            // A null key listener makes each EditText ignore typing while still showing its text;
            // the ID card field is a MyKeyboard, so it is disabled instead.
            addressEdit.setKeyListener(null);
            ownerNameEdit.setKeyListener(null);
            houseMantelEdit.setKeyListener(null);
            idCardKeyboard.setEnabled(false);
        }
    }

    @Override
    public void actionSave() {
        // Reads the views directly, so it can only run after onCreateView has built them; an empty
        // field is stored as an empty string, not null.
        floatPopuBean.currentaddr = addressEdit.getText().toString();
        floatPopuBean.houseman = ownerNameEdit.getText().toString();
        floatPopuBean.houseidcardno = idCardKeyboard.getText().toString();
        floatPopuBean.housemantel = houseMantelEdit.getText().toString();
        floatPopuBean.livetype = zhusuoTypeText.getText().toString();
        floatPopuBean.liveapttern = juzhuTypeText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // A new RadioDialog is built on each tap, and each tap hands it the same option list and
        // listener.
        switch (v.getId()) {
        case R.id.stv_zhusuo_type:
            RadioDialog zhusuoPicker = new RadioDialog(getActivity(),
                    zhusuoTypes, zhusuoPickerListener);
            zhusuoPicker.show();
            break;
        case R.id.stv_juzhu_type:
            RadioDialog juzhuPicker = new RadioDialog(getActivity(),
                    juzhuTypes, juzhuPickerListener);
            juzhuPicker.show();
            break;
        default:
            break;
        }
    }
}
