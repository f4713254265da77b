/*
 * Keeps one shared MINA connection to a text-line server on the host taken from
 * AppConstants.getBaseUrl(), at port 9888. init builds the connector, with logging, a GBK line
 * codec and a three-thread executor filter, then connects; sendData writes on the stored session.
 * The handler parses each reply line as JSON into SocketResultBean and routes it by retcode.
 * isConnect also checks the host: when the base URL no longer contains it, it disconnects and
 * drops the connector, so isInit turns false and callers must init again.
 */
package dortadex.tyfu.android.socket;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.service.ServiceLogUtils;
import dortadex.tyfu.android.utils.AppLog;

import com.alibaba.fastjson.JSON;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketClient {
	static final String TAG = SocketClient.class.getSimpleName();
	/**
	 * Every connect uses this port; the port field only copies it.
	 */
	private static final int PORT = 9888;
	/**
	 * volatile so that the double-checked lazy creation in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile SocketClient instance = null;
	private NioSocketConnector connector;
	private IoSession session;
	private SocketHandler handler;
	private SocketCallback callback;
	/**
	 * Created only while null and reused by later init calls, so re-initialising after a
	 * disconnect adds no further pool threads.
	 */
	private ExecutorService service;
	private String host;
	private int port;

	public static SocketClient getInstance() {
		if (instance == null) {
			synchronized (SocketClient.class) {
				if (instance == null) {
					instance = new SocketClient();
				}
			}
		}
		return instance;
	}

	private SocketClient() {
	}


	public void init(SocketCallback callback) {
		try {
			this.callback = callback;
			connector = new NioSocketConnector();
			connector.getSessionConfig().setUseReadOperation(true);
			if (service == null) {
				service = Executors.newFixedThreadPool(3);
			}
			connector.getFilterChain().addLast("logger",new org.apache.mina.filter.logging.LoggingFilter());
			// Each message is one GBK-encoded text line. Outgoing objects are written as lines,
			// and each incoming line arrives as a String that messageReceived parses as JSON.
			connector.getFilterChain().addLast("codec",new org.apache.mina.filter.codec.ProtocolCodecFilter(new org.apache.mina.filter.codec.textline.TextLineCodecFactory(Charset.forName("gbk"))));
			// Added after the codec, so handler callbacks run on the pool's threads instead of the
			// I/O thread.
			connector.getFilterChain().addLast("executor",new org.apache.mina.filter.executor.ExecutorFilter(service));
			connector.setConnectTimeoutCheckInterval(5000L);
			handler = new SocketHandler(callback);
			connector.setHandler(handler);
			// init connects right away; a failed connect reports through connectServer's onError,
			// not through the catch below.
			connectServer();
		} catch (Exception e) {
			e.printStackTrace();
			this.callback.onError(TAG+"-->init error");
		}
	}

	/**
	 * Replies and errors from now on go to this callback, as init would have set it.
	 */
	public void setCallback(SocketCallback callback) {
		this.callback = callback;
		if (handler != null) {
			handler.callback = callback;
		}
	}

	/**
	 * 是否初始化
	 */
	public boolean isInit() {
		return connector != null;
	}

	/**
	 * 是否已连接到当前服务器地址
	 */
	public boolean isConnect() {
		if (session != null && session.isConnected()) {
		    // A plain substring test: the session stays valid as long as the connected host's text
		    // still appears anywhere in the base URL.
		    if(AppConstants.getBaseUrl().contains(host)){
			return true;
		    }else{
		        ServiceLogUtils.write2RecordLocationFile(TAG, "服务器地址变了,断开连接");
		        // Disconnecting also nulls the connector, so isInit returns false afterwards and
		        // the next caller has to build a new connector.
		        disConnectServer();
		    }
		}
		return false;
	}

	/**
	 * 与服务器建立连接
	 */
	public void connectServer() {
		try {
			// 设置远程服务地址
		    host = new URL(AppConstants.getBaseUrl()).getHost();
			port = PORT;
			AppLog.e("connectServer:host="+host+",port="+port);
			// 等待连接创建完成
			org.apache.mina.core.future.ConnectFuture future = connector.connect(new InetSocketAddress(host,port));
			// Blocks the calling thread until the connect attempt either succeeds or fails.
			future.awaitUninterruptibly();
			if (future.isConnected()) {
				this.session = future.getSession();
			} else {
				this.callback.onError("未连接到Socket服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 断开服务器
	 */
	public void disConnectServer() {
		try {
			// close(true) closes at once without flushing queued writes; the connector is then
			// disposed and cleared.
			session.close(true);
            connector.dispose();
            connector = null;
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.w(TAG+"-->disConnectServer error");
		}
	}

	/**
	 * 发送数据
	 */
	public void sendData(Object data) {
		AppLog.w(TAG+"-->sendData");
		if (session == null) {
			// With no session, the callback receives this error and nothing is written.
			this.callback.onError("IoSession is null");
			return;
		}
		session.write(data).addListener(new SendListener(this));
	}

	public String getHost() {
	    return host;
	}

	public int getPort() {
	    return port;
	}

	private static class SocketHandler extends org.apache.mina.core.service.IoHandlerAdapter {

		private SocketCallback callback;

		public SocketHandler(SocketCallback callback) {
			this.callback = callback;
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {
			AppLog.w(TAG+"-->messageReceived:"+message);
			SocketResultBean result = null;
			try{
                // Parse errors are caught and printed, leaving result null so the finally block
                // still reports the line.
                result = JSON.parseObject(message.toString(),
                        SocketResultBean.class);
			}catch(Exception e){
			    e.printStackTrace();
			}finally{
			    // Only a retcode equal to "success" counts as success. A missing or different
			    // retcode, or text that does not parse, goes to onError; both branches pass the
			    // raw line, not the parsed bean.
			    if (result != null && SocketResultBean.SUCCESS.equals(result.getRetcode())) {
                    this.callback.onCompleted(message.toString());
                } else {
                    this.callback.onError(message.toString());
                }
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
			AppLog.w(TAG+"-->messageSent:" + message);
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			AppLog.w(TAG+"-->sessionClosed");
			session.close(true);
		}

	}

}
