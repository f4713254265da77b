package dortadex.tyfu.android.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	private final int position;
	final ImageGridAdapter owner;

	DeleteClickListener(ImageGridAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.deleteListener != null) {
			owner.deleteListener.onDelete(position);
		}
	}
}
