/*
 * Maps a remote image URL to a file path in the chat image directory, keyed on the URL's last path
 * segment.
 */
package dortadex.tyfu.android.huanxin.util;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePaths {
	 public static String getImagePath(String remoteUrl) {
	        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
	        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
	        EMLog.d("msg", "image path:" + path);
	        return path;
	 }
	 public static String getThumbnailImagePath(String thumbRemoteUrl){
	        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
	        // Thumbnails get a "th" prefix so they do not collide with the full image: "x/abc.jpg"
	        // becomes "thabc.jpg".
	        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
	        EMLog.d("msg", "thum image path:" + path );
	        return path;
	    }
}
