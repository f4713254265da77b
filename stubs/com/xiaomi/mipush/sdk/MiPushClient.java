// Stand-in for the Xiaomi push SDK's MiPushClient. There is no push server: registration, alias and
// topic commands are answered here, through a broadcast to the app's PushMessageReceiver, and a
// message reaches the app only when deliverMessage is called (by a test, or code acting as the
// server). The vendor's check of the app id and key is not rebuilt: registration takes whatever it is
// given; unregistering stops delivery.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private static String regId;
    private static final List<String> TOPICS = new ArrayList<String>();

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString();
        }
        sendCommand(context, COMMAND_REGISTER, Arrays.asList(regId), ErrorCode.SUCCESS, null);
    }

    /** Gives no answer, as the app expects none. */
    public static void unregisterPush(Context context) {
        regId = null;
        TOPICS.clear();
    }

    /** The topics subscribed under the current registration; empty when not registered. */
    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(TOPICS);
    }

    public static void subscribe(Context context, String topic, String category) {
        if (regId == null) {
            sendCommand(context, COMMAND_SUBSCRIBE_TOPIC, Arrays.asList(topic, category),
                    ErrorCode.ERROR_SERVICE_UNAVAILABLE, "not registered");
        } else if (TextUtils.isEmpty(topic)) {
            sendCommand(context, COMMAND_SUBSCRIBE_TOPIC, Arrays.asList(topic, category),
                    ErrorCode.ERROR_INVALID_PAYLOAD, "empty topic");
        } else {
            if (!TOPICS.contains(topic)) {
                TOPICS.add(topic);
            }
            sendCommand(context, COMMAND_SUBSCRIBE_TOPIC, Arrays.asList(topic, category), ErrorCode.SUCCESS, null);
        }
    }

    public static void unsubscribe(Context context, String topic, String category) {
        if (regId == null) {
            sendCommand(context, COMMAND_UNSUBSCRIBE_TOPIC, Arrays.asList(topic, category),
                    ErrorCode.ERROR_SERVICE_UNAVAILABLE, "not registered");
        } else {
            TOPICS.remove(topic);
            sendCommand(context, COMMAND_UNSUBSCRIBE_TOPIC, Arrays.asList(topic, category), ErrorCode.SUCCESS, null);
        }
    }

    public static void setAlias(Context context, String alias, String category) {
        if (regId == null) {
            sendCommand(context, COMMAND_SET_ALIAS, Arrays.asList(alias, category),
                    ErrorCode.ERROR_SERVICE_UNAVAILABLE, "not registered");
        } else if (TextUtils.isEmpty(alias)) {
            sendCommand(context, COMMAND_SET_ALIAS, Arrays.asList(alias, category),
                    ErrorCode.ERROR_INVALID_PAYLOAD, "empty alias");
        } else {
            sendCommand(context, COMMAND_SET_ALIAS, Arrays.asList(alias, category), ErrorCode.SUCCESS, null);
        }
    }

    /**
     * Pushes a message to the app the way the server would: it reaches the app's receiver while
     * the app is registered. Returns whether it was sent.
     */
    public static boolean deliverMessage(Context context, MiPushMessage message) {
        if (regId == null) {
            return false;
        }
        broadcast(context, PushMessageReceiver.EXTRA_MESSAGE, message);
        return true;
    }

    private static void sendCommand(Context context, String command, List<String> arguments, long code,
            String reason) {
        broadcast(context, PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(command, arguments, code, reason));
    }

    private static void broadcast(Context context, String extra, Serializable value) {
        Intent intent = new Intent(PushMessageReceiver.RECEIVE_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(extra, value);
        context.sendBroadcast(intent);
    }
}
