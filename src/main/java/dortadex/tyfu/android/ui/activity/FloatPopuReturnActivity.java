/*
 * Shown after a successful registration, this screen offers three ways on. Back simply closes it,
 * btn_add_all opens FloatPopuDetailsActivity for the new record with status 1, and btn_continue
 * starts a fresh FloatPopuInputActivity. The record id arrives as EXTRA_ID, and every choice
 * finishes this screen.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

/**
 * 添加居住信息完成之后，选择是否继续添加其他信息
 */
public class FloatPopuReturnActivity extends BaseActivity implements View.OnClickListener {
    /*居民ID*/
    public static final String EXTRA_ID = "id";
    private String recordId;         // 居民id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_people_return);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_add_all).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        // This may be null if the starter sent no id; it is passed on unchanged.
        this.recordId = getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                this.finish();
                break;
            case R.id.btn_add_all:
                Intent intent = new Intent(getApplicationContext(), FloatPopuDetailsActivity.class);
                intent.putExtra("float_popu_id", recordId);
                intent.putExtra("float_popu_status", 1);
                startActivity(intent);
                this.finish();
                break;
            case R.id.btn_continue:
                startActivity(new Intent(getApplicationContext(), FloatPopuInputActivity.class));
                finish();
                break;
        }
    }
}
