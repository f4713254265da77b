/*
 * Shows a pop-up menu for one chat message and returns the chosen action to the screen that opened
 * it. onCreate picks a layout from the message-type ordinal and keeps the row position. Each
 * button handler then finishes with a result code from 1 to 6 that carries that position back. A
 * touch that no menu view handles closes the menu without setting a result.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMMessage;

public class ContextMenuActivity extends BaseActivity {
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_TYPE = "type";
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 matches no type ordinal, so when the type extra is missing no layout is set at all.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        if (type == EMMessage.Type.TXT.ordinal()) {
            setContentView(R.layout.context_menu_for_text);
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            setContentView(R.layout.context_menu_for_location);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            // VOICE reuses the location menu layout and VIDEO reuses the image menu layout, so
            // those types get the same buttons.
            setContentView(R.layout.context_menu_for_location);
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        }
        // Defaults to -1 when absent; the value is returned unchanged in every result so the
        // caller knows which row was acted on.
        selectedPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);
    }

    /**
     * 点击事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a tap outside the
        // menu buttons dismisses the menu and the caller gets no result code from it.
        finish();
        return true;
    }

    /**
     * 复制文字消息
     */
    public void copy(View view) {
        // Result codes are 1 copy, 2 delete, 3 forward, 4 open, 5 download and 6 cloud; the caller
        // tells the actions apart by the code alone.
        setResult(1, new Intent().putExtra(EXTRA_POSITION, selectedPosition));
        finish();
    }

    /**
     * 删除消息
     */
    public void delete(View view) {
        setResult(2, new Intent().putExtra(EXTRA_POSITION, selectedPosition));
        finish();
    }

    /**
     * 转发消息
     */
    public void forward(View view) {
        setResult(3, new Intent().putExtra(EXTRA_POSITION, selectedPosition));
        finish();
    }

    /**
     * 打开图片或地图
     */
    public void open(View view) {
        setResult(4, new Intent().putExtra(EXTRA_POSITION, selectedPosition));
        finish();
    }

    /**
     * 下载消息附件（图片、语音。视频）
     */
    public void download(View view) {
        setResult(5, new Intent().putExtra(EXTRA_POSITION, selectedPosition));
        finish();
    }

    /**
     * 保存到云端
     */
    public void toCloud(View view) {
        setResult(6, new Intent().putExtra(EXTRA_POSITION, selectedPosition));
        finish();
    }

}
