/*
 * Routes one chat SDK event for one message to the owning manager's notifier and observers. The
 * conversation id is the group for group chats and the sender otherwise. Comparing it with the
 * manager's chatUsername tells whether that chat is open. Ack callbacks go only to observers that
 * are ChatActivity instances.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.util.Log;

import dortadex.tyfu.android.huanxin.activity.ChatActivity;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

/**
 * @Description 处理消息事件
 */
class MessageEventRunnable implements Runnable {

    final ChatDataManager owner;
    private final EMMessage message;
    private final EMNotifierEvent.Event event;

    MessageEventRunnable(final ChatDataManager owner, final EMMessage message, final EMNotifierEvent.Event event) {
        this.owner = owner;
        this.message = message;
        this.event = event;
    }

    @Override
    public void run() {
        EMMessage.ChatType messageTyp = message.getChatType();
        String from = message.getFrom();
        // Example: a group message from user a to group g gives chatId g, while a single-chat
        // message from a gives a.
        String chatId = messageTyp == EMMessage.ChatType.GroupChat ? message.getTo() : from;
        boolean isCurrentChat = (owner.chatUsername != null && owner.chatUsername.equals(chatId)) ? true
                : false;
        switch (event) {
            case EventNewMessage:
                // In the open chat only vibration and tone play. For any other chat, onNewMsg
                // handles the alert instead.
                if (isCurrentChat) {
                    owner.notifier.viberateAndPlayTone(message);
                } else {
                    owner.notifier.onNewMsg(message);
                }
                for (ChatDataManager.NewMessageObserver observer : owner.observers) {
                    observer.onNewMessage(message);
                }
                break;
            // Because the cases fall through, a command message triggers onNewCmdMessage and then
            // both ack callbacks. A delivery ack triggers both ack callbacks, and a read ack
            // triggers only onAckMessage.
            case EventNewCMDMessage:
                for (ChatDataManager.NewMessageObserver observer : owner.observers) {
                    observer.onNewCmdMessage(message);
                }
                // 无 break，继续执行下面的回执处理
            case EventDeliveryAck:
                for (ChatDataManager.NewMessageObserver observer : owner.observers) {
                    Log.e(ChatDataManager.TAG,"EventDeliveryAck : observer="+observer);
                    if (observer instanceof ChatActivity){
                        observer.onDeliveryAckMessage(message);
                    }
                }
                // 无 break，继续执行已读回执处理
            case EventReadAck:
                for (ChatDataManager.NewMessageObserver observer : owner.observers) {
                    Log.e(ChatDataManager.TAG,"EventReadAck : observer="+observer);
                    if (observer instanceof ChatActivity){
                        observer.onAckMessage(message);
                    }
                }
                break;
            default:
                break;
        }
    }

}
