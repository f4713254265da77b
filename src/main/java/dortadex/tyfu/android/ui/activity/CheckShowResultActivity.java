package dortadex.tyfu.android.ui.activity;

import android.widget.TextView;

import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;

/**
 * Shows the registered person that an ID check matched; the record arrives as JSON in "result".
 */
public class CheckShowResultActivity extends BaseSubActivity {

	@Override
	protected int cancelNotifications() {
		return R.layout.activity_check_show_result;
	}

	@Override
	protected void adjustDisplayDensity() {
		ResidentBean person = JSON.parseObject(getIntent().getStringExtra("result"), ResidentBean.class);
		((TextView) findViewById(R.id.tv_name)).setText(person.realname);
		((TextView) findViewById(R.id.tv_sex)).setText(person.gender);
		((TextView) findViewById(R.id.tv_nation)).setText(person.nation);
		((TextView) findViewById(R.id.tv_birthday)).setText(person.birthdate);
		((TextView) findViewById(R.id.tv_cardno)).setText(person.cardno);
		((TextView) findViewById(R.id.tv_address)).setText(person.address);
		((TextView) findViewById(R.id.tv_current_address)).setText(person.currentaddr);
		((TextView) findViewById(R.id.tv_phone)).setText(person.mobilephone);
	}
}
