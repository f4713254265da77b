package dortadex.tyfu.android.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import dortadex.tyfu.android.ui.activity.RecorderVideoActivity;

import java.util.ArrayList;

/**
 * 选择视频: the first cell records a new video, the others are the videos on the device. The
 * chosen video goes back to the caller as "path" and "dur" (seconds).
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final int REQUEST_RECORD = 1;

	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<Integer> durations = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("录制视频");
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
						MediaStore.Video.Media.DISPLAY_NAME }, null, null,
				MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
				durations.add(cursor.getInt(1));
				labels.add(cursor.getString(2));
			}
			cursor.close();
		}
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			startActivityForResult(new Intent(getActivity(), RecorderVideoActivity.class), REQUEST_RECORD);
		} else {
			returnVideo(paths.get(position - 1), durations.get(position - 1));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			returnVideo(data.getData().getPath(), 0);
		}
	}

	private void returnVideo(String path, int duration) {
		Intent result = new Intent();
		result.putExtra("path", path);
		result.putExtra("dur", duration / 1000);
		getActivity().setResult(Activity.RESULT_OK, result);
		getActivity().finish();
	}
}
