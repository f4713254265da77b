/*
 * Runs one HTTP call off the UI thread and reports the outcome to a TaskListener. The constructor
 * copies every setting from an HttpRequest, onPreExecute records whether the device is online, and
 * doInBackground picks one of five senders by flags and task id: login form POST, GET, SOAP POST,
 * URL-encoded POST over HttpURLConnection, or multipart POST. Any throw becomes the marker
 * "exception", with the exception kept in a field. onPostExecute maps the result to onCompleted or
 * onError, or passes the original request to LoginManager when the server reports the user offline
 * and auto-login is on.
 */
package dortadex.tyfu.android.account;

import android.os.AsyncTask;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.HttpRequest;
import dortadex.tyfu.android.bean.NamedFile;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.UiUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RequestTask extends AsyncTask<Object, Object, Object> {

    private TaskListener listener;

    /**
     * Set only in doInBackground's catch block and read by onPostExecute; it stays null when an
     * error marker arrived as a response body rather than from a throw.
     */
    Exception exception;

    private int taskId;

    /**
     * Taken from DortadexApp at construction; postLogin and the GET, SOAP and multipart senders
     * all execute through it, and postHttpRequest and postSoap set the content charset on its
     * params rather than on the single request.
     */
    private DefaultHttpClient httpClient;

    /**
     * When true, task ids 115 to 118 go to postLogin and all others to the GET in postHttpRequest;
     * it also makes isLoginValid look for a JSON "header" object.
     */
    boolean isHttpRequest;

    private String baseUrl;

    private Map<String, String> paramMap;

    /**
     * If either file map is non-null, a request that is neither HTTP nor SOAP goes to the
     * multipart postFile instead of postString.
     */
    private Map<String, File> fileParams;

    private Map<String, NamedFile> fileParamBeans;

    /**
     * Not filled by the constructor, so it stays null until setTempData is called; until then
     * putTempValue does nothing and getTempValue throws NullPointerException.
     */
    private Map<String, Object> tempData;

    /**
     * Assigned only by postString; openPostStream, getResponse and saveCookie dereference it, and
     * doInBackground disconnects it in its finally block.
     */
    HttpURLConnection connection;

    /**
     * Appended to baseUrl with no separator inserted, e.g. a base ending in "/app" and content
     * "/list.do" give ".../app/list.do"; used by postHttpRequest, postString and postFile.
     */
    private String content;

    boolean isXml;

    private String password;
    private String deviceId;
    private String phoneNumber;
    private String functionName;
    private String token;
    private String search;
    private boolean isSoapRequest;
    private String soapName;
    private String soapUri;

    /**
     * The original request, kept so onPostExecute can pass it unchanged to LoginManager.autoLogin.
     */
    private HttpRequest params;

    private String unusedText;

    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    public final String setCookieHeader = "Set-Cookie";

    public Map<String, Object> getTempData() {
        return tempData;
    }

    public void setTempData(Map<String, Object> tempData) {
        this.tempData = tempData;
    }

    public int getTaskID() {
        return taskId;
    }

    /**
     * postString, postFile, sendParams and addTextParts read the map through this getter at send
     * time, so calling setParams before execute replaces what is sent.
     */
    public Map<String, String> getParams() {
        return paramMap;
    }

    public void setParams(Map<String, String> map) {
        this.paramMap = map;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public void setFileParams(Map<String, File> fileParams) {
        this.fileParams = fileParams;
    }

    public String getContent() {
        return content;
    }

    public Map<String, NamedFile> getFileParamBeans() {
        return fileParamBeans;
    }

    public void setFileParamBeans(Map<String, NamedFile> temp) {
        this.fileParamBeans = temp;
    }

    public RequestTask(HttpRequest httpRequest) {
        params = httpRequest;
        this.httpClient = DortadexApp.getApp().getHttpClient();
        this.listener = httpRequest.getListerner();
        this.taskId = httpRequest.getTaskID();
        this.paramMap = httpRequest.getParams();
        this.fileParams = httpRequest.getFileParams();
        this.fileParamBeans = httpRequest.getFileParamBeans();
        this.baseUrl = AppConstants.getBaseUrl();
        this.isHttpRequest = httpRequest.isHttpRequest();
        this.content = httpRequest.getContent();
        this.isXml = httpRequest.isXml();
        this.password = httpRequest.getPassword();
        this.deviceId = httpRequest.getDeviceid();
        this.phoneNumber = httpRequest.getPhoneNumber();
        this.functionName = httpRequest.getFunctionName();
        this.token = httpRequest.getToken();
        this.isSoapRequest = httpRequest.isSoapRequest();
        this.soapName = httpRequest.getSoapName();
        this.soapUri = httpRequest.getSoapUri();
        this.search = httpRequest.getSearch();
    }

    /**
     * Builds a UTF-8 form POST to baseUrl plus "/logon.json.do". devid is always sent; the other
     * fields depend on the username-password preference and, when it is off, on taskId. A non-200
     * status throws ConnectException, which doInBackground turns into the "exception" marker;
     * otherwise the body is returned as a UTF-8 string.
     */
    public Object postLogin(int taskId) throws Exception {
        String url = this.baseUrl + "/logon.json.do";
        HttpPost httpPost = new HttpPost(url.toString());
        AppLog.e("DortadexApp",
                "——postLogin = " + url + " " + functionName + " " + deviceId + " "
                        + phoneNumber + " " + this.getClass().getName());

        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("devid", this.deviceId));
        // With this preference on, taskId is ignored and the form is devid, username (taken from
        // the phone number field), password and an empty onetimepass.
        if (AppPreferences.getInstance().getProcessBoolean("dortadex_conf_is_username_pwd", false)) {
            AppLog.e("DortadexApp", "通过用户名密码登录");
            params.add(new BasicNameValuePair("username", this.phoneNumber));
            params.add(new BasicNameValuePair("password", this.password));
            params.add(new BasicNameValuePair("onetimepass", ""));
        } else {
            AppLog.e("DortadexApp", "通过手机号登录");

            params.add(new BasicNameValuePair("p", functionName));

            // Example: taskId 116 in phone mode sends devid, p and phonenumber only; any taskId
            // outside these four cases adds nothing beyond devid and p.
            switch (taskId) {
                case ModuleIds.CODE_117:
                    params.add(new BasicNameValuePair("pwd", this.password));
                    params.add(new BasicNameValuePair("telephone", phoneNumber));
                    break;
                case ModuleIds.CODE_116:
                    params.add(new BasicNameValuePair("phonenumber", phoneNumber));
                    break;
                case ModuleIds.CODE_115:
                    params.add(new BasicNameValuePair("token", token));
                    break;
                case ModuleIds.CODE_118:
                    params.add(new BasicNameValuePair("token", token));
                    break;
            }
        }

        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        HttpResponse response = this.httpClient.execute(httpPost);
        // The entity is consumed before throwing so the client's connection is released for reuse;
        // leaving it unread would keep that connection held.
        if (200 != response.getStatusLine().getStatusCode()) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new ConnectException("请求失败");
        }

        return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
    }

    /**
     * Sends a GET, not a POST, to baseUrl plus content, so any query parameters must already be
     * inside content; paramMap is not used.
     */
    public Object postHttpRequest() throws Exception {
        String url = this.baseUrl + this.content;
        HttpGet httpget = new HttpGet(url);
        AppLog.w("DortadexApp", "——postHttpRequest = httpget: " + url + " " + this.getClass().getName());

        httpClient.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);
        return handlerSoapResponse(httpget);
    }

    public Object postSoap() throws Exception {
        String soap = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Header>"
                + "<context xmlns=\"urn:zimbra\">"
                + "<userAgent name=\"DortaDex HttpBasicAPI\"/>"
                + "<session/>"
                + "<format type=\"js\"/>"
                + "</context>"
                + "</soap:Header>"
                + "<soap:Body>"
                + "<%s xmlns=\"urn:%s\">%s</%s>"
                + "</soap:Body>"
                + "</soap:Envelope>";

        // Placeholders fill, in order, the element name, the namespace suffix after "urn:", the
        // element body and the closing tag. Example: soapName "FooRequest", soapUri "bar" and
        // search "<q>x</q>" give <FooRequest xmlns="urn:bar"><q>x</q></FooRequest>. search is
        // inserted as-is, so it must already be well-formed XML.
        String xml = String.format(soap, this.soapName, this.soapUri, this.search, this.soapName);

        AppLog.w("DortadexApp", "——postSoap = " + xml + " " + this.getClass().getName());
        String url = this.baseUrl + "/soap/" + this.soapName;
        HttpPost request = new HttpPost(url);
        StringEntity entity = new StringEntity(xml, HTTP.UTF_8);
        request.setEntity(entity);
        // 设置请求参数
        httpClient.getParams().setParameter(org.apache.http.params.CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
        return handlerSoapResponse(request);
    }

    /**
     * Shared by the GET and SOAP senders. Only status 200 counts as success: a 201 or 204, for
     * example, is consumed and thrown as ConnectException carrying the code.
     */
    public Object handlerSoapResponse(HttpUriRequest request) throws Exception {
        HttpResponse response = this.httpClient.execute(request);

        if (200 != response.getStatusLine().getStatusCode()) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new ConnectException("http 响应失败，响应码: " + response.getStatusLine().getStatusCode());
        }
        String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        return result;
    }

    /**
     * The only sender that uses HttpURLConnection; it stores the connection in the field so
     * getResponse can read it and doInBackground can disconnect it. When getParams() is null the
     * POST goes out with an empty body, and dataOut is closed only in finally, after getResponse
     * has read the reply.
     */
    public Object postString() throws Exception {
        DataOutputStream dataOut = null;
        connection = null;
        try {
            String url = this.baseUrl + this.content;
            connection = (HttpURLConnection) new URL(url).openConnection();
            dataOut = openPostStream(RequestTask.FORM_CONTENT_TYPE, null);
            if (this.getParams() != null) {
                sendParams(dataOut);
            }

            return getResponse();
        } finally {
            if (dataOut != null) {
                dataOut.close();
            }
        }
    }

    /**
     * Text parts from paramMap are added first, then file parts; as in handlerSoapResponse, only
     * status 200 is accepted.
     */
    public Object postFile() throws Exception {
        String url = this.baseUrl + this.content;
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Charset", HTTP.UTF_8);
        MultipartEntity t = new MultipartEntity();
        if (this.getParams() != null) {
            addTextParts(t);
        }

        if (this.fileParams != null || this.fileParamBeans != null) {
            addFileParts(t);
        }

        httppost.setEntity(t);

        HttpResponse response = this.httpClient.execute(httppost);
        if (200 != response.getStatusLine().getStatusCode()) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new ConnectException("http 响应失败，响应码: " + response.getStatusLine().getStatusCode());
        }
        return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
    }

    /**
     * Map keys are ignored in both loops. Each plain File adds four parts: text parts
     * "name"="files", "filename"=the file's name and "Content-Type"="image/pjpeg", then the file
     * itself under "files", so two files yield eight parts with repeated names. Each NamedFile
     * instead adds one part named by its getField(); a null NamedFile throws NullPointerException.
     */
    private void addFileParts(MultipartEntity t) throws IOException, FileNotFoundException {
        // 添加文件数据
        if (this.fileParams != null) {
            Iterator<String> ite = this.fileParams.keySet().iterator();
            String fileName = "";
            while (ite.hasNext()) {
                String keyName = ite.next();
                File file = this.fileParams.get(keyName);
                FileBody fileBody = new FileBody(file);
                t.addPart("name", new StringBody("files", Charset.forName(HTTP.UTF_8)));
                fileName = file.getName();
                t.addPart("filename", new StringBody(fileName, Charset.forName(HTTP.UTF_8)));
                t.addPart("Content-Type", new StringBody("image/pjpeg", Charset.forName(HTTP.UTF_8)));
                t.addPart("files", fileBody);
            }
        }

        if (this.fileParamBeans != null) {
            Iterator<String> ite = this.fileParamBeans.keySet().iterator();
            File file;
            while (ite.hasNext()) {
                String keyName = ite.next();
                NamedFile nFile = this.fileParamBeans.get(keyName);
                file = nFile.getFile();
                FileBody fileBody = new FileBody(file);
                t.addPart(nFile.getField(), fileBody);
            }
        }
    }

    private void addTextParts(MultipartEntity t) throws UnsupportedEncodingException {
        // 添加文本数据
        String keyName;
        // The for-update clause runs after the body, so keyName is assigned by ite.next() before
        // addPart uses it; each value becomes a UTF-8 text part under its key.
        for (Iterator<String> ite = this.getParams().keySet().iterator(); ite.hasNext(); t.addPart(keyName, new StringBody(
                this.getParams().get(keyName), Charset.forName(HTTP.UTF_8)))) {
            keyName = ite.next();
        }
    }

    /**
     * Requires connection to have been opened and written by postString. A 2xx code reads the
     * whole body through handlerJsonResponse; every other code, 3xx included, throws
     * ConnectException whose message is only the request URL, so a 404 reports the URL, not the
     * status.
     */
    public Object getResponse() throws Exception {

        InputStream inputStream = null;
        try {
            // 返回成功才执行
            int responseCode = connection.getResponseCode();
            AppLog.e("DortadexApp", "——getResponse = response code:" + responseCode + " " + this.getClass().getName());

            if (responseCode >= 200 && responseCode < 300) {
                inputStream = connection.getInputStream();
            } else if (responseCode >= 300 && responseCode < 400) {
                throw new ConnectException(connection.getURL().toString());
            } else {
                throw new ConnectException(connection.getURL().toString());
            }

            return handlerJsonResponse(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Does nothing while tempData is null. With null content the remove is followed by put(key,
     * null), so in a map that permits null values the key stays present, mapped to null.
     */
    public void putTempValue(String key, String content) {

        if (tempData != null) {
            if (content == null) {
                tempData.remove(key);
            }
            tempData.put(key, content);
        }
    }

    public Object getTempValue(String key) {
        return tempData.get(key);
    }

    /**
     * Reads in 4096-byte chunks until read returns 0 or -1 and decodes the bytes with the platform
     * default charset; no JSON parsing happens here, and the caller closes inputStream.
     */
    public Object handlerJsonResponse(InputStream inputStream) throws Exception {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        int readBytes = 0;
        byte[] sBuffer = new byte[4096];
        try {
            while ((readBytes = inputStream.read(sBuffer)) > 0) {
                content.write(sBuffer, 0, readBytes);
            }
        } finally {
            if (content != null) {
                try {
                    content.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * Must run after a response has arrived on connection. HttpURLConnection reports the status
     * line under a null key, hence the null check; each header list whose name matches Set-Cookie
     * in any case is passed to SettingsStore in turn.
     */
    public void saveCookie() {
        Map<String, List<String>> map = connection.getHeaderFields();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (key != null && key.equalsIgnoreCase(setCookieHeader)) {
                List<String> cookies = map.get(key);
                SettingsStore.getInstance().setCookie(cookies);
            }
        }
    }

    /**
     * Keys are not URL-encoded, but values are, as UTF-8. For example, {a="x y", b="1"} gives
     * "a=x+y&b=1" or "b=1&a=x+y", depending on map order. An empty map writes nothing. A null
     * value makes URLEncoder throw.
     */
    public void sendParams(DataOutputStream dataOut) throws Exception {

        StringBuilder data = new StringBuilder();
        boolean started = false;
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            if (started) {
                data.append('&');
            } else {
                started = true;
            }

            data.append(entry.getKey());
            data.append('=');
            data.append(URLEncoder.encode(entry.getValue(), HTTP.UTF_8));
        }
        byte[] bytes = data.toString().getBytes(HTTP.UTF_8);

        dataOut.write(bytes);
    }

    /**
     * Headers and method can be set only before the connection is made, and getOutputStream makes
     * it, so all setup and addCookies must come first. The read timeout is 45 seconds and no
     * connect timeout is set; a non-empty boundary is appended to the content type as
     * ";boundary=...".
     */
    private DataOutputStream openPostStream(String contentType, String boundary) throws IOException {

        connection.setReadTimeout(45000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");

        connection.setRequestProperty("Connection", "keep-alive");
        connection.setRequestProperty("Charset", "utf-8");

        if (contentType != null) {
            if (boundary == null || boundary.length() == 0) {
                connection.setRequestProperty("Content-Type", contentType);
            } else {
                connection.setRequestProperty("Content-Type", contentType + ";boundary=" + boundary);
            }
        }
        this.addCookies();
        return new DataOutputStream(connection.getOutputStream());
    }

    public void addCookies() {
    }

    /**
     * Runs on the UI thread before doInBackground. networkConnected starts false and is set true
     * only here, so without a connection doInBackground returns null at once.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (UiUtils.isNetWorkConnected(DortadexApp.getApp().getApplicationContext())) {
            this.networkConnected = true;
        }
    }

    boolean networkConnected;

    /**
     * Routing example: isHttpRequest false, isSoapRequest false, fileParams null but
     * fileParamBeans set leads to postFile. Every exception, including the ConnectException from a
     * rejected status, is caught, stored in exception and replaced by the marker "exception".
     */
    @Override
    protected Object doInBackground(Object... params) {

        Object entity = null;

        if (!this.networkConnected) {
            return null;
        }

        try {
            if (this.isHttpRequest) {
                switch (taskId) {
                    case ModuleIds.CODE_115:
                    case ModuleIds.CODE_116:
                    case ModuleIds.CODE_117:
                    case ModuleIds.CODE_118:
                        entity = postLogin(taskId);
                        break;
                    default:
                        entity = postHttpRequest();
                        break;
                }
            } else {
                if (this.isSoapRequest) {
                    entity = this.postSoap();
                } else {
                    if (this.fileParams == null && this.fileParamBeans == null) {
                        entity = this.postString();
                    } else {
                        entity = this.postFile();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.exception = e;
            entity = "exception";
        } finally {

            // connection is non-null only after postString ran; a disconnect failure is printed,
            // not rethrown.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return entity;
    }

    /**
     * Runs on the UI thread. The markers "exception" and "-ERR:ConnectionOutTime" go to onError; a
     * non-empty result goes to onCompleted unless isLoginValid rejects it; a null or empty result
     * gives onError with "无网络" when offline, otherwise "流为空". Nothing happens when listener is
     * null.
     */
    @Override
    protected void onPostExecute(Object result) {

        if (null != listener) {
            if (result != null && (result.equals("exception") || result.equals("-ERR:ConnectionOutTime"))) {
                listener.onError(this, exception);
            } else if (result != null && result.toString().length() > 0) {
                if (isLoginValid(result)) {
                    listener.onCompleted(this, result);
                } else {
                    // With auto-login on, the listener is not called for this task; the original
                    // request goes to LoginManager instead.
                    boolean isAutoLogin = AppPreferences.getInstance()
                            .getProcessBoolean("dortadex_conf_is_auto_login", false);
                    if (isAutoLogin) {
                        System.out.println("AutoLogin  " + result.toString());
                        new LoginManager().autoLogin(this.params);
                    } else {
                        listener.onCompleted(this, result);
                    }
                }
            } else {
                if (!this.networkConnected) {
                    listener.onError(this, new ConnectException("无网络"));
                } else {
                    listener.onError(this, new ConnectException("流为空"));
                }
            }
        }
    }

    /**
     * Returns false only for a server-reported UserOffline error. For an HTTP request,
     * {"header":{"result":false,"errcode":"UserOffline"}} gives false, while result true, another
     * errcode, unparsable text or a missing header gives true. Requests that are neither HTTP nor
     * SOAP are always valid.
     */
    private boolean isLoginValid(Object result) {
        boolean valid = true;
        if (isHttpRequest) {
            try {
                JSONObject json = JSON.parseObject(result.toString());
                if (json.containsKey("header")) {
                    JSONObject header = json.getJSONObject("header");
                    boolean success = header.getBooleanValue("result");
                    if (!success) {
                        String errcode = header.getString("errcode");
                        if (errcode != null && "UserOffline".equals(errcode)) {
                            valid = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isSoapRequest) {
            // The SOAP reply is parsed as JSON here. A parse error or a missing Body/Response
            // object leaves the result valid.
            try {
                JSONObject json = JSON.parseObject(result.toString());
                String errcode = json.getJSONObject("Body").getJSONObject("Response").getString("errcode");
                if (errcode != null && "UserOffline".equals(errcode)) {
                    valid = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return valid;
    }
}
