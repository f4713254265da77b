// Stand-in for the Baidu map SDK's MKOfflineMap. No map data is fetched: the cities come from
// cities.txt beside this file, and a download that is started advances on the main thread in
// steps to done, each step reported through MKOfflineMapListener. Download states are kept for
// the whole process, in the update list until removed.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final int STEP_PERCENT = 10;
    private static final long STEP_MILLIS = 200;

    private static List<MKOLSearchRecord> topRecords;
    private static final Map<Integer, MKOLSearchRecord> RECORDS = new LinkedHashMap<Integer, MKOLSearchRecord>();
    private static final List<Integer> HOT_IDS = new ArrayList<Integer>();
    private static final Map<Integer, MKOLUpdateElement> UPDATES = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private static final List<MKOfflineMapListener> LISTENERS = new ArrayList<MKOfflineMapListener>();
    private static Handler handler;
    private static final Runnable STEP = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        loadCities();
        this.listener = listener;
        if (listener != null) {
            LISTENERS.add(listener);
        }
        return topRecords != null;
    }

    public void destroy() {
        LISTENERS.remove(listener);
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        for (Integer id : HOT_IDS) {
            list.add(RECORDS.get(id));
        }
        return list;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return topRecords == null ? null : new ArrayList<MKOLSearchRecord>(topRecords);
    }

    /** Cities whose name holds the keyword, or is held in it ("北京" and "北京市" both find 北京市). */
    public ArrayList<MKOLSearchRecord> searchCity(String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return null;
        }
        ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord record : RECORDS.values()) {
            if (record.cityName.contains(keyword) || keyword.contains(record.cityName)) {
                found.add(record);
            }
        }
        return found.isEmpty() ? null : found;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return UPDATES.get(cityId);
    }

    /** Null when nothing was downloaded. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return UPDATES.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(UPDATES.values());
    }

    /** Starts or resumes a city's download; a province's starts each of its cities. */
    public boolean start(int cityId) {
        MKOLSearchRecord record = RECORDS.get(cityId);
        if (record == null) {
            return false;
        }
        if (record.childCities != null && !record.childCities.isEmpty()) {
            boolean started = false;
            for (MKOLSearchRecord child : record.childCities) {
                started |= start(child.cityID);
            }
            return started;
        }
        MKOLUpdateElement element = UPDATES.get(cityId);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = record.cityID;
            element.cityName = record.cityName;
            element.serversize = record.size;
            UPDATES.put(cityId, element);
        } else if (element.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        element.status = MKOLUpdateElement.DOWNLOADING;
        notifyState(cityId);
        schedule();
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement element = UPDATES.get(cityId);
        if (element == null || (element.status != MKOLUpdateElement.DOWNLOADING
                && element.status != MKOLUpdateElement.WAITING)) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        notifyState(cityId);
        return true;
    }

    public boolean remove(int cityId) {
        return UPDATES.remove(cityId) != null;
    }

    /** Downloads a city again when a newer version is flagged; false otherwise. */
    public boolean update(int cityId) {
        MKOLUpdateElement element = UPDATES.get(cityId);
        if (element == null || !element.update) {
            return false;
        }
        element.update = false;
        element.ratio = 0;
        element.size = 0;
        element.status = MKOLUpdateElement.DOWNLOADING;
        notifyState(cityId);
        schedule();
        return true;
    }

    private static void schedule() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(STEP);
        handler.postDelayed(STEP, STEP_MILLIS);
    }

    private static void step() {
        boolean more = false;
        for (MKOLUpdateElement element : new ArrayList<MKOLUpdateElement>(UPDATES.values())) {
            if (element.status != MKOLUpdateElement.DOWNLOADING) {
                continue;
            }
            element.ratio = Math.min(100, element.ratio + STEP_PERCENT);
            element.size = (int) ((long) element.serversize * element.ratio / 100);
            if (element.ratio == 100) {
                element.status = MKOLUpdateElement.FINISHED;
            } else {
                more = true;
            }
            notifyState(element.cityID);
        }
        if (more) {
            schedule();
        }
    }

    private static void notifyState(int cityId) {
        for (MKOfflineMapListener each : new ArrayList<MKOfflineMapListener>(LISTENERS)) {
            each.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
        }
    }

    private static synchronized void loadCities() {
        if (topRecords != null) {
            return;
        }
        InputStream in = MKOfflineMap.class.getResourceAsStream("cities.txt");
        if (in == null) {
            return;
        }
        List<MKOLSearchRecord> top = new ArrayList<MKOLSearchRecord>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|");
                MKOLSearchRecord record = new MKOLSearchRecord();
                record.cityID = Integer.parseInt(f[0]);
                record.cityName = f[1];
                record.size = Integer.parseInt(f[2]);
                record.cityType = Integer.parseInt(f[3]);
                int parent = Integer.parseInt(f[4]);
                RECORDS.put(record.cityID, record);
                if (parent == 0) {
                    top.add(record);
                } else {
                    MKOLSearchRecord province = RECORDS.get(parent);
                    if (province.childCities == null) {
                        province.childCities = new ArrayList<MKOLSearchRecord>();
                    }
                    province.childCities.add(record);
                    province.size += record.size;
                }
                if ("1".equals(f[5])) {
                    HOT_IDS.add(record.cityID);
                }
            }
            reader.close();
        } catch (IOException e) {
            return;
        }
        topRecords = top;
    }
}
