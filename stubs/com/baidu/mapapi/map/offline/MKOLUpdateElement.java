// Stand-in for the Baidu map SDK's MKOLUpdateElement: the download state of one city's map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded, 0 to 100. */
    public int ratio;
    public int status;
    /** Whether a newer version than the downloaded one is available. */
    public boolean update;
    public int size;
    public int serversize;
}
