package dortadex.tyfu.android.huanxin.model;

import java.io.Serializable;

/**
 * Common type of the list items in the replies of this package.
 */
public class BaseItem implements Serializable {

    private static final long serialVersionUID = 1L;

}
