/*
 * Turns one MessageRecord into upload form fields and passes them to UploadHelper, choosing a text
 * upload or a file upload whose endpoint is picked by content type. run() itself only calls
 * callback.onException, for an empty file list or any thrown exception; the other callback methods
 * are left to UploadHelper.
 */
package dortadex.tyfu.android.account;

import android.text.TextUtils;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.bean.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 上传线程
 *
 */
public class UploadRunnable implements Runnable {
		private static final String UPLOAD_VOICE_PATH = "/file/upload.do?p=subVoice";
		private static final String UPLOAD_EVENT_PATH = "/file/upload.do?p=subEvent";
		private static final String UPLOAD_EVENT_PATH_ALT = "/file/upload.do?p=subEvent";
		private static final String UPLOAD_VIDEO_PATH = "/file/upload.do?p=subVideo";
		
		private MessageRecord report;
		private UploadCallback callback;
		
		
		
		public UploadRunnable(MessageRecord report, UploadCallback callback) {
			this.report = report;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			try {
				int maxLevel = 3;
				HashMap<String, String> reqParams = new HashMap<String, String>();
				reqParams.put("userid", report.getUserId());
				reqParams.put("content", report.getContent());
				reqParams.put("address", report.getAddress());
				reqParams.put("latitude", report.getLatitude()+"");
				reqParams.put("longitude", report.getLongitude()+"");
				int level = report.getLevel();
				// warnLevel is clamped to 1..3, so 0 becomes 1 and 5 becomes 3.
				if (level < 1) {
					level = 1;
				}
				if (level > maxLevel) {
					level = maxLevel;
				}

				reqParams.put("warnLevel", level+"");
				reqParams.put("contype", report.getReportTypeIndex()+"");
				reqParams.put("address_type", report.getAddressType()+"");
				
				
				String uploadUrl = "";
				String contentType = report.getContentType();
				String resourceurls = report.getUploadResourceUrls();
				
				// A text/plain type or an empty resource list sends only the form fields to the
				// event path, whatever the content type is.
				if ("text/plain".equals(contentType) || TextUtils.isEmpty(resourceurls)) {
					//文本
					UploadHelper.uploadText(AppConstants.getAbsoluteUrl(UPLOAD_EVENT_PATH), reqParams, callback);
					return;
				}
				
				// A content type outside the three listed leaves uploadUrl empty, so the files go
				// to getAbsoluteUrl("").
				if ("audio/mpeg".equals(contentType)) {
					uploadUrl = UPLOAD_VOICE_PATH;
					// The duration is divided by 1000 as a float, so 2500 is sent as "2.5".
					reqParams.put("voiceDurationTime", (report.getVoiceDurationTime()/1000.0f)+"");
					
				} else if ("image/pjpeg".equals(contentType)) {
					uploadUrl = UPLOAD_EVENT_PATH;
				} else if ("video/mp4".equals(contentType)) {
					uploadUrl = UPLOAD_VIDEO_PATH;
				}
				
				List<String> filenames = new ArrayList<String>();
				// resourceurls is non-empty here, so the list is empty only when it holds nothing
				// but commas, such as ",", which split turns into zero elements.
				String[] paths = resourceurls.split(",");
				for (String path : paths) {
					filenames.add(path);
				}
				if (filenames.size() < 1) {
					callback.onException(new Exception("uploadUrl="+uploadUrl+",filenames.size()=0"));
					return;
				}
				
				UploadHelper.uploadfile(reqParams, filenames, contentType, AppConstants.getAbsoluteUrl(uploadUrl), callback);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onException(e);
			}
		}
		
		public interface UploadCallback {
			void onProgress(int percent);
			void onSuccessed(String eventid);
			void onFailed(String errResult);
			void onException(Exception e);
		}
}
