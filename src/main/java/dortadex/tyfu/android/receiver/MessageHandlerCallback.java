/*
 * A Handler callback that casts Message.obj to String and passes it to
 * XMPushMessageReceiver.parseAndDispatch, printing any exception instead of propagating it.
 */
package dortadex.tyfu.android.receiver;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback
{
    final XMPushMessageReceiver receiver;

    MessageHandlerCallback(XMPushMessageReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        try
        {
            String message = (String) msg.obj;
            receiver.parseAndDispatch(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returning false lets the Handler's own handleMessage run afterwards.
        return false;
    }
}
