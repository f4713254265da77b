/*
 * Edits a person's basic identity record (name, ID number, sex, nation, birth date, address and up
 * to three photos) held in the shared floatPopuBean. onCreateView fills the views from the bean
 * and, when status is 1, wires the pickers, the ID-card scanner and the photo grid. Picker results
 * come back through onActivityResult, a dialog callback or small listener classes that write
 * straight into the package-visible views. A photo goes from takePhoto through onActivityResult
 * and uploadPhotos to background compression, whose callback inserts it into photoPaths.
 * actionSave copies the views and photo slots back into the bean.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.adapter.ImageGridAdapter;
import dortadex.tyfu.android.bean.AvatarBean;
import dortadex.tyfu.android.huanxin.util.ImageCompressTask;
import dortadex.tyfu.android.ui.activity.CameraActivity;
import dortadex.tyfu.android.ui.activity.FloatPopuDetailsActivity;
import dortadex.tyfu.android.ui.activity.GalleryActivity;
import dortadex.tyfu.android.ui.activity.ScanIDCardActivity;
import dortadex.tyfu.android.ui.activity.SelectItemActivity;
import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.MyKeyboard;
import dortadex.tyfu.android.view.RadioDialog;
import dortadex.tyfu.android.view.UnScrollGridView;
import dortadex.tyfu.android.AppConstants;
import dortadex.zhxf.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>基本信息Fragment</p>
 */
