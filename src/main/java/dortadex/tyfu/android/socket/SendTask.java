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
	// closes a connection to an earlier server address first, so that this send sets up a new one
	client.isConnect();
	if (!client.isInit()) {
	    client.init(this.callback);
	} else {
	    client.setCallback(this.callback);
	}
	if (!client.isConnect()) {
	    client.connectServer();
	}
	client.sendData(this.data);
    }

}
