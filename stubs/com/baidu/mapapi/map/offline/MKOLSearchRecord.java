// Stand-in for the Baidu map SDK's MKOLSearchRecord: a city (or a province with its cities)
// whose offline map can be downloaded.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** Size of the offline map in bytes (a province's is the sum of its cities'). */
    public int size;
    /** 0 country, 1 province with childCities, 2 city. */
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
