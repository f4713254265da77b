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
import dortadex.tyfu.android.adapter.TabPagerAdapter2;
import dortadex.tyfu.android.bean.NamedFile;
import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.database.dao.LocalFloatPeopleDao;
import dortadex.tyfu.android.ui.base.BaseFloatPopuViewPagerActivity;
import dortadex.tyfu.android.ui.fragment.FragmentFactory2;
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

	public static final String EXTRA_FLOAT_POPU_STATUS = "float_popu_status";//信息状态
	public static final String EXTRA_FLOAT_POPU_ID = "float_popu_id";//人员id
	public static final String EXTRA_IS_LOCAL_DATA = "isLocalData"; //本地数据
	private boolean localData;
	private ArrayList<String> photoPaths;
	private int status = -1;

	@Override
	protected void setupTabs() {
		// Keeps up to six pages on each side of the current tab alive, so a tab's fragment is not
		// destroyed when the user moves away from it.
		viewPager.setOffscreenPageLimit(6);
		loadIntentData();
	}

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		// This returns null until residentBean exists. When the bean is fetched by id, the adapter
		// is only attached later, from onCompleted for task 233.
		if(residentBean==null){
			return null;
		}
		return new TabPagerAdapter2(getSupportFragmentManager());
	}

	@Override
	protected SparseArray<Fragment> getFragmentArray() {
		return FragmentFactory2.getFragments();
	}


	/**
	 * 加载意图数据
	 */
	private void loadIntentData(){
		Intent intent = getIntent();
		if(intent!=null){
			Serializable cardInfo = intent
					.getSerializableExtra(ResidentBean.class.getSimpleName());
			// With no serialized bean, the record is loaded from the server by id. If the id is
			// also empty, nothing is requested and residentBean stays null.
			if (cardInfo == null) {  //待修改人员
				String residentId = intent.getStringExtra(EXTRA_FLOAT_POPU_ID);
				if(!TextUtils.isEmpty(residentId)){
					status=intent.getIntExtra(EXTRA_FLOAT_POPU_STATUS, 0);
					// 233: 人员详情请求
					RequestManager.getInstance().getMobilePopulationDetails(FloatPopuDetailsActivity.this, 233, residentId);
					titleRightView.setVisibility(View.GONE);
					// 设置当前activity的title
					titleView.setText(R.string.float_peo_add_more_info);
				}
			}else{									//拓取增加的数据
				residentBean = (ResidentBean) cardInfo;
				localData = intent.getBooleanExtra(EXTRA_IS_LOCAL_DATA, false);
				if(localData){	//添加的本地数据
					// 设置当前activity的title
					residentBean.status = 1;
					// Records the photo paths present on entry, so deletePhotoFiles(false) can
					// spare them. The list is only created for local data.
					photoPaths = new ArrayList<String>();
					if(!TextUtils.isEmpty(residentBean.photo_path)){
						photoPaths.add(residentBean.photo_path);
					}
					if(!TextUtils.isEmpty(residentBean.photo_front_path)){
						photoPaths.add(residentBean.photo_front_path);
					}
					if(!TextUtils.isEmpty(residentBean.photo_back_path)){
						photoPaths.add(residentBean.photo_back_path);
					}
					titleView.setText(R.string.float_peo_add_new);
				}else{
					// 设置当前activity的title
					if (residentBean.status == 1) {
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
			// Fragments write their input into residentBean first; otherwise the checks below
			// would see stale values.
			saveAllFragments();
			boolean  hasInfo = false;
			// A photo path counts as soon as it is non-null, even if empty. The text fields below
			// count only when non-empty.
			if(residentBean.photo_path != null || residentBean.photo_front_path != null || residentBean.photo_back_path != null ){
				hasInfo = true;
			}
			if(residentBean.cardno != null&& !residentBean.cardno.equals("") ){
				hasInfo = true;
			}
			if(residentBean.realname != null && !residentBean.realname.equals("")){
				hasInfo = true;
			}
			if(residentBean.gender != null&& !residentBean.gender.equals("")){
				hasInfo = true;
			}
			if(residentBean.nation != null&& !residentBean.nation.equals("")){
				hasInfo = true;
			}
			if(residentBean.birthdate != null&& !residentBean.birthdate.equals("")){
				hasInfo = true;
			}
			if(residentBean.address != null&& !residentBean.address.equals("")){
				hasInfo = true;
			}
			if(residentBean.domicile != null&& !residentBean.domicile.equals("")){
				hasInfo = true;
			}
			if(residentBean.mobilephone != null&& !residentBean.mobilephone.equals("")){
				hasInfo = true;
			}
			if(residentBean.currentaddr != null&& !residentBean.currentaddr.equals("")){
				hasInfo = true;
			}
			if(residentBean.houseman != null&& !residentBean.houseman.equals("")){
				hasInfo = true;
			}
			if(residentBean.houseidcardno != null&& !residentBean.houseidcardno.equals("")){
				hasInfo = true;
			}
			if(residentBean.housemantel!= null&& !residentBean.housemantel.equals("")){
				hasInfo = true;
			}
			if(residentBean.cometime!= null&& !residentBean.cometime.equals("")){
				hasInfo = true;
			}
			if(residentBean.livereason!= null&& !residentBean.livereason.equals("")){
				hasInfo = true;
			}
			// The save prompt appears only if at least one of these fields holds something.
			// Otherwise the page closes silently.
			if(hasInfo){
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setContent("是否保存人员登记信息?");
				dialog.setBtnCancel("否", new FloatPopuDetailsConfirmListener(this));
				dialog.setBtnConfirm("是", new FloatPopuDetailsSaveListener(this));
				dialog.show();
			}else{
				finish();
			}
		}else {
			finish();
		}
	}

	@Override
	protected void onSubmit() {
		saveAllFragments();
		// Only the first failing check sets error, so the order of the checks decides which
		// message the user sees. Every later check still runs and fills params.
		String error=null;
		Map<String,String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(residentBean.id));
		if(residentBean.cardno!=null&&!residentBean.cardno.equals("")){
			if(isIDCardNO(residentBean.cardno)){
				params.put("cardno", residentBean.cardno);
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
		if(residentBean.realname!=null&&!residentBean.realname.equals("")){
			if(residentBean.realname.length()<=10){
				params.put("realname", residentBean.realname);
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
		if(residentBean.gender!=null&&!residentBean.gender.equals("")){
			params.put("gender", residentBean.gender);
		}else {
			if (error == null) {
				error="性别不能为空";
			}
		}

		if(residentBean.nation!=null&&!residentBean.nation.equals("")){
			params.put("nation", residentBean.nation);
		}else {
			if (error == null) {
				error="民族不能为空";
			}
		}
		if(residentBean.birthdate!=null&&!residentBean.birthdate.equals("")){
			if(compare(currentDateText, residentBean.birthdate)==1){
				params.put("birthdate", residentBean.birthdate);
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
		if(residentBean.address!=null&&!residentBean.address.equals("")){
			if(residentBean.address.length()<=85){
				params.put("address", residentBean.address);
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
		if(residentBean.height!=null&&!residentBean.height.equals("")){
			if(residentBean.height.length()<=10){
				params.put("height", residentBean.height);
			}else {
				if (error == null) {
					error="身高不能大于10个字";
				}
			}
		}

		if(residentBean.residence!=null&&!residentBean.residence.equals("")){
			params.put("residence", residentBean.residence);
		}
		if(residentBean.domicile!=null&&!residentBean.domicile.equals("")){
			params.put("domicile", residentBean.domicile);
		}else {
			if (error == null) {
				error="户籍地不能为空";
			}
		}
		// This is sent whenever it is non-null, even if empty. The same applies to carnum, qq,
		// jobtype, contracttype, socialtype, contraceptiontype and uncontraception.
		if(residentBean.remark!=null){
			params.put("remark", residentBean.remark);
		}

		if(residentBean.bloodtype!=null&&!residentBean.bloodtype.equals("")){
			params.put("bloodtype", residentBean.bloodtype);
		}
		if(residentBean.culture!=null&&!residentBean.culture.equals("")){
			params.put("culture", residentBean.culture);
		}


		if(residentBean.politicscode!=null&&!residentBean.politicscode.equals("")){
			params.put("politicscode", residentBean.politicscode);
		}
		// The value 3 is treated as "not set" and the field is left out. The same holds for
		// ismilitary, isdisability, liveday, ishascar, isjob and iscouple.
		if(residentBean.isunionmember!=3){
			params.put("isunionmember", String.valueOf(residentBean.isunionmember));
		}
		if(residentBean.ismarriage!=null&&!residentBean.ismarriage.equals("")){
			params.put("ismarriage", residentBean.ismarriage);
		}
		if(residentBean.ismilitary!=3){
			params.put("ismilitary", String.valueOf(residentBean.ismilitary));
		}
		if(residentBean.isdisability!=3){
			params.put("isdisability", String.valueOf(residentBean.isdisability));
		}
		if(residentBean.disabilitytype!=null&&!residentBean.disabilitytype.equals("")){
			params.put("disabilitytype", residentBean.disabilitytype);
		}
		if(residentBean.livereason!=null&&!residentBean.livereason.equals("")){
			params.put("livereason",residentBean.livereason);
			// A remark is required only when the reason is "其他".
			if(params.get("livereason").equals("其他")){
				if(residentBean.livereasonremark!=null&&!residentBean.livereasonremark.equals("")){
					// This limit is strict: 139 characters pass and 140 fail. The other limits in
					// this method are inclusive.
					if(residentBean.livereasonremark.length()<140){
						params.put("livereasonremark",residentBean.livereasonremark);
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
		if(residentBean.cometime!=null&&!residentBean.cometime.equals("")){
			// A date is accepted only when compare returns 1 for the current date against it. The
			// same rule applies to birthdate, contraceptiontime and maritalissuetime.
			if(compare(currentDateText, residentBean.cometime)==1){
				params.put("cometime", residentBean.cometime);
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
		if(residentBean.liveday!=3){
			params.put("liveday", String.valueOf(residentBean.liveday));
		}
		if(residentBean.ishascar!=3){
			params.put("ishascar", String.valueOf(residentBean.ishascar));
		}
		if(residentBean.cartype!=null&&!residentBean.cartype.equals("")){
			params.put("cartype", residentBean.cartype);
		}
		if(residentBean.carnum!=null){
			params.put("carnum", residentBean.carnum);
		}
		if(residentBean.mobilephone!=null&&!residentBean.mobilephone.equals("")){
			if(isMobileNO(residentBean.mobilephone)){
				params.put("mobilephone", residentBean.mobilephone);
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
		if(residentBean.telephone!=null){
			// Only null skips this check; an empty string passes the length test and is sent.
			// Email, jobunitname and similar fields follow the same rule.
			if(residentBean.telephone.length()<=10){
				params.put("telephone", residentBean.telephone);
			}else {
				if (error == null) {
					error="固定电话不能大于10个字";
				}
			}
		}
		if(residentBean.qq!=null){
			params.put("qq", residentBean.qq);
		}
		if(residentBean.email!=null){
			if(residentBean.email.length()<=10){
				params.put("email", residentBean.email);
			}else {
				if (error == null) {
					error="email不能大于10个字";
				}
			}
		}

		if(residentBean.livetype!=null&&!residentBean.livetype.equals("")){
			params.put("livetype", residentBean.livetype);
		}
		if(residentBean.liveapttern!=null&&!residentBean.liveapttern.equals("")){
			params.put("liveapttern", residentBean.liveapttern);
		}

		if(residentBean.currentaddr!=null&&!residentBean.currentaddr.equals("")){
			if(residentBean.currentaddr.length()<=85){
				params.put("currentaddr", residentBean.currentaddr);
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
		if(residentBean.houseman!=null&&!residentBean.houseman.equals("")){
			if(residentBean.houseman.length()<=10){
				params.put("houseman", residentBean.houseman);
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
		if(residentBean.houseidcardno!=null&&!residentBean.houseidcardno.equals("")){
			if(isIDCardNO(residentBean.houseidcardno)){
				params.put("houseidcardno", residentBean.houseidcardno);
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
		if(residentBean.housemantel!=null&&!residentBean.housemantel.equals("")){
			if(isMobileNO(residentBean.housemantel)){
				params.put("housemantel", residentBean.housemantel);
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
		if(residentBean.isjob!=3){
			params.put("isjob", String.valueOf(residentBean.isjob));
		}
		if(residentBean.jobunitname!=null){
			if(residentBean.jobunitname.length()<=42){
				params.put("jobunitname", residentBean.jobunitname);
			}else{
				if (error == null) {
					error="就业单位不能大于42个字";
				}
			}

		}
		if(residentBean.jobunittelephone!=null){
			if(residentBean.jobunittelephone.length()<=10){
				params.put("jobunittelephone", residentBean.jobunittelephone);
			}else{
				if (error == null) {
					error="就业单位电话不能大于10个字";
				}
			}
		}
		if(residentBean.jobunitaddr!=null){
			if(residentBean.jobunitaddr.length()<=85){
				params.put("jobunitaddr", residentBean.jobunitaddr);
			}else{
				if (error == null) {
					error="就业单位地址不能大于85个字";
				}
			}

		}
		if(residentBean.jobtype!=null){
			params.put("jobtype", residentBean.jobtype);
		}
		if(residentBean.contracttype!=null){
			params.put("contracttype", residentBean.contracttype);
		}
		if(residentBean.socialcardno!=null){
			if(residentBean.socialcardno.length()<=10){
				params.put("socialcardno", residentBean.socialcardno);
			}else {
				if (error == null) {
					error="社保卡号不能大于10个字";
				}
			}
		}
		if(residentBean.socialtype!=null){
			params.put("socialtype", residentBean.socialtype);
		}
		if(residentBean.iscouple!=3){
			params.put("iscouple", String.valueOf(residentBean.iscouple));
		}
		// A count of 0 is left out of the request, the same as an unset value.
		if(residentBean.boynum!=0){
			params.put("boynum", String.valueOf(residentBean.boynum));
		}
		if(residentBean.girlnum!=0){
			params.put("girlnum", String.valueOf(residentBean.girlnum));
		}
		if(residentBean.spousename!=null){
			if( residentBean.spousename.length()<=10){
				params.put("spousename", residentBean.spousename);
			}else {
				if (error == null) {
					error="配偶姓名不能大于10个字";
				}
			}
		}
		if(residentBean.spousecardno!=null&&!residentBean.spousecardno.equals("")){
			if(isIDCardNO(residentBean.spousecardno)){
				params.put("spousecardno", residentBean.spousecardno);
			}else {
				if (error == null) {
					error="配偶身份证号格式不正确";
				}
			}
		}
		if(residentBean.contraceptiontime!=null&&!residentBean.contraceptiontime.equals("")){
			if(compare(currentDateText, residentBean.contraceptiontime)==1){
				params.put("contraceptiontime", residentBean.contraceptiontime);
			}else{
				if (error == null) {
					error="节育时间不正确";
				}
			}
		}
		if(residentBean.contraceptiontype!=null){
			params.put("contraceptiontype", residentBean.contraceptiontype);
		}
		if(residentBean.uncontraception!=null){
			params.put("uncontraception", residentBean.uncontraception);
		}
		if(residentBean.maritalbornno!=null){
			if(residentBean.maritalbornno.length()<=10){
				params.put("maritalbornno", residentBean.maritalbornno);
			}else {
				if (error == null) {
					error="婚育编号不能大于10个字";
				}
			}
		}
		if(residentBean.maritalissueunit!=null){
			if(residentBean.maritalissueunit.length()<=42){
				params.put("maritalissueunit", residentBean.maritalissueunit);
			}else{
				if (error == null) {
					error="婚育证明签发机关不能大于42个字";
				}
			}
		}
		if(residentBean.maritalissuetime!=null&&!residentBean.maritalissuetime.equals("")){
			if(compare(currentDateText, residentBean.maritalissuetime)==1){
				params.put("maritalissuetime", residentBean.maritalissuetime);
			}else {
				if (error == null) {
					error="婚育证明签发时间不正确";
				}
			}
		}
		if(residentBean.optaddr!=null&&!residentBean.optaddr.equals("")){
			params.put("optaddr", residentBean.optaddr);
		}
		if(residentBean.longitude!=null&&!residentBean.longitude.equals("")){
			params.put("longitude", residentBean.longitude);
		}
		if(residentBean.latitude!=null&&!residentBean.latitude.equals("")){
			params.put("latitude", residentBean.latitude);
		}
		boolean mark = false;
		if(error!=null){
			showToast(error);
		}else {
			// The upload starts only when every required key is present in params. When the reason
			// is "其他", livereasonremark is required as well.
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
				// This dialog is dismissed either in the finally block of onCompleted or in
				// onError.
				dialog = UiUtils.getProgressDialog(this, getResources().getString(R.string.uploading_idcard_info));
				dialog.show();

				// The map is keyed by file name. If two photos share a file name, the later one
				// replaces the earlier one.
				Map<String, NamedFile> fileMap = new HashMap<String, NamedFile>();
				if(!TextUtils.isEmpty(residentBean.photo_path)){
					File file = new File(residentBean.photo_path);
					// Paths that do not point to an existing file are skipped without any message.
					if(file.isFile()&&file.exists()){
						fileMap.put(file.getName(), new NamedFile("photo_path", file));
					}
				}
				if(!TextUtils.isEmpty(residentBean.photo_front_path)){
					File file = new File(residentBean.photo_front_path);
					if(file.isFile()&&file.exists()){
						fileMap.put(file.getName(), new NamedFile("photo_front_path", file));
					}
				}
				if(!TextUtils.isEmpty(residentBean.photo_back_path)){
					File file = new File(residentBean.photo_back_path);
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
			// A null result throws here. The catch below handles it, and the finally block still
			// closes the dialog.
			AppLog.e("DortadexApp", "——onCompleted = "+ result.toString() + " " +  this.getClass().getName());
			if(taskID==239){
				JSONObject jsonObject = JSON.parseObject(result.toString());
				boolean Success = jsonObject.getJSONObject("header").getBoolean("result");
				if(Success){
					if(localData){
						// A localId means the record came from the local store. After a successful
						// upload, the row and its photos are removed. Without a localId, the
						// server's new id is passed on to FloatPopuReturnActivity.
						if(!TextUtils.isEmpty(residentBean.localId)){
							LocalFloatPeopleDao.getInstance().deleteById(residentBean.localId);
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
						// Hands the edited bean back to the caller so it can refresh without
						// reloading.
						intent.putExtra(ResidentBean.class.getSimpleName(), residentBean);
						setResult(RESULT_OK, intent);
					}

					finish();
				}else{
					showToast(jsonObject.getJSONObject("header").getString("errmsg"));
				}
			}else if(taskID==233){
				JSONObject jsonObject = JSON.parseObject(result.toString());
				// This response nests its data under "Body"/"Response"/"info", unlike task 239,
				// which reads "header" and "body".
				JSONObject info = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("info");
				if(info!=null){
					residentBean = JSON.parseObject(info.toString(), ResidentBean.class);
					if(residentBean!=null){
						// The status passed in the intent overrides whatever status the parsed
						// JSON carried.
						residentBean.status = status;
						if(residentBean.status==1){
							titleRightView.setVisibility(View.VISIBLE);
						}else{
							titleRightView.setVisibility(View.GONE);
						}
						// The pager is only built now, because createPagerAdapter returned null
						// while residentBean was null.
						setPagerAdapter(new TabPagerAdapter2(getSupportFragmentManager()));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		}finally{
			// This runs for every task id, including when parsing fails.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		// The dialog is closed before the toast, whichever task failed.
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
	private void deletePhotoFiles(boolean all){
		// When all is true, all three photos are deleted, used after a local record is uploaded.
		// Otherwise only photos added since the page opened are deleted, and the ones listed in
		// photoPaths are kept.
		if(all){
			StorageUtils.delete(residentBean.photo_back_path);
			StorageUtils.delete(residentBean.photo_front_path);
			StorageUtils.delete(residentBean.photo_path);
		}else{
			if(!photoPaths.contains(residentBean.photo_back_path)){
				StorageUtils.delete(residentBean.photo_back_path);
			}
			if(!photoPaths.contains(residentBean.photo_front_path)){
				StorageUtils.delete(residentBean.photo_front_path);
			}
			if(!photoPaths.contains(residentBean.photo_path)){
				StorageUtils.delete(residentBean.photo_path);
			}
		}
	}

}
