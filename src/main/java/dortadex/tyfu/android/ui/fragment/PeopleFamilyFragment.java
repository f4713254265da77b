/*
 * Shows and edits a person's household and living details on one page of a form whose data lives
 * in floatPopuBean, which comes from the base fragment. onCreateView inflates the layout, and
 * initViews fills every field from the bean but attaches click listeners only when the bean's
 * status is 1. A click opens one of three pickers: a RadioDialog for a short option list with a
 * listener object, SelectItemActivity for a longer list, or a date picker. SelectItemActivity
 * choices come back through onActivityResult, keyed by the REQUEST_ constants. actionSave reads
 * the views back into the bean and turns the yes/no style texts into 0, 1 or 3, so the views from
 * onCreateView must already exist.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.ui.activity.SelectItemActivity;
import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.tyfu.android.view.RadioDialog;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PeopleFamilyFragment extends BaseFloatPopuFragment {
	/**
	 * Each REQUEST_ value is used twice: it is sent to SelectItemActivity as the "code" extra, and
	 * onActivityResult expects it back as the resultCode. The values run from 2 to 6, one per
	 * picker screen.
	 */
	public static final int REQUEST_HUKOU_PLACE = 2;
	public static final int REQUEST_EDUCATION = 3;
	public static final int REQUEST_DISEASE = 4;
	public static final int REQUEST_LIVING_REASON = 5;
	public static final int REQUEST_CAR_TYPE = 6;
	private EditText heightEdit;
	private EditText otherReasonEdit;
	EditText carNumEdit;
	private TextView hukouPlaceText;
	private TextView cultureText;
	private TextView livingReasonText;
	private RelativeLayout otherReasonLayout;
	private ImageView hukouTypeIcon;
	private ImageView hukouPlaceIcon;
	private ImageView educationIcon;
	private ImageView cultureIcon;
	private ImageView politicalIcon;
	private ImageView unionIcon;
	private ImageView marriageIcon;
	private ImageView diseaseIcon;
	private ImageView canjiIcon;
	private ImageView canjiTypeIcon;
	private ImageView livingReasonIcon;
	private ImageView comeTimeIcon;
	private ImageView livingDurationIcon;
	private ImageView haveCarIcon;
	private ImageView carTypeIcon;
	private View rootView;
	/**
	 * Holds the Calendar that createDatePickerDialog last created. It stays null until the first
	 * date pick.
	 */
	private Calendar calendar = null;
	TextView comeTimeText;
	TextView hukouTypeText;
	TextView bloodTypeText;
	TextView politicalText;
	TextView unionText;
	TextView marriageText;
	TextView militaryServiceText;
	TextView canjiText;
	TextView canjiTypeText;
	TextView livingDurationText;
	TextView haveCarText;
	TextView carTypeText;
	/**
	 * Each option list is built once per fragment instance and given the fragment. A list either
	 * feeds a RadioDialog or is sent to SelectItemActivity as the "List" extra. yesNoItems is
	 * shared by the union, military and disability dialogs.
	 */
	private ArrayList<String> hukouTypeItems = new HukouTypeList(this);
	private ArrayList<String> hukouPlaceItems = new ProvinceList(this);
	private ArrayList<String> livingReasonItems = new OccupationList(this);
	private ArrayList<String> bloodTypeItems = new BloodTypeList(this);
	private ArrayList<String> cultureItems = new EducationLevelList(this);
	private ArrayList<String> politicalItems = new PoliticalStatusList(this);
	private ArrayList<String> marriageItems = new MaritalStatusList(this);
	private ArrayList<String> diseaseItems = new DisabilityTypeList(this);
	private ArrayList<String> livingDurationItems = new AbsenceDurationList(this);
	private ArrayList<String> carTypeItems = new VehicleTypeList(this);
	private ArrayList<String> yesNoItems = new YesNoList(this);
	private ArrayList<String> haveCarItems = new HasNoList(this);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// With a null parent, the root element's XML layout parameters are not resolved against a
		// container here. The returned view is attached by the fragment machinery.
		rootView = inflater.inflate(
				R.layout.fragment_float_people_family,
				null);
		// initViews must run after rootView is assigned, because every lookup it makes goes
		// through rootView.
		initViews();

		return rootView;
	}

	/**
	 * Binds all form views, then either wires them for editing or locks them, and finally fills
	 * them from floatPopuBean. Locking must happen before the values are shown so a read-only form
	 * never accepts input.
	 */
	private void initViews() {

		hukouTypeIcon = (ImageView) rootView.findViewById(R.id.iv_hukou_leibie);
		hukouPlaceIcon = (ImageView) rootView.findViewById(R.id.iv_hujidi);
		educationIcon = (ImageView) rootView.findViewById(R.id.iv_xuexing);
		cultureIcon = (ImageView) rootView.findViewById(R.id.iv_wenhua);
		politicalIcon = (ImageView) rootView.findViewById(R.id.iv_zhengzhimianmao);
		unionIcon = (ImageView) rootView.findViewById(R.id.iv_gonghui);
		marriageIcon = (ImageView) rootView.findViewById(R.id.iv_hunyin);
		diseaseIcon = (ImageView) rootView.findViewById(R.id.iv_bingyi);
		canjiIcon = (ImageView) rootView.findViewById(R.id.iv_canji);
		canjiTypeIcon = (ImageView) rootView.findViewById(R.id.iv_canjileixing);
		livingReasonIcon = (ImageView) rootView.findViewById(R.id.iv_juzhushiyou);
		comeTimeIcon = (ImageView) rootView.findViewById(R.id.iv_come_time);
		livingDurationIcon = (ImageView) rootView.findViewById(R.id.iv_juzhushijian);
		haveCarIcon = (ImageView) rootView.findViewById(R.id.iv_have_car);
		carTypeIcon = (ImageView) rootView.findViewById(R.id.iv_car_type);
		comeTimeText = (TextView) rootView.findViewById(R.id.family_info_tv_comeTime);
		carNumEdit = (EditText) rootView.findViewById(R.id.et_car_num);
		heightEdit = (EditText) rootView.findViewById(R.id.et_height);
		hukouTypeText = (TextView) rootView.findViewById(R.id.stv_hukou_leibie);
		hukouPlaceText = (TextView) rootView.findViewById(R.id.stv_hujidi);
		bloodTypeText = (TextView) rootView.findViewById(R.id.stv_xuexing);
		cultureText = (TextView) rootView.findViewById(R.id.stv_wenhua);
		politicalText = (TextView) rootView.findViewById(R.id.stv_zhengzhimianmao);
		unionText = (TextView) rootView.findViewById(R.id.stv_gonghui);
		marriageText = (TextView) rootView.findViewById(R.id.stv_hunyin);
		militaryServiceText = (TextView) rootView.findViewById(R.id.stv_bingyi);
		canjiText = (TextView) rootView.findViewById(R.id.stv_canji);
		canjiTypeText = (TextView) rootView.findViewById(R.id.stv_canjileixing);
		livingReasonText = (TextView) rootView.findViewById(R.id.stv_juzhushiyou);
		otherReasonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shiyouxiangqing);
		otherReasonEdit = (EditText) rootView.findViewById(R.id.et_shiyouxiangqing);
		livingDurationText = (TextView) rootView.findViewById(R.id.stv_juzhushijian);
		haveCarText = (TextView) rootView.findViewById(R.id.stv_have_car);
		carTypeText = (TextView) rootView.findViewById(R.id.stv_car_type);

		// Fields are only editable in edit mode; otherwise hide the arrows and lock the inputs
		if(floatPopuBean.status == 1){
			// The fragment itself handles every click and routes it through onClick by view id.
			// The height, plate number and reason-detail edits get no listener because they are
			// typed into directly.
			comeTimeText.setOnClickListener(this);
			hukouTypeText.setOnClickListener(this);
			hukouPlaceText.setOnClickListener(this);
			bloodTypeText.setOnClickListener(this);
			cultureText.setOnClickListener(this);
			politicalText.setOnClickListener(this);
			unionText.setOnClickListener(this);
			marriageText.setOnClickListener(this);
			militaryServiceText.setOnClickListener(this);
			canjiText.setOnClickListener(this);
			canjiTypeText.setOnClickListener(this);
			livingReasonText.setOnClickListener(this);
			livingDurationText.setOnClickListener(this);
			haveCarText.setOnClickListener(this);
			carTypeText.setOnClickListener(this);
		}else{
			hukouTypeIcon.setVisibility(View.GONE);
			hukouPlaceIcon.setVisibility(View.GONE);
			educationIcon.setVisibility(View.GONE);
			cultureIcon.setVisibility(View.GONE);
			politicalIcon.setVisibility(View.GONE);
			unionIcon.setVisibility(View.GONE);
			marriageIcon.setVisibility(View.GONE);
			diseaseIcon.setVisibility(View.GONE);
			canjiIcon.setVisibility(View.GONE);
			canjiTypeIcon.setVisibility(View.GONE);
			livingReasonIcon.setVisibility(View.GONE);
			comeTimeIcon.setVisibility(View.GONE);
			livingDurationIcon.setVisibility(View.GONE);
			haveCarIcon.setVisibility(View.GONE);
			carTypeIcon.setVisibility(View.GONE);
			// Clearing the key listener blocks keyboard input into these three edits while their
			// text stays visible.
			otherReasonEdit.setKeyListener(null);
			heightEdit.setKeyListener(null);
			carNumEdit.setKeyListener(null);
		}


		hukouPlaceText.setText(floatPopuBean.domicile);
		livingReasonText.setText(floatPopuBean.livereason);
		// The null check comes first so a bean with no reason does not throw. Only the exact
		// literal "其他" reveals the detail row and loads its remark; any other reason hides the row
		// and leaves the edit with its inflated text.
		if(floatPopuBean.livereason != null && floatPopuBean.livereason.equals("其他")){
			otherReasonLayout.setVisibility(View.VISIBLE);
			otherReasonEdit.setText(floatPopuBean.livereasonremark);
		}else{
			otherReasonLayout.setVisibility(View.GONE);
		}
		comeTimeText.setText(floatPopuBean.cometime);
		heightEdit.setText(floatPopuBean.height);
		hukouTypeText.setText(floatPopuBean.residence);
		bloodTypeText.setText(floatPopuBean.bloodtype);
		cultureText.setText(floatPopuBean.culture);
		politicalText.setText(floatPopuBean.politicscode);

		// Only 0 and 1 set a text. Any other number leaves the layout's default text, including
		// the 3 that actionSave writes for text it does not recognise.
		if(floatPopuBean.isunionmember == 0){
			unionText.setText("否");
		}else if(floatPopuBean.isunionmember == 1){
			unionText.setText("是");
		}
		marriageText.setText(floatPopuBean.ismarriage);

		if(floatPopuBean.ismilitary == 0){
			militaryServiceText.setText("否");
		}else if(floatPopuBean.ismilitary == 1){
			militaryServiceText.setText("是");
		}

		// The disability type row is shown and filled only when the value is 1 and hidden when it
		// is 0. Any other value keeps the visibility the row had when inflated.
		if(floatPopuBean.isdisability == 0){
			canjiText.setText("否");
			canjiTypeText.setVisibility(View.GONE);
		}else if(floatPopuBean.isdisability == 1){
			canjiText.setText("是");
			canjiTypeText.setVisibility(View.VISIBLE);
			canjiTypeText.setText(floatPopuBean.disabilitytype);
		}

		// Value 0 shows "30日以内" and 1 shows "30日以上". actionSave maps the same two labels back to
		// these numbers.
		if(floatPopuBean.liveday == 0){
			livingDurationText.setText("30日以内");
		}else if(floatPopuBean.liveday == 1){
			livingDurationText.setText("30日以上");
		}
		// This follows the disability pattern: the car type and plate number rows are hidden for
		// 0, and shown and filled from the bean for 1.
		if(floatPopuBean.ishascar == 0){
			haveCarText.setText("无");
			carTypeText.setVisibility(View.GONE);
			carNumEdit.setVisibility(View.GONE);
		}else if(floatPopuBean.ishascar == 1){
			haveCarText.setText("有");
			carTypeText.setVisibility(View.VISIBLE);
			carNumEdit.setVisibility(View.VISIBLE);
			carTypeText.setText(floatPopuBean.cartype);
			carNumEdit.setText(floatPopuBean.carnum);
		}
	}
	/**
	 * Each listener is created once per fragment in a field initialiser and given the fragment.
	 * onClick reuses the same listener for every dialog it opens for that field.
	 */
	RadioDialog.ItemSelectListener hukouTypeCallback = new HukouTypeSelectListener(this);
	RadioDialog.ItemSelectListener bloodTypeCallback = new BloodTypeSelectListener(this);
	RadioDialog.ItemSelectListener politicalCallback = new PoliticalStatusSelectListener(this);
	RadioDialog.ItemSelectListener unionCallback = new UnionMemberSelectListener(this);
	RadioDialog.ItemSelectListener marriageCallback = new MaritalStatusSelectListener(this);
	RadioDialog.ItemSelectListener militaryServiceCallback = new MilitaryServiceSelectListener(this);
	RadioDialog.ItemSelectListener canjiCallback = new YesNoVisibilitySelectListener(this);
	RadioDialog.ItemSelectListener livingDurationCallback = new LivingDurationSelectListener(this);
	RadioDialog.ItemSelectListener haveCarCallback = new HasNoVisibilitySelectListener(this);

	@Override
	public void onClick(View v) {

		// The ids handled here only receive this listener when status is 1, so in read-only mode
		// none of these branches is reached from those views.
		switch (v.getId()){
			case R.id.stv_hukou_leibie:
				// Each click builds and shows a fresh RadioDialog over the same option list and
				// callback.
				new RadioDialog(getActivity(),hukouTypeItems,hukouTypeCallback).show();
				break;
			case R.id.stv_hujidi:
				// Every SelectItemActivity branch sends the same set of extras: a title, an
				// all-items label, the current value, a selected-items label, the "code" number,
				// and the full list under "List".
				Intent hukouIntent = new Intent(getActivity(), SelectItemActivity.class);
				hukouIntent .putExtra("title", "选择户籍地");
				hukouIntent .putExtra("allType", "全部户籍地");
				// An empty field omits the "selectItem" extra entirely rather than sending an
				// empty string.
				if(!hukouPlaceText.getText().toString().equals("")){
					hukouIntent .putExtra("selectItem", hukouPlaceText.getText().toString());
				}
				hukouIntent .putExtra("selectType", "已选户籍地");
				// The "code" extra equals REQUEST_HUKOU_PLACE, the value onActivityResult requires
				// as the resultCode before it accepts the choice.
				hukouIntent .putExtra("code", 2);
				hukouIntent.putStringArrayListExtra("List", hukouPlaceItems);
				// onActivityResult matches on this request code together with the resultCode, so
				// the two must stay equal to the same constant.
				startActivityForResult(hukouIntent, REQUEST_HUKOU_PLACE);
				break;
			case R.id.stv_xuexing:
				new RadioDialog(getActivity(),bloodTypeItems,bloodTypeCallback).show();
				break;
			case R.id.stv_wenhua:
				Intent intent = new Intent(getActivity(), SelectItemActivity.class);
				intent.putExtra("title", "选择学历");
				intent.putExtra("allType", "全部学历");
				if(!cultureText.getText().toString().equals("")){
					intent.putExtra("selectItem", cultureText.getText().toString());
				}
				intent.putExtra("selectType", "已选学历");
				intent.putExtra("code", 3);
				intent.putStringArrayListExtra("List", cultureItems);
				startActivityForResult(intent, REQUEST_EDUCATION);
				break;
			case R.id.stv_zhengzhimianmao:
				new RadioDialog(getActivity(),politicalItems,politicalCallback).show();
				break;
			case R.id.stv_gonghui:
				new RadioDialog(getActivity(),yesNoItems,unionCallback).show();
				break;
			case R.id.stv_hunyin:
				new RadioDialog(getActivity(),marriageItems,marriageCallback).show();
				break;
			case R.id.stv_bingyi:
				new RadioDialog(getActivity(),yesNoItems,militaryServiceCallback).show();
				break;
			case R.id.stv_canji:
				new RadioDialog(getActivity(),yesNoItems,canjiCallback).show();
				break;
			case R.id.stv_canjileixing:
				Intent canjiIntent = new Intent(getActivity(), SelectItemActivity.class);
				canjiIntent.putExtra("title", "选择残疾类型");
				canjiIntent.putExtra("allType", "全部残疾类型");
				if(!canjiTypeText.getText().toString().equals("")){
					canjiIntent.putExtra("selectItem", canjiTypeText.getText().toString());
				}
				canjiIntent.putExtra("selectType", "已选残疾类型");
				canjiIntent.putExtra("code", 4);
				canjiIntent.putStringArrayListExtra("List", diseaseItems);
				startActivityForResult(canjiIntent, REQUEST_DISEASE);
				break;
			case R.id.stv_juzhushiyou:
				Intent reasonIntent = new Intent(getActivity(), SelectItemActivity.class);
				reasonIntent.putExtra("title", "选择居住事由");
				reasonIntent.putExtra("allType", "全部居住事由");
				if(!livingReasonText.getText().toString().equals("")){
					reasonIntent.putExtra("selectItem", livingReasonText.getText().toString());
				}
				reasonIntent.putExtra("selectType", "已选居住事由");
				reasonIntent.putExtra("code", 5);
				reasonIntent.putStringArrayListExtra("List", livingReasonItems);
				startActivityForResult(reasonIntent, REQUEST_LIVING_REASON);
				break;
			case R.id.family_info_tv_comeTime:
				// The returned dialog is shown immediately. comeTimeText is the field the date is
				// meant for.
				createDatePickerDialog(comeTimeText).show();
				break;
			case R.id.stv_juzhushijian:
				new RadioDialog(getActivity(),livingDurationItems,livingDurationCallback).show();
				break;
			case R.id.stv_have_car:
				new RadioDialog(getActivity(),haveCarItems,haveCarCallback).show();
				break;
			case R.id.stv_car_type:
				Intent carTypeIntent = new Intent(getActivity(), SelectItemActivity.class);
				carTypeIntent.putExtra("title", "选择车辆类型");
				carTypeIntent.putExtra("allType", "全部车辆类型");
				if(!carTypeText.getText().toString().equals("")){
					carTypeIntent.putExtra("selectItem", carTypeText.getText().toString());
				}
				carTypeIntent.putExtra("selectType", "已选车辆类型");
				carTypeIntent.putExtra("code", 6);
				carTypeIntent.putStringArrayListExtra("List", carTypeItems);
				startActivityForResult(carTypeIntent, REQUEST_CAR_TYPE);
				break;
		}
	}

	/**
	 * Builds a holo-light DatePickerDialog that opens on the current date and replaces calendar on
	 * every call. Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed
	 * without adjustment. The chosen date goes to a DateSetListener constructed with the fragment.
	 */
	protected Dialog createDatePickerDialog(final TextView pickerText) {

		calendar = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
				new DateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar
				.DAY_OF_MONTH));
	}
	/**
	 * Copies every on-screen value into the shared floatPopuBean. It reads the views directly,
	 * so it must only run after onCreateView has built them. Hidden rows such as car type and
	 * plate number are still copied.
	 */
	@Override
	public void actionSave(){
		// Plain text fields are copied as shown, with an empty view giving an empty string.
		floatPopuBean.residence = hukouTypeText.getText().toString();
		floatPopuBean.domicile = hukouPlaceText.getText().toString();
		floatPopuBean.bloodtype = bloodTypeText.getText().toString();
		floatPopuBean.culture = cultureText.getText().toString();
		floatPopuBean.politicscode = politicalText.getText().toString();
		// A compareToIgnoreCase result of 0 means equal. For these Chinese literals case plays no
		// part, so it behaves like equals. For example, "是" stores 1, "否" stores 0, and an empty
		// text stores 3.
		if(unionText.getText().toString().compareToIgnoreCase("是") == 0){
			floatPopuBean.isunionmember = 1;
		}else if (unionText.getText().toString().compareToIgnoreCase("否") == 0){
			floatPopuBean.isunionmember = 0;
		}else {
			floatPopuBean.isunionmember = 3;
		}
		floatPopuBean.ismarriage = marriageText.getText().toString();
		// Military service uses the same three-way mapping as union membership, so anything other
		// than the two literals becomes 3.
		if(militaryServiceText.getText().toString().compareToIgnoreCase("是") == 0){
			floatPopuBean.ismilitary = 1;
		}else if (militaryServiceText.getText().toString().compareToIgnoreCase("否") == 0){
			floatPopuBean.ismilitary = 0;
		}else {
			floatPopuBean.ismilitary = 3;
		}
		// The disability flag is saved independently of the type text below. A 0 flag can
		// therefore still go out alongside a previously filled type.
		if(canjiText.getText().toString().compareToIgnoreCase("是") == 0){
			floatPopuBean.isdisability = 1;
		}else if (canjiText.getText().toString().compareToIgnoreCase("否") == 0){
			floatPopuBean.isdisability = 0;
		}else {
			floatPopuBean.isdisability = 3;
		}
		if(canjiTypeText != null){
			floatPopuBean.disabilitytype = canjiTypeText.getText().toString();
		}
		floatPopuBean.livereason = livingReasonText.getText().toString();
		// The remark is copied even while its row is hidden because the reason is not the "其他"
		// entry.
		floatPopuBean.livereasonremark = otherReasonEdit.getText().toString();
		// This check order mirrors initViews: "30日以上" maps to 1, "30日以内" maps to 0, and any other
		// text maps to 3.
		if(livingDurationText.getText().toString().compareToIgnoreCase("30日以上") == 0){
			floatPopuBean.liveday = 1;
		}else if (livingDurationText.getText().toString().compareToIgnoreCase("30日以内") == 0){
			floatPopuBean.liveday = 0;
		}else {
			floatPopuBean.liveday = 3;
		}
		// "有" maps to 1 and "无" maps to 0, matching the labels initViews writes. Anything else,
		// such as untouched layout text, stores 3.
		if(haveCarText.getText().toString().compareToIgnoreCase("有") == 0){
			floatPopuBean.ishascar = 1;
		}else if (haveCarText.getText().toString().compareToIgnoreCase("无") == 0){
			floatPopuBean.ishascar = 0;
		}else {
			floatPopuBean.ishascar = 3;
		}
		if(carTypeText != null){
			floatPopuBean.cartype = carTypeText.getText().toString();
		}
		// Plate number, height and arrival date are copied as raw strings with no format check.
		floatPopuBean.carnum = carNumEdit.getText().toString();
		floatPopuBean.height = heightEdit.getText().toString();
		floatPopuBean.cometime = comeTimeText.getText().toString();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is used only when resultCode equals the request's own constant. A standard
		// RESULT_OK (-1) or RESULT_CANCELED (0) therefore falls through every block and leaves the
		// fields untouched. Each accepted result reads its choice from the "selected" extra.
		if(resultCode == REQUEST_HUKOU_PLACE){
			switch (requestCode){
				case REQUEST_HUKOU_PLACE:
					String selectHukouPlace = data.getStringExtra("selected");
					hukouPlaceText.setText(selectHukouPlace);
					break;
			}
		}

		if(resultCode == REQUEST_EDUCATION){
			switch (requestCode){
				case REQUEST_EDUCATION:
					String selectEducation = data.getStringExtra("selected");
					cultureText.setText(selectEducation);
					break;
			}
		}
		if(resultCode == REQUEST_DISEASE){
			switch (requestCode){
				case REQUEST_DISEASE:
					String selectDisease = data.getStringExtra("selected");
					canjiTypeText.setText(selectDisease);
					break;
			}
		}
		if(resultCode == REQUEST_LIVING_REASON){
			switch (requestCode){
				case REQUEST_LIVING_REASON:
					String selectLivingReason = data.getStringExtra("selected");
					livingReasonText.setText(selectLivingReason);
					// Choosing the "其他" literal reveals the remark row. Any other choice hides the
					// row but keeps its text, which actionSave still copies.
					if(selectLivingReason.equals("其他")){
						otherReasonLayout.setVisibility(View.VISIBLE);
					}else{
						otherReasonLayout.setVisibility(View.GONE);
					}
					break;
			}
		}
		// A new car type overwrites the text even if the car type row is hidden because the
		// have-car field is not "有".
		if(resultCode == REQUEST_CAR_TYPE){
			switch (requestCode){
				case REQUEST_CAR_TYPE:
					String selectCarType = data.getStringExtra("selected");
					carTypeText.setText(selectCarType);
					break;
			}
		}
	}
}
