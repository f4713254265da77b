/*
 * Shows one avatar photo full-screen in a zoomable view, and tapping the photo closes the hosting
 * activity. The bean travels from `newInstance` through the fragment arguments into `avatar` in
 * `onCreate`, and `onActivityCreated` then picks how to load it. Remote avatars whose small and
 * original URLs differ load the small image first; `ProgressImageLoadingListener` then calls
 * `showOriginalImage`, and `HideProgressLoadingListener` hides the loading bar once the original
 * finishes or fails.
 */
package dortadex.tyfu.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import dortadex.tyfu.android.bean.AvatarBean;
import uk.co.senab.photoview.PhotoView;
import dortadex.tyfu.android.ui.base.DortadexFragment;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Must be created with `newInstance`, because `onActivityCreated` dereferences `avatar` with no
 * null check.
 */
public class AvatarPhotoFragment  extends DortadexFragment {
	private static final String ARG_AVATAR_BEAN = "avatarBean";
	private PhotoView photoView;
	private AvatarBean avatar;
	/**
	 * Package-private so that the loading listeners in this package can show and hide it.
	 */
	ProgressBar loadingBar;
	
	public static AvatarPhotoFragment newInstance(AvatarBean avatarBean) {
		AvatarPhotoFragment f = new AvatarPhotoFragment();
		Bundle args = new Bundle();
		// Stored as Serializable in the arguments, so the bean is restored when the system
		// recreates the fragment.
		args.putSerializable(ARG_AVATAR_BEAN, avatarBean);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.avatar = (AvatarBean) bundle.getSerializable(ARG_AVATAR_BEAN);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery_item,container, false);
		photoView = (PhotoView)view.findViewById(R.id.photoView);
		// Any tap on the photo finishes the hosting activity.
		photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));
		loadingBar = (ProgressBar)view.findViewById(R.id.loading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A local image goes straight to the original with local-image options, so it skips the
		// small-then-original sequence.
		if(avatar.isLocalImage()){
			this.showOriginalImage(ImageLoaderHelper.getOptionsLocalImage(R.drawable.empty_image,true));
		}else{
			DisplayImageOptions options = ImageLoaderHelper.getOptionsDefault();
			// When both URLs are equal, loading the small image first would fetch the same image
			// twice, so the original is shown directly.
			if(avatar.findSmallUrl().equals(avatar.findOriginalUrl())){
				showOriginalImage(options);
			}else{
				// The small image shows while the original loads; its listener loads the original
				// whether this load completes or fails.
				ImageLoader.getInstance().displayImage(avatar.findSmallUrl(),photoView, options, new ProgressImageLoadingListener(this, options));
			}
		}
	}
	
	/**
	 * Loads the original URL into the same PhotoView, replacing any small image, and hides the
	 * loading bar when that load ends.
	 */
	final void showOriginalImage(final DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(avatar.findOriginalUrl(),photoView, options,new HideProgressLoadingListener(this));
	}

}
