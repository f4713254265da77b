package dortadex.tyfu.android.socket;

/**
 * onError receives either the raw reply text or a message built locally.
 */
public interface SocketCallback {
	/**
	 * socket返回结果成功时的回调
	 * 
	 * @param result
	 *            成功返回的结果<字符串>
	 */
	public void onCompleted(String result);

	/**
	 * socket返回结果失败时的回调
	 * 
	 * @param error
	 *            失败信息
	 */
	public void onError(String error);

}
