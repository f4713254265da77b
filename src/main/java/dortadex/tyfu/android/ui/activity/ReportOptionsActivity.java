/*
 * Shows a grid of four report kinds (text, photo, voice and video), each built from a label, a
 * drawable selector and the activity class it stands for. Taps are handled by
 * ReportOptionsItemClickListener, which receives this activity and the adapter.
 */
package dortadex.tyfu.android.ui.activity;

import android.widget.GridView;

import dortadex.tyfu.android.adapter.ReportOptionAdapter;
import dortadex.tyfu.android.adapter.ReportOptionAdapter.ReportOption;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

/**
 * 消息上报选择Activity
 *
 *
 */

public class ReportOptionsActivity extends BaseSubActivity {
    @Override
    protected int cancelNotifications() {
        return R.layout.activity_report_options;
    }

    @Override
    protected void adjustDisplayDensity() {
        ArrayList<ReportOption> items = new ArrayList<ReportOption>();
        items.add(new ReportOption("发文字", R.drawable.selector_btn_send_word, ReportTextActivity.class));
        items.add(new ReportOption("发照片", R.drawable.selector_btn_send_image, ReportPhotoActivity.class));
        items.add(new ReportOption("发语音", R.drawable.selector_btn_send_voice, ReportAudioActivity.class));
        items.add(new ReportOption("发视频", R.drawable.selector_btn_send_vedio, ReportVideoActivity.class));
        ReportOptionAdapter adapter = new ReportOptionAdapter(this, items);
        GridView gvOptions = (GridView) this.findViewById(R.id.gv_topic_release_options);
        gvOptions.setAdapter(adapter);
        gvOptions.setOnItemClickListener(new ReportOptionsItemClickListener(this, adapter));
    }

    @Override
    protected void onSubmit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
