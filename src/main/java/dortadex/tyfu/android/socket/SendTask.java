package dortadex.tyfu.android.socket;

/**
 * Run it off the UI thread, because connectServer blocks until the connect attempt ends.
 */
public class SendTask implements Runnable {

    private Object data;

    private SocketCallback callback;

    public SendTask(Object data, SocketCallback callback) {
	this.data = data;
	this.callback = callback;
    }

    @Override
    public void run() {
	SocketClient client = SocketClient.getInstance();
	if (!client.isInit()) {
	    client.init(this.callback);
	}
	if (!client.isConnect()) {
	    client.connectServer();
	}
	client.sendData(this.data);
    }

}
