/*
 * Shows and edits one person's registration record (identity, residence, house owner, job and
 * family fields) in a tabbed pager, then checks it and uploads it. loadIntentData either takes a
 * ResidentBean from the intent, which can be a local draft or an existing record, or requests the
 * record by id as task 233; in that case onCompleted builds the pager once the bean arrives.
 * handleBack and onSubmit both call saveAllFragments before they read floatPopuBean. onSubmit
 * checks the fields and sends a string map plus photo files as task 239. The reply to that task
 * decides whether the local draft and its photos are deleted, whether the updated bean is returned
 * to the caller, or whether a follow-up screen opens.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.adapter.FloatPopuDetailsTabPagerAdapter;
import dortadex.tyfu.android.bean.NamedFile;
import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.database.dao.LocalFloatPeopleDao;
import dortadex.tyfu.android.ui.base.BaseFloatPopuViewPagerActivity;
import dortadex.tyfu.android.ui.fragment.FloatPopuDetailsFragmentFactory;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *流口登记详情页
 */
public class FloatPopuDetailsActivity extends BaseFloatPopuViewPagerActivity {

	/**
	 * Intent extra keys read by loadIntentData; the status extra is read only when the record is
	 * fetched by id.
	 */
	public static final String EXTRA_FLOAT_POPU_STATUS = "float_popu_status";//信息状态
	public static final String EXTRA_FLOAT_POPU_ID = "float_popu_id";//人员id
	public static final String EXTRA_IS_LOCAL_DATA = "isLocalData"; //本地数据
	/**
	 * True only when the intent carried a bean and EXTRA_IS_LOCAL_DATA was true. It switches
	 * handleBack to the save prompt and onCompleted to the local-record cleanup.
	 */
	private boolean localData;
	/**
	 * Photo paths present when the local draft was loaded, in photo, front, back order.
	 * deletePhotoFiles(false) spares the files listed here.
	 */
	private ArrayList<String> photoPaths;
	/**
	 * Stays -1 until a fetch by id reads EXTRA_FLOAT_POPU_STATUS, which defaults to 0; onCompleted
	 * copies it onto the fetched bean.
	 */
	private int status = -1;

