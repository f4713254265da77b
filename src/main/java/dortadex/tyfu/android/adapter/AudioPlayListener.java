/*
 * Turns a tap on a report's audio control into an ACTION_VIEW intent that carries the audio URL
 * typed as audio/mpeg, and starts it from the adapter's activity so the system picks a player.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The audio play listener for report item click
 */
class AudioPlayListener implements View.OnClickListener {
  final ReportAdapter adapter;
  private final String audioUrl;

  AudioPlayListener(ReportAdapter adapter, String audioUrl) {
    this.adapter = adapter;
    this.audioUrl = audioUrl;
  }

  @Override
  public void onClick(View v) {
    Uri uri = Uri.parse(audioUrl);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Setting data and type in one call matters, because setData alone clears the type and setType
    // alone clears the data.
    intent.setDataAndType(uri, "audio/mpeg");
    adapter.activity.startActivity(intent);
  }

}
