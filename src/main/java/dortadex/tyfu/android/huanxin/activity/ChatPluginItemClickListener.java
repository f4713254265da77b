/*
 * Handles taps on the chat's extra-functions grid. It closes the more-menu first, then acts by
 * position: 0 takes a photo, 1 picks an image, 2 opens BaiduMapActivity, 3 opens ImageGridActivity
 * and 4 adjusts the display density.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.ui.activity.BaiduMapActivity;

class ChatPluginItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity chatActivity;

    ChatPluginItemClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chatActivity.hideMoreMenu();
        // Positions above 4 do nothing. Request codes 4 and 23 identify the map and grid screens
        // when their results come back to ChatActivity's onActivityResult.
        switch (position) {
            case 0:
                chatActivity.takePhoto();
                break;
            case 1:
                chatActivity.pickImage();
                break;
            case 2:
                chatActivity.startActivityForResult(new Intent(chatActivity.currentActivity, BaiduMapActivity.class), 4);
                break;
            case 3:
                chatActivity.startActivityForResult(new Intent(chatActivity.currentActivity,
                        ImageGridActivity.class), 23);
                break;
            case 4:
                chatActivity.adjustDisplayDensity();
                break;
        }
    }
}
