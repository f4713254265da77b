/*
 * Sends blocking requests through one shared Apache DefaultHttpClient. getInfo issues a GET, and
 * the uploadfile and uploadText methods POST a multipart body built from string parameters, plus
 * files for uploadfile. Each method treats only status 200 as success and reads the body as UTF-8.
 * On any other status it consumes the response entity, then either throws ConnectException or
 * reports through UploadCallback.onFailed. Errors thrown by execute itself are never caught, so
 * they reach the caller in every variant.
 */
package dortadex.tyfu.android.account;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.utils.AppLog;

import java.io.File;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 使用org.apache的httpclient与apache的httpmime实现带参数且带文件的上传
 */
public class UploadHelper{

	public static final String KEY="YOUR_KEY";
	/**
	 * Taken once when this class loads and shared by every call, so DortadexApp must be initialised
	 * first.
	 */
	private static DefaultHttpClient httpClient = DortadexApp.getApp().getHttpClient();
	/**
	 * GET请求，返回响应内容
	 * 
	 * @param uri
	 * @return 响应内容
	 * @throws Exception
	 */
	public static String getInfo(String uri) throws Exception {
		AppLog.w("DortadexApp", "HttpsUtil.getInfo:url="+uri);
		HttpGet method = new HttpGet(uri);
		method.setHeader("Charset", HTTP.UTF_8);
		return executeRequest(method);
	}
	/**
	 * Any status other than 200 is an error; a 404, for example, throws ConnectException with 404
	 * in its message. The entity is consumed first so the shared client can reuse the connection.
	 */
	private static String executeRequest(HttpUriRequest method) throws Exception{
		HttpResponse httpResponse = httpClient.execute(method); 
		if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){   
			String jsonBody = EntityUtils.toString( httpResponse.getEntity(),HTTP.UTF_8);   
			AppLog.w("DortadexApp", "HttpsUtil.handlerResponse:jsonBody="+jsonBody);
			return jsonBody;
		}   
		if (httpResponse.getEntity() != null) {
			httpResponse.getEntity().consumeContent();
		}
		throw new ConnectException("http 响应失败，响应码: " + httpResponse.getStatusLine().getStatusCode());
	}

	/**
	 * Each parameter becomes one text part. Each file adds four parts named "name", "filename",
	 * "Content-Type" and "files", so two files give eight parts with every name repeated twice.
	 * contentType is sent as a text part, not as the file part's MIME type. parms and files must
	 * be non-null.
	 */
	public static void uploadfile(Map<String, String> parms, List<String> files, String contentType,
			String path, UploadRunnable.UploadCallback httpCallback) throws Exception {
		AppLog.w("DortadexApp", "HttpsUtil.uploadfile:url="+path);
		HttpPost method = new HttpPost(path);  
		method.setHeader("Charset", HTTP.UTF_8);
		MultipartEntity mpEntity = new MultipartEntity();   
		for(String key: parms.keySet()){
			String value = parms.get(key);
			mpEntity.addPart(key,   
					new StringBody(value, Charset.forName(HTTP.UTF_8)));      
		}
		int count = files.size();
		for (int i=0;i<count;i++){
			String filePath = files.get(i);
			File file = new File(filePath);
			FileBody fileBody = new FileBody(file);
			mpEntity.addPart("name", new StringBody("files", Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("filename", new StringBody(file.getName(), Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("Content-Type", new StringBody(contentType, Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("files", fileBody);
		}
		method.setEntity(mpEntity);
		// Only a non-200 status reaches onFailed, with a fixed message; network errors from
		// execute are thrown instead of reported through the callback.
		HttpResponse httpResponse = httpClient.execute(method); 
		if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){   
			String jsonBody = EntityUtils.toString( httpResponse.getEntity(),HTTP.UTF_8);   
			httpCallback.onSuccessed(jsonBody);
			return;
		}   
		if (httpResponse.getEntity() != null) {
			httpResponse.getEntity().consumeContent();
		}
		AppLog.e("DortadexApp", "http 响应失败，响应码: " + httpResponse.getStatusLine().getStatusCode());
		httpCallback.onFailed("服务器无响应");
	}


	/**
	 * 上传文字参数，结果通过回调返回。
	 */
	public static void uploadText(String path, Map<String, String> parms, UploadRunnable.UploadCallback httpCallback)
			throws Exception {
		// Builds the same text-only multipart body as uploadfile without files, and reports the
		// outcome through the callback.
		AppLog.w("DortadexApp", "HttpsUtil.uploadText:url="+path);
		HttpPost method = new HttpPost(path);  
		method.setHeader("Charset", HTTP.UTF_8);
		MultipartEntity mpEntity = new MultipartEntity();   
		for(String key: parms.keySet()){
			String value = parms.get(key);
			mpEntity.addPart(key,   
					new StringBody(value, Charset.forName(HTTP.UTF_8)));      
		}
		method.setEntity(mpEntity);
		HttpResponse httpResponse = httpClient.execute(method); 
		if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){   
			String jsonBody = EntityUtils.toString( httpResponse.getEntity(),HTTP.UTF_8);   
			httpCallback.onSuccessed(jsonBody);
			return;
		}   
		if (httpResponse.getEntity() != null) {
			httpResponse.getEntity().consumeContent();
		}
		AppLog.e("DortadexApp", "http 响应失败，响应码: " + httpResponse.getStatusLine().getStatusCode());
		httpCallback.onFailed("服务器无响应");
	}

	/**
	 * 上传文字参数，返回响应内容。
	 */
	@Deprecated
	public static String uploadText(String path, Map<String, String> parms)
			throws Exception {
		// Returns the body on 200 and otherwise throws ConnectException, matching executeRequest
		// but for a multipart POST.
		AppLog.w("DortadexApp", "HttpsUtil.uploadText:url="+path);
		HttpPost method = new HttpPost(path);  
		method.setHeader("Charset", HTTP.UTF_8);
		MultipartEntity mpEntity = new MultipartEntity();   
		for(String key: parms.keySet()){
			String value = parms.get(key);
			mpEntity.addPart(key,   
					new StringBody(value, Charset.forName(HTTP.UTF_8)));      
		}
		method.setEntity(mpEntity);
		HttpResponse httpResponse = httpClient.execute(method); 
		if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){   
			String jsonBody = EntityUtils.toString( httpResponse.getEntity(),HTTP.UTF_8);   
			return jsonBody;
		}   
		if (httpResponse.getEntity() != null) {
			httpResponse.getEntity().consumeContent();
		}
		throw new ConnectException("http 响应失败，响应码: " + httpResponse.getStatusLine().getStatusCode());
	}
}
