package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * A group's avatar: its members' pictures (up to nine) drawn as a grid into one image.
 */
public class GroupImageView extends ImageView {

	private static final int SIZE = 150;

	public GroupImageView(Context context) {
		super(context);
	}

	public GroupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmaps(List<Bitmap> bitmaps) {
		int count = bitmaps.size();
		int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
		int rows = (count + columns - 1) / columns;
		int cell = SIZE / columns;
		Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.LTGRAY);
		int top = (SIZE - rows * cell) / 2;
		for (int i = 0; i < count; i++) {
			int left = (i % columns) * cell;
			int y = top + (i / columns) * cell;
			canvas.drawBitmap(bitmaps.get(i), null, new Rect(left + 1, y + 1, left + cell - 1, y + cell - 1), null);
		}
		setImageBitmap(result);
	}
}
