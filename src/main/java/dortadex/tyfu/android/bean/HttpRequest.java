package dortadex.tyfu.android.bean;

import dortadex.tyfu.android.account.TaskListener;

import java.io.File;
import java.util.Map;

/**
 * What RequestManager fills in for one request and RequestTask sends: the task id and listener,
 * the path or SOAP call, its parameters and files, and the login fields.
 */
public class HttpRequest {

	private int taskID;
	private TaskListener listerner;
	private String content;
	private Map<String, String> params;
	private Map<String, File> fileParams;
	private Map<String, NamedFile> fileParamBeans;
	private boolean httpRequest;
	private boolean xml;
	private String password;
	private String deviceid;
	private String phoneNumber;
	private String functionName;
	private String token;
	private String search;
	private boolean soapRequest;
	private String soapName;
	private String soapUri;

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public TaskListener getListerner() {
		return listerner;
	}

	public void setListerner(TaskListener listerner) {
		this.listerner = listerner;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public void setFileParams(Map<String, File> fileParams) {
		this.fileParams = fileParams;
	}

	public Map<String, NamedFile> getFileParamBeans() {
		return fileParamBeans;
	}

	public void setFileParamBeans(Map<String, NamedFile> fileParamBeans) {
		this.fileParamBeans = fileParamBeans;
	}

	public boolean isHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(boolean httpRequest) {
		this.httpRequest = httpRequest;
	}

	public boolean isXml() {
		return xml;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public boolean isSoapRequest() {
		return soapRequest;
	}

	public void setSoapRequest(boolean soapRequest) {
		this.soapRequest = soapRequest;
	}

	public String getSoapName() {
		return soapName;
	}

	public void setSoapName(String soapName) {
		this.soapName = soapName;
	}

	public String getSoapUri() {
		return soapUri;
	}

	public void setSoapUri(String soapUri) {
		this.soapUri = soapUri;
	}

}
