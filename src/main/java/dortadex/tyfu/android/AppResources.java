package dortadex.tyfu.android;

import dortadex.zhxf.android.R;

public class AppResources extends R {

}
