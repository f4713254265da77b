/*
 * Collects a person's registration data from the pager fragments into floatPopuBean, checks it
 * field by field, and uploads it with any photos as request 239. onSubmit puts into the fpop_base
 * map only the values that pass their checks, shows an error message as a toast, and sends the
 * request only when the completeness check finds the keys it needs. onCompleted and onError
 * receive the reply for the same task id 239. On success the local photo files are deleted and the
 * returned id goes to FloatPopuReturnActivity. handleBack decides whether leaving needs a save
 * prompt.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.adapter.BaseTabPagerAdapter;
import dortadex.tyfu.android.bean.NamedFile;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.ui.base.BaseFloatPopuViewPagerActivity;
import dortadex.tyfu.android.ui.fragment.FragmentFactory;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 人员注册Activity
 */
public class FloatPopuInputActivity extends BaseFloatPopuViewPagerActivity {

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        return new BaseTabPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected SparseArray<Fragment> getFragmentArray() {
        return FragmentFactory.getFragments();
    }

    @Override
    protected void setupTabs() {
        // Only the title is set here; this override creates no tab labels.
        titleView.setText(R.string.float_peo_add_new);
    }


    @Override
    protected void handleBack() {
        // Runs before any field is read, so the checks below look at the bean as it stands after
        // the fragments are saved.
        saveAllFragments();
        // Any one filled field is enough to ask before leaving. Photo paths count when they are
        // merely non-null, while text fields must also be non-empty. livereasonremark, optaddr and
        // the coordinates are not looked at. Example: realname set and everything else null gives
        // true, so the dialog is shown.
        boolean isInputted = false;

        if (floatPopuBean.photo_path != null || floatPopuBean.photo_front_path != null || floatPopuBean.photo_back_path != null) {
            isInputted = true;
        }
        if (floatPopuBean.cardno != null && !floatPopuBean.cardno.equals(""))
            isInputted = true;
        if (floatPopuBean.realname != null && !floatPopuBean.realname.equals(""))
            isInputted = true;
        if (floatPopuBean.gender != null && !floatPopuBean.gender.equals(""))
            isInputted = true;
        if (floatPopuBean.nation != null && !floatPopuBean.nation.equals(""))
            isInputted = true;
        if (floatPopuBean.birthdate != null && !floatPopuBean.birthdate.equals(""))
            isInputted = true;
        if (floatPopuBean.address != null && !floatPopuBean.address.equals(""))
            isInputted = true;
        if (floatPopuBean.domicile != null && !floatPopuBean.domicile.equals(""))
            isInputted = true;
        if (floatPopuBean.mobilephone != null && !floatPopuBean.mobilephone.equals(""))
            isInputted = true;
        if (floatPopuBean.currentaddr != null && !floatPopuBean.currentaddr.equals(""))
            isInputted = true;
        if (floatPopuBean.houseman != null && !floatPopuBean.houseman.equals(""))
            isInputted = true;
        if (floatPopuBean.houseidcardno != null && !floatPopuBean.houseidcardno.equals(""))
            isInputted = true;
        if (floatPopuBean.housemantel != null && !floatPopuBean.housemantel.equals(""))
            isInputted = true;
        if (floatPopuBean.cometime != null && !floatPopuBean.cometime.equals(""))
            isInputted = true;
        if (floatPopuBean.livereason != null && !floatPopuBean.livereason.equals("")) {
            isInputted = true;
        }

        // If nothing was entered the activity closes at once with no dialog; otherwise both button
        // listeners are built with this activity and the user chooses.
        if (!isInputted) finish();
        else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContent("是否保存人员登记信息?");
            confirmDialog.setBtnCancel("否", new FloatPopuInputCancelListener(this));
            confirmDialog.setBtnConfirm("是", new FloatPopuInputSaveListener(this));
            confirmDialog.show();
        }
    }

    @Override
    protected void onSubmit() {
        // Same flush as in handleBack, so validation sees the latest input.
        saveAllFragments();
        // Holds the message to show. After the ID card check, most checks set it only while it is
        // still null, so the toast normally names the earliest failing field in this order; the
        // birth date check writes it unconditionally.
        String msg = null;
        boolean isfinish = false;//判断是否完成所有表
        // Only values that pass their check are put here. A missing key later means the field was
        // empty or invalid, which is how the completeness test below works without separate flags.
        Map<String, String> fpop_base = new HashMap<String, String>();
        fpop_base.put("id", "0");
        if (floatPopuBean.cardno != null && !floatPopuBean.cardno.equals("")) {
            if (isIDCardNO(floatPopuBean.cardno)) {
                fpop_base.put("cardno", floatPopuBean.cardno);
            } else {
                msg = " 身份证号格式不正确";
            }

        } else {
            msg = "身份证号不能为空";
        }
        if (floatPopuBean.realname != null && !floatPopuBean.realname.equals("")) {
            // Length is counted in UTF-16 chars: a 10-character name passes and an 11-character
            // one is rejected.
            if (floatPopuBean.realname.length() <= 10 && floatPopuBean.realname != null) {
                fpop_base.put("realname", floatPopuBean.realname);
            } else {
                if (msg == null)
                    msg = "姓名不能大于10个字";
            }
        } else {
            if (msg == null)
                msg = "姓名不能为空";
        }
        if (floatPopuBean.gender != null && !floatPopuBean.gender.equals("")) {
            fpop_base.put("gender", floatPopuBean.gender);
        } else {
            if (msg == null)
                msg = "性别不能为空";
        }
        if (floatPopuBean.nation != null && !floatPopuBean.nation.equals(""))
            fpop_base.put("nation", floatPopuBean.nation);
        else {
            if (msg == null)
                msg = "民族不能为空";
        }
        if (floatPopuBean.birthdate != null && !floatPopuBean.birthdate.equals("")) {
            // The date is kept only when compare with currentDateText returns exactly 1; any other
            // result, including 0, counts as an invalid date.
            if (compare(currentDateText, floatPopuBean.birthdate) == 1)
                fpop_base.put("birthdate", floatPopuBean.birthdate);
            else {
                msg = "出生日期时间不正确";
            }
        } else {
            if (msg == null)
                msg = "出生日期不能为空";
        }
        if (floatPopuBean.address != null && !floatPopuBean.address.equals("")) {
            // 85 is the limit for both address fields, so an 86-character value is rejected.
            if (floatPopuBean.address.length() <= 85)
                fpop_base.put("address", floatPopuBean.address);
            else {
                if (msg == null)
                    msg = "住址不能大于85个字";
            }
        } else {
            if (msg == null)
                msg = "住址不能为空";
        }
        if (floatPopuBean.domicile != null && !floatPopuBean.domicile.equals("")) {
            fpop_base.put("domicile", floatPopuBean.domicile);
        } else {
            if (msg == null)
                msg = "户籍地不能为空";
        }
        if (floatPopuBean.mobilephone != null && !floatPopuBean.mobilephone.equals("")) {
            if (isMobileNO((floatPopuBean.mobilephone)))
                fpop_base.put("mobilephone", floatPopuBean.mobilephone);
            else {
                if (msg == null)
                    msg = "手机号不正确";
            }
        } else {
            if (msg == null)
                msg = "手机号码不能为空";
        }
        if (floatPopuBean.currentaddr != null && !floatPopuBean.currentaddr.equals("")) {
            if (floatPopuBean.currentaddr.length() <= 85)
                fpop_base.put("currentaddr", floatPopuBean.currentaddr);
            else {
                if (msg == null)
                    msg = "现居住地详址不能大于85个字";
            }
        } else {
            if (msg == null)
                msg = "现居住地详址不能为空";
        }
        if (floatPopuBean.houseman != null && !floatPopuBean.houseman.equals("")) {
            if (floatPopuBean.houseman.length() <= 10)
                fpop_base.put("houseman", floatPopuBean.houseman);
            else {
                if (msg == null)
                    msg = "房主（单位）名称不能大于10个字";
            }
        } else {
            if (msg == null)
                msg = "房主（单位）名称不能为空";
        }

        // The owner's ID card and phone use the same format checks as the person's own card and
        // mobile number.
        if (floatPopuBean.houseidcardno != null && !floatPopuBean.houseidcardno.equals("")) {
            if (isIDCardNO(floatPopuBean.houseidcardno))
                fpop_base.put("houseidcardno", floatPopuBean.houseidcardno);
            else {
                if (msg == null)
                    msg = "房主身份证号格式不正确";
            }
        } else {
            if (msg == null)
                msg = "房主身份证号不能为空";
        }
        if (floatPopuBean.housemantel != null && !floatPopuBean.housemantel.equals("")) {
            if (isMobileNO(floatPopuBean.housemantel))
                fpop_base.put("housemantel", floatPopuBean.housemantel);
            else {
                if (msg == null)
                    msg = "房主手机号不正确";
            }
        } else {
            if (msg == null)
                msg = "房主手机号码不能为空";
        }

        if (floatPopuBean.cometime != null && !floatPopuBean.cometime.equals("")) {
            if (compare(currentDateText, floatPopuBean.cometime) == 1)
                fpop_base.put("cometime", floatPopuBean.cometime);
            else {
                if (msg == null)
                    msg = "入住日期不正确";
            }
        } else {
            if (msg == null)
                msg = "入住日期不能为空";
        }
        if (floatPopuBean.livereason != null && !floatPopuBean.livereason.equals("")) {
            fpop_base.put("livereason", floatPopuBean.livereason);

            // The remark is required, and capped at 140 characters, only when the reason is
            // exactly "其他". For any other reason the remark never enters the map.
            if (fpop_base.get("livereason").equals("其他")) {
                if (floatPopuBean.livereasonremark != null && !floatPopuBean.livereasonremark.equals(""))
                    if (floatPopuBean.livereasonremark.length() <= 140)
                        fpop_base.put("livereasonremark", floatPopuBean.livereasonremark);
                    else {
                        if (msg == null)
                            msg = "事由详情不能大于140个字";
                    }
                else {
                    if (msg == null)
                        msg = "事由详情不能为空";
                }
            }
        } else {
            if (msg == null)
                msg = "居住事由不能为空";
        }
        // Location fields are optional and are sent only when present. They play no part in the
        // completeness check.
        if (floatPopuBean.optaddr != null && !floatPopuBean.optaddr.equals(""))
            fpop_base.put("optaddr", floatPopuBean.optaddr);
        if (floatPopuBean.longitude != null && !floatPopuBean.longitude.equals(""))
            fpop_base.put("longitude", floatPopuBean.longitude);
        if (floatPopuBean.latitude != null && !floatPopuBean.latitude.equals(""))
            fpop_base.put("latitude", floatPopuBean.latitude);
        // Showing the message does not stop the method; whether the request is sent depends only
        // on isfinish.
        if (msg != null) showToast(msg);
        // isfinish is true only if livereason is present and all thirteen listed keys are in the
        // map, plus livereasonremark when the reason is "其他". cardno, optaddr and the coordinates
        // are not among the keys tested.
        if (fpop_base.get("livereason") != null) {
            if (!fpop_base.get("livereason").equals("其他")) {
                if (fpop_base.get("realname") != null && fpop_base.get("gender") != null &&
                        fpop_base.get("nation") != null && fpop_base.get("birthdate") != null &&
                        fpop_base.get("address") != null && fpop_base.get("domicile") != null &&
                        fpop_base.get("livereason") != null && fpop_base.get("cometime") != null &&
                        fpop_base.get("mobilephone") != null && fpop_base.get("currentaddr") != null && fpop_base.get("houseman") != null &&
                        fpop_base.get("houseidcardno") != null && fpop_base.get("housemantel") != null) {
                    isfinish = true;
                } else {
                    isfinish = false;
                }
            } else if (fpop_base.get("livereason").equals("其他") && fpop_base.get("realname") != null && fpop_base.get("gender") != null &&
                    fpop_base.get("nation") != null && fpop_base.get("birthdate") != null &&
                    fpop_base.get("address") != null && fpop_base.get("domicile") != null &&
                    fpop_base.get("livereason") != null && fpop_base.get("cometime") != null &&
                    fpop_base.get("mobilephone") != null && fpop_base.get("currentaddr") != null &&
                    fpop_base.get("houseman") != null && fpop_base.get("houseidcardno") != null && fpop_base.get("housemantel") != null && fpop_base.get("livereasonremark") != null) {
                isfinish = true;

            } else {
                isfinish = false;
            }
        } else {
            isfinish = false;
        }
        if (isfinish) {
            //提交信息
            dialog = UiUtils.getProgressDialog(FloatPopuInputActivity.this, getResources().getString(R.string.uploading_idcard_info));
            dialog.show();
            // Photos are keyed by file name, and each NamedFile is labelled with the bean field it
            // came from. Null or empty paths are left out.
            Map<String, NamedFile> map = new HashMap<String, NamedFile>();
            if (!TextUtils.isEmpty(floatPopuBean.photo_path)) {
                File file = new File(floatPopuBean.photo_path);
                map.put(file.getName(), new NamedFile("photo_path", file));
            }
            if (!TextUtils.isEmpty(floatPopuBean.photo_front_path)) {
                File file = new File(floatPopuBean.photo_front_path);
                map.put(file.getName(), new NamedFile("photo_front_path", file));
            }
            if (!TextUtils.isEmpty(floatPopuBean.photo_back_path)) {
                File file = new File(floatPopuBean.photo_back_path);
                map.put(file.getName(), new NamedFile("photo_back_path", file));
            }
            // 239 is the task id that onCompleted and onError switch on, so changing it here means
            // changing it there too.
            RequestManager.getInstance().sendBasicFloatPeople(FloatPopuInputActivity.this, 239, map, fpop_base);
        }
    }

    /**
     * 请求完成
     *
     * @param task    请求任务
     * @param content 请求返回结果
     */
    @Override
    public void onCompleted(RequestTask task, Object content) {
        int id = task.getTaskID();
        try {
            AppLog.e("DortadexApp", "——onCompleted = " + content.toString() + " " + this.getClass().getName());
            switch (id) {
                case 239:
                    // Expected reply shape: header.result as a boolean, header.errmsg on failure
                    // and body.id on success. A missing object throws and lands in the catch
                    // below.
                    JSONObject resultJson = JSON.parseObject(content.toString());
                    boolean ret = resultJson.getJSONObject("header").getBoolean("result");
                    if (ret) {
                        // Photos are removed only after the server confirms the save, so after a
                        // failure they are still on disk.
                        deletePhotoFiles();
                        String card_id = resultJson.getJSONObject("body").getString("id");
                        Intent intent = new Intent(getApplicationContext(), FloatPopuReturnActivity.class);
                        intent.putExtra(FloatPopuReturnActivity.EXTRA_ID, card_id);
                        startActivity(intent);
                        // Finishing here means going back from the next screen does not return to
                        // the submitted form.
                        finish();
                    } else {
                        String msg = resultJson.getJSONObject("header").getString("errmsg");
                        showToast(msg);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse or lookup failures are passed to CrashHandler instead of escaping the
            // callback.
            CrashHandler.getInstance().handleErrorMessage(e);
        } finally {
            // The finally block dismisses the progress dialog on every path, including a failed
            // parse.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    /**
     * 请求错误
     *
     * @param task 请求任务
     * @param e    错误
     */
    @Override
    public void onError(RequestTask task, Exception e) {
        // The dialog is closed before the task id is checked, so it is dismissed for any task.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        int id = task.getTaskID();
        switch (id) {
            case 239:
                ToastUtils.toast(getApplicationContext(), R.string.net_error_send_base_info);
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Deletes all three photo paths held by floatPopuBean; in this code it is called only after a
     * confirmed upload.
     */
    final void deletePhotoFiles() {
        StorageUtils.delete(floatPopuBean.photo_back_path);
        StorageUtils.delete(floatPopuBean.photo_front_path);
        StorageUtils.delete(floatPopuBean.photo_path);
    }
}
