/*
 * Shows and edits the family-planning fields of floatPopuBean, with the small listener classes in
 * this package handling the dialogs, touches and location callbacks. onActivityCreated binds the
 * location service, whose connection fills address, latitude, longitude and the location line
 * unless the user has already confirmed a typed address. onCreateView builds the views and copies
 * the bean into them. When status is 1 the choice fields open RadioDialogs or date pickers through
 * onClick; otherwise the icons are hidden and the text fields are made read-only. actionSave
 * copies the shown text back into the bean, and onDestroy unbinds the service.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.base.BaseFloatPopuFragment;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.RadioDialog;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Form page for the family-planning record. It loads its fields from floatPopuBean, writes them back
 * in actionSave, and binds the location service to fill in the location line.
 */
public class FamilyPlanFragment extends BaseFloatPopuFragment {

    /**
     * Set in bindLocationService and checked in onDestroy, so unbinding is only tried after a bind
     * was attempted.
     */
    private ServiceConnection serviceConnection;
    /**
     * address is written by both LocationServiceConnection and LocationConfirmListener, latitude
     * and longitude only by LocationServiceConnection; all stay null until then, and actionSave
     * copies them only when non-null.
     */
    String address;
    String latitude, longitude;
    private View rootView;
    /*** 是否已经通过其他方式得到了新位置 */
    boolean locationResolved;

    private ImageView isCoupleIcon; // 是否夫妻
    /**
     * Each calendar is replaced with the current date whenever its picker opens, so a picker
     * always starts at today rather than at the date already shown.
     */
    private Calendar jieyuCalendar = null;
    private Calendar hunyuCalendar = null;
    TextView weibiyunView;
    private EditText boyNumEdit;
    private EditText spouseCardEdit;
    private EditText spouseNameEdit;
    /**
     * Package-visible so CoupleLayoutTouchListener can give it focus.
     */
    LinearLayout allLayout;
    /**
     * Last location reported by the service; it is stored even after the user confirmed a typed
     * address, so the edit dialog's fill button can still offer it.
     */
    LocationBean lastLocation;
    private EditText jiehunJiguanEdit;
    private ImageView jieyuCuoshiIcon;
    private ImageView jieyuTimesIcon;
    private EditText girlNumEdit;
    TextView isCoupleView;
    TextView hunyuTimesView;
    TextView locationView;
    private EditText jiehunCardEdit;
    private String locationLabel;
    /**
     * Limit handed to the location edit box together with OverflowShakeListener, whose overflow
     * hint shakes the box.
     */
    private final int maxInputLength = 32;
    TextView jieyuTimesView;
    TextView jieyuCuoshiView;
    private ImageView hunyuTimesIcon;
    private ImageView weibiyunIcon;

    /**
     * The two placeholder texts that showLocationEditDialog will not preload into the edit box;
     * LocationServiceConnection writes the failure text as a literal, so the two must stay equal
     * for it to be skipped.
     */
    private static final String LOCATING_TEXT = "正在定位...";
    private static final String LOCATE_FAILED_TEXT = "定位失败";
    /**
     * Type codes for createDatePicker, which returns null for any other value.
     */
    private static final int TYPE_JIEYU_DATE = 1;
    private static final int TYPE_HUNYU_DATE = 2;

    // 是夫妻选项
    private ArrayList<String> isCoupleOptions = new FamilyPlanYesNoList(this);
    // 避孕措施选项
    private ArrayList<String> jieyuCuoshiOptions = new ContraceptionMethodList(this);

    // 未避孕原因选项
    private ArrayList<String> weibiyunOptions = new PregnancyReasonList(this);

    // 是夫妻选项监听器
    RadioDialog.ItemSelectListener isCoupleSelector = new IsCoupleSelectListener(this);

    // 避孕措施选项监听器
    RadioDialog.ItemSelectListener jieyuCuoshiSelector = new JieyuCuoshiSelectListener(this);

