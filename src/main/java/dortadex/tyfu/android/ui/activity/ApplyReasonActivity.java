/*
 * Edits the leave reason in an input view given a length limit of 60, prefilled from the
 * leave_reason extra. Confirm writes the text back into the launching intent under leave_reason
 * and returns it with result code 1; the back button finishes without a result, so ApplyActivity
 * gets null data and keeps its previous reason.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

/**
 * 请假事由编辑
 */
public class ApplyReasonActivity extends BaseActivity implements View.OnClickListener {
    private final int maxInputLength = 60;
    InputControlEditText reasonInput;
    TextView inputLengthView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_apply_reason);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        reasonInput = ((InputControlEditText) findViewById(R.id.et_leave_reason));
        inputLengthView = ((TextView) findViewById(R.id.tv_input_length));
        reasonInput.setOnMaxInputListener(maxInputLength, new ApplyReasonOverflowListener(this));
        reasonInput.setOnGetInputLengthListener( new ReasonLengthWatcher(this));
        reasonInput.setOnTouchListener( new KeyboardShowTouchListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            String reason = intent.getStringExtra("leave_reason");
            if (!TextUtils.isEmpty(reason)) {
                reasonInput.setText(reason);
                // Places the cursor after the prefilled text so typing continues it.
                reasonInput.setSelection(reason.length());
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_right:
            // Reuses the launching intent, so any other extras it carried are returned too.
            Intent intent2 = getIntent();
            intent2.putExtra("leave_reason", reasonInput.getText().toString());
            // ApplyActivity reads this reply without checking the result code.
            setResult(1, intent2);
            finish();
            break;
        case R.id.rl_title_bar_back:// 标题栏返回按钮
            finish();
            break;
        default:
            break;
        }
    }
}
