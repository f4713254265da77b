// Stand-in for the Xiaomi push SDK's ErrorCode: result codes of push commands.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0;
    /** A command was given an empty app id, key, alias or topic. */
    public static final long ERROR_INVALID_PAYLOAD = 70000002;
    /** A command was sent before registration succeeded. */
    public static final long ERROR_SERVICE_UNAVAILABLE = 70000004;
}