	@Override
	protected void setupTabs() {
		// Keeps up to six pages on each side of the current one attached instead of destroying
		// them when the user swipes.
		viewPager.setOffscreenPageLimit(6);
		loadIntentData();
	}

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		// This returns null until floatPopuBean exists. When the bean is fetched by id, the adapter
		// is only attached later, from onCompleted for task 233.
		if(floatPopuBean==null){
			return null;
		}
		return new FloatPopuDetailsTabPagerAdapter(getSupportFragmentManager());
	}

	@Override
	protected SparseArray<Fragment> getFragmentArray() {
		return FloatPopuDetailsFragmentFactory.getFragments();
	}


	/**
	 * 加载意图数据
	 */
	private void loadIntentData(){
		// With a null intent nothing is loaded and floatPopuBean stays null.
		Intent intent = getIntent();
		if(intent!=null){
			Serializable cardInfo = intent
					.getSerializableExtra(ResidentBean.class.getSimpleName());
			// With no serialized bean, the record is loaded from the server by id. If the id is
			// also empty, nothing is requested and floatPopuBean stays null.
			if (cardInfo == null) {  //待修改人员
				String residentId = intent.getStringExtra(EXTRA_FLOAT_POPU_ID);
				if(!TextUtils.isEmpty(residentId)){
					// The default 0 applies when the caller sends no status; only a value of 1
					// later makes titleRightView visible again in onCompleted.
					status=intent.getIntExtra(EXTRA_FLOAT_POPU_STATUS, 0);
					// 233: 人员详情请求
					RequestManager.getInstance().getMobilePopulationDetails(FloatPopuDetailsActivity.this, 233, residentId);
					// Hidden while the request is pending; onCompleted shows it again only when
					// the status is 1.
					titleRightView.setVisibility(View.GONE);
					// 设置当前activity的title
					titleView.setText(R.string.float_peo_add_more_info);
				}
			}else{									//拓取增加的数据
				floatPopuBean = (ResidentBean) cardInfo;
				localData = intent.getBooleanExtra(EXTRA_IS_LOCAL_DATA, false);
				if(localData){	//添加的本地数据
					// 设置当前activity的title
					floatPopuBean.status = 1;
					// A local draft is always given status 1 just above. Its non-empty photo paths
					// are then remembered; for example, a draft with only photo_front_path set
					// gives a one-element list.
					photoPaths = new ArrayList<String>();
					if(!TextUtils.isEmpty(floatPopuBean.photo_path)){
						photoPaths.add(floatPopuBean.photo_path);
					}
					if(!TextUtils.isEmpty(floatPopuBean.photo_front_path)){
						photoPaths.add(floatPopuBean.photo_front_path);
					}
					if(!TextUtils.isEmpty(floatPopuBean.photo_back_path)){
						photoPaths.add(floatPopuBean.photo_back_path);
					}
					titleView.setText(R.string.float_peo_add_new);
				}else{
					// 设置当前activity的title
					if (floatPopuBean.status == 1) {
						// Status 1 picks the edit title; any other status, including 0 or -1,
						// picks the look_info title.
						titleView.setText(R.string.float_peo_edit_info);
					} else {
						titleView.setText(R.string.float_peo_look_info);
					}	
				}

			}
		}
	}

	public boolean isLocalData(){
		return localData;
	}


	@Override
	protected void handleBack() {
		if (localData) {
			// Fragments write their input into floatPopuBean first; otherwise the checks below
			// would see stale values.
			saveAllFragments();
			// hasInfo turns true when any photo path is non-null (an empty string still counts) or
			// when any listed text field is non-empty. Fields such as height or qq are not
			// consulted, so a draft holding only those closes without a prompt.
			boolean  hasInfo = false;
			if(floatPopuBean.photo_path != null || floatPopuBean.photo_front_path != null || floatPopuBean.photo_back_path != null ){
				hasInfo = true;
			}
			if(floatPopuBean.cardno != null&& !floatPopuBean.cardno.equals("") ){
				hasInfo = true;
			}
			if(floatPopuBean.realname != null && !floatPopuBean.realname.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.gender != null&& !floatPopuBean.gender.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.nation != null&& !floatPopuBean.nation.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.birthdate != null&& !floatPopuBean.birthdate.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.address != null&& !floatPopuBean.address.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.domicile != null&& !floatPopuBean.domicile.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.mobilephone != null&& !floatPopuBean.mobilephone.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.currentaddr != null&& !floatPopuBean.currentaddr.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.houseman != null&& !floatPopuBean.houseman.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.houseidcardno != null&& !floatPopuBean.houseidcardno.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.housemantel!= null&& !floatPopuBean.housemantel.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.cometime!= null&& !floatPopuBean.cometime.equals("")){
				hasInfo = true;
			}
			if(floatPopuBean.livereason!= null&& !floatPopuBean.livereason.equals("")){
				hasInfo = true;
			}
			if(hasInfo){
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setContent("是否保存人员登记信息?");
				dialog.setBtnCancel("否", new FloatPopuDetailsConfirmListener(this));
				dialog.setBtnConfirm("是", new FloatPopuDetailsSaveListener(this));
				dialog.show();
			}else{
				// Nothing worth keeping was entered, so the screen closes without asking.
				finish();
			}
		}else {
			// Records that are not local drafts close directly, with no prompt about unsent edits.
			finish();
		}
	}

	@Override
	protected void onSubmit() {
		saveAllFragments();
		// error keeps only the first failing field's message, because every later check is guarded
		// by error == null. So one toast reports one problem, while valid later fields are still
		// put into params.
		String error=null;
		Map<String,String> params = new HashMap<String, String>();
		// The id is always sent, and it is added before any check runs.
		params.put("id", String.valueOf(floatPopuBean.id));
		// Required field: null or empty gives the "cannot be empty" message, while a value
		// rejected by isIDCardNO gives the format message.
		if(floatPopuBean.cardno!=null&&!floatPopuBean.cardno.equals("")){
			if(isIDCardNO(floatPopuBean.cardno)){
				params.put("cardno", floatPopuBean.cardno);
			}else{
				if (error == null) {
					error=" 身份证号格式不正确";
				}
			}
		}else {
			if (error == null) {
				error="身份证号不能为空";
			}
		}
		if(floatPopuBean.realname!=null&&!floatPopuBean.realname.equals("")){
			// Length limits count Java chars, so a name of ten Chinese characters passes and one
			// of eleven fails.
			if(floatPopuBean.realname.length()<=10){
				params.put("realname", floatPopuBean.realname);
			}else {
				if (error == null) {
					error="姓名不能大于10个字";
				}
			}
		}else {
			if (error == null) {
				error="姓名不能为空";
			}
		}
		if(floatPopuBean.gender!=null&&!floatPopuBean.gender.equals("")){
			params.put("gender", floatPopuBean.gender);
		}else {
			if (error == null) {
				error="性别不能为空";
			}
		}

		if(floatPopuBean.nation!=null&&!floatPopuBean.nation.equals("")){
			params.put("nation", floatPopuBean.nation);
		}else {
			if (error == null) {
				error="民族不能为空";
			}
		}
		if(floatPopuBean.birthdate!=null&&!floatPopuBean.birthdate.equals("")){
			// A date is accepted only when compare(currentDateText, value) returns exactly 1; any
			// other result rejects it. cometime, contraceptiontime and maritalissuetime use the
			// same rule.
			if(compare(currentDateText, floatPopuBean.birthdate)==1){
				params.put("birthdate", floatPopuBean.birthdate);
			}else{
				if (error == null) {
					error="出生日期不正确";
				}
			}
		}else {
			if (error == null) {
				error="出生日期不能为空";
			}
		}
		if(floatPopuBean.address!=null&&!floatPopuBean.address.equals("")){
			if(floatPopuBean.address.length()<=85){
				params.put("address", floatPopuBean.address);
			}else{
				if (error == null) {
					error="住址不能大于85个字";
				}
			}
		}else {
			if (error == null) {
				error="住址不能为空";
			}
		}
		// Optional field: null or empty is skipped without an error, and only an over-long value
		// fails.
		if(floatPopuBean.height!=null&&!floatPopuBean.height.equals("")){
			if(floatPopuBean.height.length()<=10){
				params.put("height", floatPopuBean.height);
			}else {
				if (error == null) {
					error="身高不能大于10个字";
				}
			}
		}

		if(floatPopuBean.residence!=null&&!floatPopuBean.residence.equals("")){
			params.put("residence", floatPopuBean.residence);
		}
		if(floatPopuBean.domicile!=null&&!floatPopuBean.domicile.equals("")){
			params.put("domicile", floatPopuBean.domicile);
		}else {
			if (error == null) {
				error="户籍地不能为空";
			}
		}
		// remark is sent even when it is empty, since only null is filtered. carnum, qq, telephone
		// and most job, social and marital text fields below follow the same null-only rule.
		if(floatPopuBean.remark!=null){
			params.put("remark", floatPopuBean.remark);
		}

		if(floatPopuBean.bloodtype!=null&&!floatPopuBean.bloodtype.equals("")){
			params.put("bloodtype", floatPopuBean.bloodtype);
		}
		if(floatPopuBean.culture!=null&&!floatPopuBean.culture.equals("")){
			params.put("culture", floatPopuBean.culture);
		}


		if(floatPopuBean.politicscode!=null&&!floatPopuBean.politicscode.equals("")){
			params.put("politicscode", floatPopuBean.politicscode);
		}
		// A value of 3 leaves the key out of params, and any other int is sent as its decimal
		// text. ismilitary, isdisability, liveday, ishascar, isjob and iscouple use the same rule.
		if(floatPopuBean.isunionmember!=3){
			params.put("isunionmember", String.valueOf(floatPopuBean.isunionmember));
		}
		if(floatPopuBean.ismarriage!=null&&!floatPopuBean.ismarriage.equals("")){
			params.put("ismarriage", floatPopuBean.ismarriage);
		}
		if(floatPopuBean.ismilitary!=3){
			params.put("ismilitary", String.valueOf(floatPopuBean.ismilitary));
		}
		if(floatPopuBean.isdisability!=3){
			params.put("isdisability", String.valueOf(floatPopuBean.isdisability));
		}
		if(floatPopuBean.disabilitytype!=null&&!floatPopuBean.disabilitytype.equals("")){
			params.put("disabilitytype", floatPopuBean.disabilitytype);
		}
		if(floatPopuBean.livereason!=null&&!floatPopuBean.livereason.equals("")){
			params.put("livereason",floatPopuBean.livereason);
			// When livereason is "其他", livereasonremark becomes required; for any other reason the
			// remark is not sent at all.
			if(params.get("livereason").equals("其他")){
				if(floatPopuBean.livereasonremark!=null&&!floatPopuBean.livereasonremark.equals("")){
					// This limit is inclusive, like the other limits in this method.
					if(floatPopuBean.livereasonremark.length()<=140){
						params.put("livereasonremark",floatPopuBean.livereasonremark);
					}else {
						if (error == null) {
							error="事由详情不能大于140个字";
						}
					}
				}else {
					if (error == null) {
						error="事由详情不能为空";
					}
				}


			}
		}else {
			if (error == null) {
				error="居住事由不能为空";
			}
		}
		if(floatPopuBean.cometime!=null&&!floatPopuBean.cometime.equals("")){
			if(compare(currentDateText, floatPopuBean.cometime)==1){
				params.put("cometime", floatPopuBean.cometime);
			}else{
				if (error == null) {
					error="入住日期不正确";
				}
			}
		}else {
			if (error == null) {
				error="入住日期不能为空";
			}
		}
		if(floatPopuBean.liveday!=3){
			params.put("liveday", String.valueOf(floatPopuBean.liveday));
		}
		if(floatPopuBean.ishascar!=3){
			params.put("ishascar", String.valueOf(floatPopuBean.ishascar));
		}
		if(floatPopuBean.cartype!=null&&!floatPopuBean.cartype.equals("")){
			params.put("cartype", floatPopuBean.cartype);
		}
		if(floatPopuBean.carnum!=null){
			params.put("carnum", floatPopuBean.carnum);
		}
		if(floatPopuBean.mobilephone!=null&&!floatPopuBean.mobilephone.equals("")){
			if(isMobileNO(floatPopuBean.mobilephone)){
				params.put("mobilephone", floatPopuBean.mobilephone);
			}else{
				if (error == null) {
					error="手机号不正确";
				}
			}

		}else {
			if (error == null) {
				error="手机号码不能为空";
			}
		}
		// An empty telephone passes the length check (length 0) and is sent as an empty string.
		if(floatPopuBean.telephone!=null){
			if(floatPopuBean.telephone.length()<=10){
				params.put("telephone", floatPopuBean.telephone);
			}else {
				if (error == null) {
					error="固定电话不能大于10个字";
				}
			}
		}
		if(floatPopuBean.qq!=null){
			params.put("qq", floatPopuBean.qq);
		}
		if(floatPopuBean.email!=null){
			if(floatPopuBean.email.length()<=10){
				params.put("email", floatPopuBean.email);
			}else {
				if (error == null) {
					error="email不能大于10个字";
				}
			}
		}

		if(floatPopuBean.livetype!=null&&!floatPopuBean.livetype.equals("")){
			params.put("livetype", floatPopuBean.livetype);
		}
		if(floatPopuBean.liveapttern!=null&&!floatPopuBean.liveapttern.equals("")){
			params.put("liveapttern", floatPopuBean.liveapttern);
		}

		if(floatPopuBean.currentaddr!=null&&!floatPopuBean.currentaddr.equals("")){
			if(floatPopuBean.currentaddr.length()<=85){
				params.put("currentaddr", floatPopuBean.currentaddr);
			}else {
				if (error == null) {
					error="现居住地详址不能大于85个字";
				}
			}
		}else{
			if (error == null) {
				error="现居住地详址不能为空";
			}
		}
		if(floatPopuBean.houseman!=null&&!floatPopuBean.houseman.equals("")){
			if(floatPopuBean.houseman.length()<=10){
				params.put("houseman", floatPopuBean.houseman);
			}else {
				if (error == null) {
					error="房主（单位）名称不能大于10个字";
				}
			}
		}else{
			if (error == null) {
				error="房主（单位）名称不能为空";
			}
		}
		if(floatPopuBean.houseidcardno!=null&&!floatPopuBean.houseidcardno.equals("")){
			if(isIDCardNO(floatPopuBean.houseidcardno)){
				params.put("houseidcardno", floatPopuBean.houseidcardno);
			}else {
				if (error == null) {
					error="房主身份证号格式不正确";
				}
			}
		}else{
			if (error == null) {
				error="房主身份证号不能为空";
			}
		}
		if(floatPopuBean.housemantel!=null&&!floatPopuBean.housemantel.equals("")){
			if(isMobileNO(floatPopuBean.housemantel)){
				params.put("housemantel", floatPopuBean.housemantel);
			}else {
				if (error == null) {
					error="房主手机号不正确";
				}
			}
		}else{
			if (error == null) {
				error="房主手机号码不能为空";
			}
		}
		if(floatPopuBean.isjob!=3){
			params.put("isjob", String.valueOf(floatPopuBean.isjob));
		}
		if(floatPopuBean.jobunitname!=null){
			if(floatPopuBean.jobunitname.length()<=42){
				params.put("jobunitname", floatPopuBean.jobunitname);
			}else{
				if (error == null) {
					error="就业单位不能大于42个字";
				}
			}

		}
		if(floatPopuBean.jobunittelephone!=null){
			if(floatPopuBean.jobunittelephone.length()<=10){
				params.put("jobunittelephone", floatPopuBean.jobunittelephone);
			}else{
				if (error == null) {
					error="就业单位电话不能大于10个字";
				}
			}
		}
		if(floatPopuBean.jobunitaddr!=null){
			if(floatPopuBean.jobunitaddr.length()<=85){
				params.put("jobunitaddr", floatPopuBean.jobunitaddr);
			}else{
				if (error == null) {
					error="就业单位地址不能大于85个字";
				}
			}

		}
		if(floatPopuBean.jobtype!=null){
			params.put("jobtype", floatPopuBean.jobtype);
		}
		if(floatPopuBean.contracttype!=null){
			params.put("contracttype", floatPopuBean.contracttype);
		}
		if(floatPopuBean.socialcardno!=null){
			if(floatPopuBean.socialcardno.length()<=10){
				params.put("socialcardno", floatPopuBean.socialcardno);
			}else {
				if (error == null) {
					error="社保卡号不能大于10个字";
				}
			}
		}
		if(floatPopuBean.socialtype!=null){
			params.put("socialtype", floatPopuBean.socialtype);
		}
		if(floatPopuBean.iscouple!=3){
			params.put("iscouple", String.valueOf(floatPopuBean.iscouple));
		}
		// Zero counts are left out, so the server receives boynum and girlnum only when they are
		// non-zero.
		if(floatPopuBean.boynum!=0){
			params.put("boynum", String.valueOf(floatPopuBean.boynum));
		}
		if(floatPopuBean.girlnum!=0){
			params.put("girlnum", String.valueOf(floatPopuBean.girlnum));
		}
		if(floatPopuBean.spousename!=null){
			if( floatPopuBean.spousename.length()<=10){
				params.put("spousename", floatPopuBean.spousename);
			}else {
				if (error == null) {
					error="配偶姓名不能大于10个字";
				}
			}
		}
		// The spouse card number is optional, but a non-empty value must still pass isIDCardNO.
		if(floatPopuBean.spousecardno!=null&&!floatPopuBean.spousecardno.equals("")){
			if(isIDCardNO(floatPopuBean.spousecardno)){
				params.put("spousecardno", floatPopuBean.spousecardno);
			}else {
				if (error == null) {
					error="配偶身份证号格式不正确";
				}
			}
		}
		if(floatPopuBean.contraceptiontime!=null&&!floatPopuBean.contraceptiontime.equals("")){
			if(compare(currentDateText, floatPopuBean.contraceptiontime)==1){
				params.put("contraceptiontime", floatPopuBean.contraceptiontime);
			}else{
				if (error == null) {
					error="节育时间不正确";
				}
			}
		}
		if(floatPopuBean.contraceptiontype!=null){
			params.put("contraceptiontype", floatPopuBean.contraceptiontype);
		}
		if(floatPopuBean.uncontraception!=null){
			params.put("uncontraception", floatPopuBean.uncontraception);
		}
		if(floatPopuBean.maritalbornno!=null){
			if(floatPopuBean.maritalbornno.length()<=10){
				params.put("maritalbornno", floatPopuBean.maritalbornno);
			}else {
				if (error == null) {
					error="婚育编号不能大于10个字";
				}
			}
		}
		if(floatPopuBean.maritalissueunit!=null){
			if(floatPopuBean.maritalissueunit.length()<=42){
				params.put("maritalissueunit", floatPopuBean.maritalissueunit);
			}else{
				if (error == null) {
					error="婚育证明签发机关不能大于42个字";
				}
			}
		}
		if(floatPopuBean.maritalissuetime!=null&&!floatPopuBean.maritalissuetime.equals("")){
			if(compare(currentDateText, floatPopuBean.maritalissuetime)==1){
				params.put("maritalissuetime", floatPopuBean.maritalissuetime);
			}else {
				if (error == null) {
					error="婚育证明签发时间不正确";
				}
			}
		}
		if(floatPopuBean.optaddr!=null&&!floatPopuBean.optaddr.equals("")){
			params.put("optaddr", floatPopuBean.optaddr);
		}
		if(floatPopuBean.longitude!=null&&!floatPopuBean.longitude.equals("")){
			params.put("longitude", floatPopuBean.longitude);
		}
		if(floatPopuBean.latitude!=null&&!floatPopuBean.latitude.equals("")){
			params.put("latitude", floatPopuBean.latitude);
		}
		// mark gates the upload. It turns true only when every required key is in params, plus
		// livereasonremark when the reason is "其他".
		boolean mark = false;
		if(error!=null){
			showToast(error);
		}else {
			if(params.get("livereason")!=null){

				if(params.get("livereason").equals("其他")){
					if (params.get("realname") != null &&
							params.get("gender") != null &&
							params.get("nation") != null &&
							params.get("birthdate") != null &&
							params.get("address") != null &&
							params.get("domicile") != null &&
							params.get("livereason") != null &&
							params.get("cometime") != null &&
							params.get("mobilephone") != null &&
							params.get("currentaddr") != null &&
							params.get("houseman") != null &&
							params.get("houseidcardno") != null &&
							params.get("housemantel") != null&&params.get("livereasonremark") != null) {
						mark = true;
					}
				}else{
					if (params.get("realname") != null &&
							params.get("gender") != null &&
							params.get("nation") != null &&
							params.get("birthdate") != null &&
							params.get("address") != null &&
							params.get("domicile") != null &&
							params.get("livereason") != null &&
							params.get("cometime") != null &&
							params.get("mobilephone") != null &&
							params.get("currentaddr") != null &&
							params.get("houseman") != null &&
							params.get("houseidcardno") != null &&
							params.get("housemantel") != null) {
						mark = true;
					}
				}

			}

			if(mark){
				// The progress dialog is kept in the shared dialog field so that onCompleted and
				// onError can dismiss it when task 239 ends.
				dialog = UiUtils.getProgressDialog(this, getResources().getString(R.string.uploading_idcard_info));
				dialog.show();

				// Keys are file names, so two photo paths whose files share a name leave only the
				// later one. For example, if front and back are both named a.jpg, only the
				// photo_back_path entry stays. Each NamedFile carries the bean field name it came
				// from.
				Map<String, NamedFile> fileMap = new HashMap<String, NamedFile>();
				if(!TextUtils.isEmpty(floatPopuBean.photo_path)){
					File file = new File(floatPopuBean.photo_path);
					// A path that does not point to an existing regular file is dropped without a
					// message, and the text params are still sent.
					if(file.isFile()&&file.exists()){
						fileMap.put(file.getName(), new NamedFile("photo_path", file));
					}
				}
				if(!TextUtils.isEmpty(floatPopuBean.photo_front_path)){
					File file = new File(floatPopuBean.photo_front_path);
					if(file.isFile()&&file.exists()){
						fileMap.put(file.getName(), new NamedFile("photo_front_path", file));
					}
				}
				if(!TextUtils.isEmpty(floatPopuBean.photo_back_path)){
					File file = new File(floatPopuBean.photo_back_path);
					if(file.isFile()&&file.exists()){
						fileMap.put(file.getName(), new NamedFile("photo_back_path", file));
					}
				}
				// 239: 提交人员登记信息
				RequestManager.getInstance().sendBasicFloatPeople(this, 239, fileMap, params);
			}
		}
	}


	@Override
	public void onCompleted(RequestTask task, Object result) {
		int taskID = task.getTaskID();
		try{
			// result.toString() runs before any branching, so a null result throws here and goes
			// to the catch block; the finally block still closes the dialog.
			AppLog.e("DortadexApp", "——onCompleted = "+ result.toString() + " " +  this.getClass().getName());
			if(taskID==239){
				JSONObject jsonObject = JSON.parseObject(result.toString());
				// Success comes from header.result of the reply; if header is missing, the chained
				// call throws into the catch block.
				boolean Success = jsonObject.getJSONObject("header").getBoolean("result");
				if(Success){
					if(localData){
						// A draft with a localId was stored on the device, so its stored row and
						// all three photo files are removed and RESULT_OK is returned. Without a
						// localId, the reply's body.id is passed as "id" to
						// FloatPopuReturnActivity instead.
						if(!TextUtils.isEmpty(floatPopuBean.localId)){
							LocalFloatPeopleDao.getInstance().deleteById(floatPopuBean.localId);
							deletePhotoFiles(true);
							setResult(RESULT_OK);
						}else{
							String personId = jsonObject.getJSONObject("body").getString("id");
							Intent intent = new Intent(getApplicationContext(),FloatPopuReturnActivity.class);
							intent.putExtra("id", personId);
							startActivity(intent);
						}
					}else{
						showToast("修改成功");
						Intent intent = new Intent();
						// An edited existing record goes back to the caller as the whole updated
						// bean, under the same key that loadIntentData reads.
						intent.putExtra(ResidentBean.class.getSimpleName(), floatPopuBean);
						setResult(RESULT_OK, intent);
					}

					// Every successful upload closes this screen; a failed one stays open and
					// shows the server's errmsg.
					finish();
				}else{
					showToast(jsonObject.getJSONObject("header").getString("errmsg"));
				}
			}else if(taskID==233){
				JSONObject jsonObject = JSON.parseObject(result.toString());
				// The detail reply nests the record under Body.Response.info, with capitalised
				// keys, unlike the header/body shape of the task 239 reply.
				JSONObject info = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("info");
				if(info!=null){
					floatPopuBean = JSON.parseObject(info.toString(), ResidentBean.class);
					if(floatPopuBean!=null){
						// Whatever status the JSON held is replaced by the value read from the
						// intent.
						floatPopuBean.status = status;
						if(floatPopuBean.status==1){
							titleRightView.setVisibility(View.VISIBLE);
						}else{
							titleRightView.setVisibility(View.GONE);
						}
						// The pager is only built now, because createPagerAdapter returned null
						// while floatPopuBean was null.
						setPagerAdapter(new FloatPopuDetailsTabPagerAdapter(getSupportFragmentManager()));
					}
				}
			}
		}catch(Exception e){
			// Any parse or lookup failure is printed and passed to CrashHandler instead of
			// propagating, so the activity stays open.
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		}finally{
			// The dialog field is shared, so this closes whatever progress dialog is showing,
			// whichever task finished.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		// The dialog is dismissed before the task id is checked, so it closes for any task; ids
		// other than 239 and 233 get no message.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		int taskID = task.getTaskID();
		if(taskID==239){
			ToastUtils.toast(getApplicationContext(), R.string.net_error_send_base_info);
		}else if(taskID==233){
			ToastUtils.toast(getApplicationContext(), "网络异常,未获取到详情信息");
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * 删除图片
	 * @param all 为true时删除全部图片，否则只删除不在原有列表中的图片
	 */
	void deletePhotoFiles(boolean all){
		// all=true removes the three photo files without checking photoPaths, as done after a
		// successful local upload.
		if(all){
			StorageUtils.delete(floatPopuBean.photo_back_path);
			StorageUtils.delete(floatPopuBean.photo_front_path);
			StorageUtils.delete(floatPopuBean.photo_path);
		}else{
			// With all=false, only files not recorded in photoPaths at load time are removed, so
			// photos that came with the draft survive. For example, a new front photo taken during
			// editing is deleted, while the file originally loaded is left alone. photoPaths is
			// created only for local drafts.
			if(!photoPaths.contains(floatPopuBean.photo_back_path)){
				StorageUtils.delete(floatPopuBean.photo_back_path);
			}
			if(!photoPaths.contains(floatPopuBean.photo_front_path)){
				StorageUtils.delete(floatPopuBean.photo_front_path);
			}
			if(!photoPaths.contains(floatPopuBean.photo_path)){
				StorageUtils.delete(floatPopuBean.photo_path);
			}
		}
	}

}
