/*
 * Lets the user choose a report priority from three rows and returns it as EXTRA_REPORT_LEVEL. The
 * starting level comes from the Intent, defaulting to 1. Each row click calls setLevel, which
 * stores the value and shows only that row's check view. onSubmit sends the stored level back with
 * RESULT_OK.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.zhxf.android.R;

/**
 * 上报信息优先级Activity
 * 
 * 
 */

public class ReportLevelActivity extends BaseSubActivity implements View.OnClickListener {
    private View levelOneView, levelTwoView, levelThreeView;
    /**
     * Stays 1 when the Intent is null, and the Intent extra also defaults to 1.
     */
    private int level = 1;
    public static final String EXTRA_REPORT_LEVEL = "report_level";

    @Override
    protected int cancelNotifications() {
        return R.layout.activity_report_level;
    }

    @Override
    protected void adjustDisplayDensity() {
        levelOneView = this.findViewById(R.id.iv_report_level1);
        levelTwoView= this.findViewById(R.id.iv_report_level2);
        levelThreeView= this.findViewById(R.id.iv_report_level3);
        findViewById(R.id.rl_report_level_1).setOnClickListener(this);
        findViewById(R.id.rl_report_level_2).setOnClickListener(this);
        findViewById(R.id.rl_report_level_3).setOnClickListener(this);
        // Runs after the views are found, since setLevel changes their visibility.
        this.readIntent();
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        if(intent != null)
            this.setLevel(intent.getIntExtra(EXTRA_REPORT_LEVEL,1));
    }
    
    private void setLevel(int level) {
        this.level = level;
        // All three are hidden first so at most one stays visible; a value outside 1 to 3 is still
        // stored but shows none.
        levelOneView.setVisibility(View.GONE);
        levelTwoView.setVisibility(View.GONE);
        levelThreeView.setVisibility(View.GONE);
        
        switch (level) {
            case 1:
                levelOneView.setVisibility(View.VISIBLE);
                break;
            case 2:
                levelTwoView.setVisibility(View.VISIBLE);
                break;
            case 3:
                levelThreeView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSubmit() {
        Intent resultIntent = new Intent();
        // Returns whatever level was last set, even one outside 1 to 3.
        resultIntent.putExtra(EXTRA_REPORT_LEVEL, this.level);
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_report_level_1:
                this.setLevel(1);
                break;
            case R.id.rl_report_level_2:
               this.setLevel(2);
                break;
            case R.id.rl_report_level_3:
                this.setLevel(3);
                break;
            default:
                break;
        }
    }
}
