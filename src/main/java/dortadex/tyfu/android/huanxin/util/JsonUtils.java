/*
 * Thin wrappers over fastjson's JSON class for parsing and serializing, plus a comma-list
 * splitter. Failures are printed and replaced by a default value instead of being thrown, except
 * in getJsonAndThrow.
 */
package dortadex.tyfu.android.huanxin.util;

import com.alibaba.fastjson.JSON;

import dortadex.tyfu.android.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * @param jsonString json数据
     * @param cls 对应的class对象
     */
    public static <T> List<T> getArray(String jsonString, Class<T> cls) {
        // Returns null when parsing fails, so callers must check the result before using it;
        // getObject behaves the same way.
        List<T> list = null;
        try {
            list = JSON.parseArray(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getJson(Object obj) {
        String jsonStr = "";
        try {
            jsonStr = JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result, including the empty string left after a failure, is logged at warn level.
        AppLog.warn(jsonStr);
        return jsonStr;
    }
    public static String getJsonAndThrow(Object obj) {
        // Serialization errors propagate to the caller here.
        String jsonStr = JSON.toJSONString(obj);
        AppLog.warn(jsonStr);
        return jsonStr;
    }

    public static <T> T getObject(String jsonString, Class<T> cls) {
        T t = null;
        try {
            t = JSON.parseObject(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将字符串转为string list
     */
    public static ArrayList<String> StringToArrayList(String str) {
        // Splits on commas and skips empty pieces, the same way FormatUtils.StringToArrayList
        // does, but returns an ArrayList.
        ArrayList<String> stringlist = new ArrayList<String>();
        if (str != null) {
            String[] stringarray = str.split("\\,");
            for (int i = 0; i < stringarray.length; i++) {
                if (!stringarray[i].equals("")) {
                    stringlist.add(stringarray[i]);
                }
            }
            return stringlist;
        } else {
            return stringlist;
        }
    }

}