    // 未避孕原因选项监听器
    RadioDialog.ItemSelectListener weibiyunSelector = new WeibiyunSelectListener(this);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding here, once the fragment is attached to its activity, gives bindService a
        // non-null context from getActivity().
        bindLocationService();
    }

    /**
     * BIND_AUTO_CREATE starts RecordLocationService if needed; the result arrives later on the
     * main thread in LocationServiceConnection.onServiceConnected.
     */
    private void bindLocationService() {

        Intent intent = new Intent(getActivity(), RecordLocationService.class);
        serviceConnection = new LocationServiceConnection(this);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_float_people_family_plan, null);
        // initViews reads floatPopuBean, so the bean must be set before the view is created.
        initViews();
        return rootView;
    }

    private void initViews() {
        isCoupleIcon = (ImageView) rootView.findViewById(R.id.iv_iscouple);

        jieyuTimesIcon = (ImageView) rootView.findViewById(R.id.iv_jieyu_times);
        jieyuCuoshiIcon = (ImageView) rootView.findViewById(R.id.iv_jieyu_cuoshi);
        weibiyunIcon = (ImageView) rootView.findViewById(R.id.iv_weibiyun_yuanyin);
        hunyuTimesIcon = (ImageView) rootView.findViewById(R.id.iv_hunyu_times);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        allLayout = (LinearLayout) rootView.findViewById(R.id.ll_all);
        // The touch listeners set here only move focus and return false, so the same touch can
        // still reach onClick.
        allLayout.setOnTouchListener(new CoupleLayoutTouchListener(this));

        isCoupleView = (TextView) rootView.findViewById(R.id.stv_iscouple);
        isCoupleView.setOnTouchListener(new IsCoupleTouchListener(this));

        jieyuTimesView = (TextView) rootView.findViewById(R.id.tv_jieyu_times);
        jieyuTimesView.setOnTouchListener(new JieyuTimesTouchListener(this));

        jieyuCuoshiView = (TextView) rootView.findViewById(R.id.stv_jieyu_cuoshi);
        jieyuCuoshiView.setOnTouchListener(new JieyuCuoshiTouchListener(this));

        weibiyunView = (TextView) rootView.findViewById(R.id.stv_weibiyun_yuanyin);
        hunyuTimesView = (TextView) rootView.findViewById(R.id.tv_hunyu_times);
        boyNumEdit = (EditText) rootView.findViewById(R.id.et_boy_num);
        girlNumEdit = (EditText) rootView.findViewById(R.id.et_girl_num);
        spouseNameEdit = (EditText) rootView.findViewById(R.id.et_spouse_name);
        spouseCardEdit = (EditText) rootView.findViewById(R.id.et_spouse_cardno);
        jiehunCardEdit = (EditText) rootView.findViewById(R.id.et_jiehun_card);
        jiehunJiguanEdit = (EditText) rootView.findViewById(R.id.et_jiehun_jiguan);
        // Status 1 makes the form editable: choice fields open pickers via onClick and a long
        // press on the location line opens the edit dialog. Any other status hides the icons and
        // removes the key listeners, so the text fields can't be typed into.
        if (floatPopuBean.status == 1) {

            locationView.setOnLongClickListener(new LocationLongClickListener(this));
            // onClick below dispatches on the id of the clicked view.
            isCoupleView.setOnClickListener(this);
            jieyuTimesView.setOnClickListener(this);
            jieyuCuoshiView.setOnClickListener(this);
            weibiyunView.setOnClickListener(this);
            hunyuTimesView.setOnClickListener(this);
        } else {
            isCoupleIcon.setVisibility(View.GONE);
            jieyuTimesIcon.setVisibility(View.GONE);
            jieyuCuoshiIcon.setVisibility(View.GONE);
            weibiyunIcon.setVisibility(View.GONE);
            hunyuTimesIcon.setVisibility(View.GONE);


            boyNumEdit.setKeyListener(null);
            girlNumEdit.setKeyListener(null);
            spouseNameEdit.setKeyListener(null);
            jiehunCardEdit.setKeyListener(null);
            jiehunJiguanEdit.setKeyListener(null);
            // The spouse card field keeps its key listener and instead swallows every touch, so it
            // can't gain focus by touch.
            spouseCardEdit.setOnTouchListener(new TouchBlockListener(this));
        }
        // floatPopuBean.iscouple maps 0 to 否 and 1 to 是. Any other value, such as the 3 that
        // actionSave writes, leaves the layout's own text.
        if (floatPopuBean.iscouple == 0) {
            isCoupleView.setText("否");

        } else if (floatPopuBean.iscouple == 1) {
            isCoupleView.setText("是");
        }
        // The counts are ints, so they are always shown, as 0 when zero.
        boyNumEdit.setText(String.valueOf(floatPopuBean.boynum));
        girlNumEdit.setText(String.valueOf(floatPopuBean.girlnum));
        spouseNameEdit.setText(floatPopuBean.spousename);
        spouseCardEdit.setText(floatPopuBean.spousecardno);
        jieyuTimesView.setText(floatPopuBean.contraceptiontime);
        jieyuCuoshiView.setText(floatPopuBean.contraceptiontype);
        weibiyunView.setText(floatPopuBean.uncontraception);
        jiehunCardEdit.setText(floatPopuBean.maritalbornno);
        jiehunJiguanEdit.setText(floatPopuBean.maritalissueunit);
        hunyuTimesView.setText(floatPopuBean.maritalissuetime);

    }

    @Override
    public void onClick(View v) {
        // Only views given this click listener in initViews, which happens when status is 1, reach
        // here; each case opens a fresh dialog whose listener writes the picked value back into
        // its view.
        switch (v.getId()) {
            case R.id.stv_iscouple:

                new RadioDialog(getActivity(), isCoupleOptions, isCoupleSelector).show();
                break;
            case R.id.tv_jieyu_times:
                createDatePicker(TYPE_JIEYU_DATE).show();
                break;
            case R.id.stv_jieyu_cuoshi:
                new RadioDialog(getActivity(), jieyuCuoshiOptions, jieyuCuoshiSelector).show();
                break;
            case R.id.stv_weibiyun_yuanyin:
                new RadioDialog(getActivity(), weibiyunOptions, weibiyunSelector).show();
                break;
            case R.id.tv_hunyu_times:
                createDatePicker(TYPE_HUNYU_DATE).show();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a holo-light date picker starting at today, with JieyuDateSetListener or
     * HunyuDateSetListener writing the chosen date into the matching view.
     */
    protected Dialog createDatePicker(int type) {
        DatePickerDialog picker = null;
        switch (type) {
            case TYPE_JIEYU_DATE:
                jieyuCalendar = Calendar.getInstance();
                picker = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
                        new JieyuDateSetListener(this),
                        jieyuCalendar.get(Calendar.YEAR),
                        jieyuCalendar.get(Calendar.MONTH),
                        jieyuCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            case TYPE_HUNYU_DATE:
                hunyuCalendar = Calendar.getInstance();
                picker = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
                        new HunyuDateSetListener(this),
                        hunyuCalendar.get(Calendar.YEAR),
                        hunyuCalendar.get(Calendar.MONTH),
                        hunyuCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                break;
        }
        return picker;
    }

    /**
     * Copies the form back into floatPopuBean. Every text field is stored as shown, including an
     * empty string.
     */
    @Override
    public void actionSave() {
        // Chinese characters have no case, so compareToIgnoreCase acts as equality here; any other
        // text, an empty view for example, is stored as 3.
        if (isCoupleView.getText().toString().compareToIgnoreCase("是") == 0) {
            floatPopuBean.iscouple = 1;
        } else {
            if (isCoupleView.getText().toString().compareToIgnoreCase("否") == 0) {
                floatPopuBean.iscouple = 0;
            } else {
                floatPopuBean.iscouple = 3;
            }
        }

        String mstrBoyNum = boyNumEdit.getText().toString();
        // An empty field leaves the previous floatPopuBean count unchanged.
        if (!mstrBoyNum.equals("")) {
            // The text is trimmed before parsing, so " 2 " gives 2; text that isn't a whole
            // number, including only spaces, makes parseInt throw NumberFormatException.
            floatPopuBean.boynum = Integer.parseInt(mstrBoyNum.trim());
        }
        String mstrGirlNum = girlNumEdit.getText().toString();
        if (!mstrGirlNum.equals("")) {
            floatPopuBean.girlnum = Integer.parseInt(mstrGirlNum.trim());
        }
        floatPopuBean.spousecardno = spouseCardEdit.getText().toString();
        floatPopuBean.spousename = spouseNameEdit.getText().toString();
        // Dates are stored as the text the picker wrote (the year, the 1-based month and the day
        // joined with 年, 月 and 日), not as a parsed date.
        floatPopuBean.contraceptiontime = jieyuTimesView.getText().toString();
        floatPopuBean.contraceptiontype = jieyuCuoshiView.getText().toString();
        floatPopuBean.uncontraception = weibiyunView.getText().toString();

        floatPopuBean.maritalbornno = jiehunCardEdit.getText().toString();
        floatPopuBean.maritalissueunit = jiehunJiguanEdit.getText().toString();

        floatPopuBean.maritalissuetime = hunyuTimesView.getText().toString();

        // Only this page's own values are written; otherwise the bean keeps the form's.
        if (address != null) {
            floatPopuBean.optaddr = address;
        }
        // latitude and longitude are always set together in LocationServiceConnection, so checking
        // one is enough.
        if (latitude != null) {
            floatPopuBean.latitude = latitude;
            floatPopuBean.longitude = longitude;
        }
    }

    @Override
    public void onDestroy() {
        // unbindService throws if the connection isn't registered; the catch only logs, so
        // super.onDestroy still runs.
        try {
            if (serviceConnection != null) {
                getActivity().unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 显示编辑地址对话框
     */
    final void showLocationEditDialog() {
        // The text box is preloaded with the current location line unless it shows a placeholder;
        // the fill button copies lastLocation's address, and confirm stores a non-blank entry.
        View view = View.inflate(getActivity(), R.layout.layout_edit_location, null);

        InputControlEditText editText = (InputControlEditText) view
                .findViewById(R.id.et_location);
        editText.setOnMaxInputListener(maxInputLength, new OverflowShakeListener(this, editText));

        // 如果当前已获得位置，则预置到编辑框中
        String currentLocation = locationView.getText().toString()
                .trim();
        if (!LOCATE_FAILED_TEXT.equals(currentLocation)
                && !LOCATING_TEXT.equals(currentLocation)) {
            editText.setText(currentLocation);
        }

        view.findViewById(R.id.tv_get_location).setOnClickListener(new AddressFillClickListener(this, editText));

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setContentView(view, 14f);
        // Cancel gets a null listener, while the confirm listener dismisses the dialog only after
        // a non-blank address.
        dialog.setBtnCancel("取消", null);
        dialog.setBtnConfirm("确认", new LocationConfirmListener(this, editText));
        dialog.show();
    }

}
