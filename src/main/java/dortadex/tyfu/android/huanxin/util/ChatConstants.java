package dortadex.tyfu.android.huanxin.util;

/**
 * 常量定义类
 */
public class ChatConstants {

    /**
     * 是否是为语音通话
     */
    public static final String VOICE_CALL_KEY = "is_voice_call";
    /**
     * 是否是视频通话
     */
    public static final String VIDEO_CALL_KEY = "is_video_call";
    /**
     * 当前用户的账号是否被删除
     */
    public static final String ACCOUNT_REMOVED_KEY = "account_removed";
    /**
     * 用户头像URL地址
     */
    public static final String AVATAR_URL_KEY = "userAvatarUrl";
    /**
     * 群组名称扩展属性key
     */
    public static final String GROUP_NAME_KEY = "groupName";
    /**
     * 用户头像更新广播
     */
    public static final String ACTION_CHANGE_USER_AVATAR = "action.change.user.avatar";
    /**
     * 群组名称修改广播
     */
    public static final String ACTION_CHANGE_GROUP_NAME = "action.change.group.name";


}
