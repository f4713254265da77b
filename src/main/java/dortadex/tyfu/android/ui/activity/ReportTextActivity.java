/*
 * Text-only report screen that adds no extra views and marks the record as text/plain, creating an
 * empty record if none exists.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.ui.base.BaseReportReleaseActivity;

public class ReportTextActivity extends BaseReportReleaseActivity {

    @Override
    protected void initExtra() {

    }

    @Override
    protected MessageRecord getReport() {
        if (report == null) {
            report = new MessageRecord();
        }
        report.setContentType("text/plain");
        return report;
    }
}