public class PeopleInfoFragment extends BaseFloatPopuFragment implements AdapterView.OnItemClickListener,
        ImageGridAdapter.OnDeletePhotoListener,
        RadioDialog.ItemSelectListener {

    /**
     * Request codes that onActivityResult matches to decide how to read each returned Intent.
     */
    private static final int REQUEST_CAPTURE_PHOTO = 1;
    private static final int REQUEST_SELECT_NATION = 2;
    private static final int REQUEST_SCAN_ID_CARD = 3;
    private static final int REQUEST_PICK_GALLERY = 3;

    /**
     * Option lists, built once per fragment: the sex list goes to RadioDialog and the nation list
     * to SelectItemActivity.
     */
    private ArrayList<String> sexList = new GenderList(this);
    private ArrayList<String> nationList = new NationList(this);


    private View rootView;
    // 控件
    private MyKeyboard idCardKeyboard;
    private EditText usernameEdit;
    private EditText addressEdit;
    private ImageView sexIcon;
    private ImageView nationIcon;
    private ImageView birthdayIcon;
    /**
     * Package-visible so the listener, runnable and callback classes in this package can update or
     * focus them directly.
     */
    TextView birthdayView;
    TextView sexView;
    TextView nationView;
    LinearLayout layoutAll;
    private UnScrollGridView photoGridView;

    /**
     * Set by takePhoto before the camera starts and read by uploadPhotos after it returns, so it
     * only holds the latest capture.
     */
    private String capturedPhotoPath;//图片绝对路径

    /**
     * Grid entries in slot order: 0, 1 and 2 match photo_path, photo_front_path and
     * photo_back_path. In editable local mode a trailing "2130837504" entry is the cell that
     * onItemClick treats as add-photo.
     */
    ArrayList<String> photoPaths;
    ImageGridAdapter photoAdapter;

    /**
     * Filled from a scan result; index i of both arrays describes the same recognized field.
     */
    private String[] fieldNames, recogResults;


    /**
     * Start time of view creation, used only to log elapsed milliseconds after each setup stage.
     */
    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_float_people_input_info, null);
        startTime = System.currentTimeMillis();
        bindViews();
        AppLog.warn("initViews用时：" + (System.currentTimeMillis() - startTime));
        return rootView;
    }

    /**
     * Looks up every view, fills them from floatPopuBean, builds the photo list and adapter, and
     * applies editability last, once the adapter and list exist. floatPopuBean is read throughout,
     * so it must be set before onCreateView.
     */
    private void bindViews() {

        Button scanBtn = (Button) rootView.findViewById(R.id.btn_scan);

        sexIcon = (ImageView) rootView.findViewById(R.id.iv_sex);
        nationIcon = (ImageView) rootView.findViewById(R.id.iv_nation);
        birthdayIcon = (ImageView) rootView.findViewById(R.id.iv_birthday);
        birthdayView = (TextView) rootView.findViewById(R.id.ctv_birthday);
        sexView = (TextView) rootView.findViewById(R.id.stv_sex);
        // These touch listeners only move focus and return false, so the click listeners set
        // further down still fire.
        sexView.setOnTouchListener(new SexTouchListener(this));
        nationView = (TextView) rootView.findViewById(R.id.stv_nation);
        nationView.setOnTouchListener(new NationTouchListener(this));
        idCardKeyboard = (MyKeyboard) rootView.findViewById(R.id.et_idcard_num);

        layoutAll=(LinearLayout) rootView.findViewById(R.id.ll_all);
        // Touching blank areas of the form moves focus onto this layout.
        layoutAll.setOnTouchListener(new LayoutTouchListener(this));


        usernameEdit = (EditText) rootView.findViewById(R.id.et_username);
        addressEdit = (EditText) rootView.findViewById(R.id.et_address);
        photoGridView = (UnScrollGridView) rootView.findViewById(R.id.gv_floatpeo_photo);

        AppLog.warn("初始化控件用时：" + (System.currentTimeMillis() - startTime));
        // initViews
        usernameEdit.setText(floatPopuBean.realname);
        idCardKeyboard.setText(floatPopuBean.cardno);
        sexView.setText(floatPopuBean.gender);
        nationView.setText(floatPopuBean.nation);
        birthdayView.setText(floatPopuBean.birthdate);
        addressEdit.setText(floatPopuBean.address);

        // Built back to front so positions stay aligned: once a later slot is present, every
        // earlier empty one is set to "" in both list and bean. Examples: only back "b" gives ["",
        // "", "b"]; only front "f" gives ["", "f"]; nothing set gives an empty list.
        photoPaths = new ArrayList<>();
        if (!TextUtils.isEmpty(floatPopuBean.photo_back_path)) {
            photoPaths.add(floatPopuBean.photo_back_path);
        }
        if (photoPaths.size() > 0) {
            if (TextUtils.isEmpty(floatPopuBean.photo_front_path)) floatPopuBean.photo_front_path = "";
            photoPaths.add(0, floatPopuBean.photo_front_path);
        } else if (!TextUtils.isEmpty(floatPopuBean.photo_front_path)) {
            photoPaths.add(0, floatPopuBean.photo_front_path);
        }
        if (photoPaths.size() > 0) {
            if (TextUtils.isEmpty(floatPopuBean.photo_path)) floatPopuBean.photo_path = "";
            photoPaths.add(0, floatPopuBean.photo_path);
        } else if (!TextUtils.isEmpty(floatPopuBean.photo_path)) {
            photoPaths.add(0, floatPopuBean.photo_path);
        }
        AppLog.warn("填充数据用时：" + (System.currentTimeMillis() - startTime));
        photoAdapter = new ImageGridAdapter(getActivity().getApplicationContext(), photoPaths);
        photoAdapter.setMaxCount(3);
        // Called before any add-photo entry is appended, so the count covers only photos loaded
        // from the bean.
        photoAdapter.setNotEditablePictureSize(photoPaths.size());
        photoGridView.setAdapter(photoAdapter);
        AppLog.warn("初始化图片GridView用时：" + (System.currentTimeMillis() - startTime));
        // 设置是否可编辑
        if (floatPopuBean.status == 1) {
            scanBtn.setOnClickListener(this);
            birthdayView.setOnClickListener(this);
            nationView.setOnClickListener(this);
            sexView.setOnClickListener(this);
            // The add-photo entry and delete support exist only for local photos; photos of a
            // server record can only be previewed.
            if (isLocalData()) {
                photoPaths.add("2130837504");
                photoAdapter.setOnDeletePhotoListener(this);
            }
            photoGridView.setOnItemClickListener(this);
            // In the details screen the ID number field and scan button are usable only for local
            // records; other host activities leave them as the layout sets them.
            if (floatPopuActivity instanceof FloatPopuDetailsActivity) {
                boolean isLocalData = ((FloatPopuDetailsActivity) floatPopuActivity).isLocalData();
                idCardKeyboard.setEnabled(isLocalData);
                scanBtn.setVisibility(isLocalData ? View.VISIBLE : View.GONE);
            }
        } else {
            scanBtn.setVisibility(View.GONE);
            sexIcon.setVisibility(View.GONE);
            nationIcon.setVisibility(View.GONE);
            birthdayIcon.setVisibility(View.GONE);
            usernameEdit.setKeyListener(null);
            addressEdit.setKeyListener(null);
            idCardKeyboard.setEnabled(false);
        }
        AppLog.warn("设置是否可编辑用时：" + (System.currentTimeMillis() - startTime));
    }


    /**
     * Photos are local files, except in the details screen showing a record from the server.
     */
    private boolean isLocalData() {
        return !(floatPopuActivity instanceof FloatPopuDetailsActivity)
                || ((FloatPopuDetailsActivity) floatPopuActivity).isLocalData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add-photo entry starts a capture; any other cell opens GalleryActivity with every
        // real photo. Local paths are turned into file URLs and server paths are passed as they
        // are.
        if (photoPaths.get(position).equals("2130837504")) {
            // 打开照相
            try {
                // If file creation or starting the camera fails, the error is caught and shown as
                // a toast, and the previous capturedPhotoPath is kept.
                capturedPhotoPath = takePhoto(true);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast(floatPopuActivity, "拍照权限受到限制或照片文件创建失败");
            }
        } else {
            // 打开图片预览
            ArrayList<AvatarBean> avatars = new ArrayList<>();
            for (String path : photoPaths) {
                if (!path.equals("2130837504")) {
                    // 文件路径
                    if (isLocalData()) {
                        avatars.add(new AvatarBean(AppConstants.getFileUrl(path), true));
                        continue;
                    }
                    // 网络图片路径
                    avatars.add(new AvatarBean(path, false));
                }
            }
            Intent intent = new Intent(floatPopuActivity, GalleryActivity.class);
            intent.putExtra("image_avatars", avatars);
            // The tapped position is used as the gallery's start index. Skipping the add-photo
            // entry does not shift earlier positions, because that entry is always last.
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    }

    @Override
    public void onDelete(int position) {
        // The stored file is deleted before its entry is dropped. The position indexes photoPaths
        // directly, so it must match the adapter's order.
        StorageUtils.delete(photoPaths.get(position));//删除文件夹中存储的图片
        photoPaths.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectItem(String value) {
        // The only RadioDialog created here is the sex one, so the chosen value always goes to
        // sexView.
        sexView.setText(value);
    }

    private String takePhoto(boolean system_camera) throws Exception {
        // The file name comes from a format string filled with the current time as
        // yyyyMMdd_HHmmss.
        File picFile = StorageUtils.getSdcardFile(floatPopuActivity.getString(R.string.format_picture_filename, DateTimeUtils.format("yyyyMMdd_HHmmss", new Date())));
        Intent intent;
        // The only caller passes true, so the system camera writes to the file URI. The
        // CameraActivity branch would take the path through extras instead; both return with
        // REQUEST_CAPTURE_PHOTO.
        if (system_camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        } else {
            intent = new Intent(floatPopuActivity, CameraActivity.class);
            intent.putExtra("EXTRA_KEY_FROM_OTHER_APP", true);
            intent.putExtra("EXTRA_KEY_MEDIA_TYPE", 1);
            intent.putExtra("EXTRA_KEY_OUTPUT_FILE", picFile.toString());
        }
        startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        // The path is returned at once, before any image has been written to it.
        return picFile.toString();
    }

    @Override
    public void onClick(View v) {
        // Reached only for the four views given this click listener when status is 1.
        switch (v.getId()) {
            case R.id.stv_sex:
                RadioDialog sexDialog = new RadioDialog(getActivity(), sexList, this);
                sexDialog.show();
                break;
            case R.id.stv_nation:
                // select nation
                Intent intent = new Intent(getActivity(), SelectItemActivity.class);
                intent.putExtra("title", "选择民族");
                intent.putExtra("allType", "全部民族");
                // The current nation is sent for preselection only when the field has text.
                if (!nationView.getText().toString().equals(""))
                    intent.putExtra("selectItem", nationView.getText().toString());
                intent.putExtra("selectType", "已选民族");

                intent.putExtra("code", 2);
                intent.putStringArrayListExtra("List", nationList);

                startActivityForResult(intent, REQUEST_SELECT_NATION);
                break;
            case R.id.ctv_birthday:
                // The dialog opens on today's date rather than the shown birth date;
                // BirthdayDateSetListener writes the picked date into birthdayView.
                createBirthdayDialog(birthdayView).show();
                break;
            case R.id.btn_scan:
                Intent scanIntent = new Intent(getActivity(), ScanIDCardActivity.class);
                scanIntent.putExtra("type", 2);
                startActivityForResult(scanIntent, REQUEST_SCAN_ID_CARD);
            default:
                break;
        }
    }

    private void handleRecognizeResult(Intent data) {
        // ScanIDCardActivity supplies the head image path plus parallel arrays of field names and
        // recognized values.
        String HeaderPath = data.getStringExtra("HeaderPath");
        fieldNames = data.getStringArrayExtra("GetFieldName");
        recogResults = data.getStringArrayExtra("GetRecogResult");
        // The head image goes just before the last entry, the add-photo cell, and only when the
        // list is not empty.
        if (photoPaths.size() > 0) {
            photoPaths.add(photoPaths.size() - 1, HeaderPath);
        }
        getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
        if (fieldNames != null) {
            // Recognized values are copied by index: 1 name, 2 sex, 3 nation, 4 birth date, 5
            // address, 6 ID number. Index 0 and any index past 6 are skipped, and recogResults
            // must be at least as long as fieldNames.
            for (int i = 1; i < fieldNames.length; i++) {
                if (recogResults[i] != null) {
                    switch (i) {
                        case 1:
                            usernameEdit.setText(recogResults[i]);
                            break;
                        case 2:
                            sexView.setText(recogResults[i]);
                            break;
                        case 3:
                            nationView.setText(recogResults[i]);
                            break;
                        case 4:
                            // Expects year-month-day and keeps each part as given, so "1990-05-12"
                            // shows as 1990年05月12日.
                            String[] birthday = recogResults[i].split("-");
                            birthdayView.setText(birthday[0] + "年" + birthday[1] + "月" + birthday[2] + "日");
                            break;
                        case 5:
                            addressEdit.setText(recogResults[i]);
                            break;
                        case 6:
                            idCardKeyboard.setText(recogResults[i]);
                            break;
                    }
                }
            }
        }
    }


    /**
     * 创建birthdayDialog
     */
    protected Dialog createBirthdayDialog(final TextView v) {
        // Uses the Holo light theme, starting on the current year, month and day, each read from
        // its own Calendar instance.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT, new BirthdayDateSetListener(this),
                Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
                .get(Calendar.MONTH), Calendar.getInstance().get(
                Calendar.DAY_OF_MONTH));

        return datePickerDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 is handled like RESULT_OK; any other code, including a cancel, leaves the
        // form unchanged.
        if (resultCode == Activity.RESULT_OK || resultCode == 2) {
            switch (requestCode) {
                case REQUEST_CAPTURE_PHOTO:
                    // 压缩图片
                    uploadPhotos();
                    break;
                case REQUEST_SELECT_NATION:
                    // The nation screen returns its choice in the "selected" extra, which replaces
                    // the field's text.
                    String selectNation = data.getStringExtra("selected");
                    nationView.setText(selectNation);
                    break;
                case REQUEST_SCAN_ID_CARD:
                    // A scan result is parsed only when an Intent came back.
                    if (data != null) handleRecognizeResult(data);
                default:
                    break;
            }
        }
    }


    private void uploadPhotos() {
        // 压缩图片
        ImageCompressTask.CompressCallback callback = new UploadSuccessCallback(this);
        // Compression runs on a new thread. UploadSuccessCallback then deletes the original and,
        // on the UI thread, inserts the compressed path before the grid's last entry.
        new Thread(new ImageCompressTask(getActivity(), capturedPhotoPath, callback)).start();
    }

    /**
     * <p>保存上次浮动界面的数据</p>
     */
    @Override
    public void actionSave() {

        // Every text field is copied back as it stands, empty strings included.
        floatPopuBean.cardno = idCardKeyboard.getText().toString();
        floatPopuBean.realname = usernameEdit.getText().toString();
        floatPopuBean.gender = sexView.getText().toString();
        floatPopuBean.nation = nationView.getText().toString();
        floatPopuBean.birthdate = birthdayView.getText().toString();
        floatPopuBean.address = addressEdit.getText().toString();
        // A photo slot is written only when the list holds an entry after it. For example, ["a",
        // "2130837504"] sets photo_path to "a" and leaves the front and back paths untouched.
        if (photoPaths.size() > 1) {
            floatPopuBean.photo_path = photoPaths.get(0);
        }
        if (photoPaths.size() > 2) {
            floatPopuBean.photo_front_path = photoPaths.get(1);
        }
        if (photoPaths.size() > 3) {
            floatPopuBean.photo_back_path = photoPaths.get(2);
        }
    }
}
