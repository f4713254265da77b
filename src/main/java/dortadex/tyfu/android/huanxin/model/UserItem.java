package dortadex.tyfu.android.huanxin.model;

/**
 * A user in a list or search reply.
 */
@Deprecated
public class UserItem extends BaseItem {

    private static final long serialVersionUID = 1L;

}
