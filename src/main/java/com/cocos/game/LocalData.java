/*
 * Stores each reminder in the private LocalNotifications preferences, one key per field: the field
 * name followed by the request code, such as year7 or title7 for code 7. A key requestCode7 marks
 * code 7 as live. get_requestCodes rebuilds the list of codes from those keys, and get_time
 * assembles the stored date parts into a Calendar. Every write and removal goes through apply,
 * which saves asynchronously.
 */
package com.cocos.game;

import android.content.*;

import java.util.*;

/** The reminders, in SharedPreferences: each field under its name and requestCode. */
public class LocalData {
    private final SharedPreferences m_prefs;

    public LocalData(Context context) {
        m_prefs = context.getSharedPreferences("LocalNotifications", Context.MODE_PRIVATE);
    }

    public void set_year(int requestCode, int year) { put("year" + requestCode, year); }
    public void set_dayOfYear(int requestCode, int day) { put("dayOfYear" + requestCode, day); }
    public void set_hourOfDay(int requestCode, int hour) { put("hourOfDay" + requestCode, hour); }
    public void set_min(int requestCode, int min) { put("min" + requestCode, min); }
    public void set_title(int requestCode, String title) { m_prefs.edit().putString("title" + requestCode, title).apply(); }
    public void set_content(int requestCode, String content) { m_prefs.edit().putString("content" + requestCode, content).apply(); }
    /**
     * A missing title or content reads as an empty string.
     */
    public String get_title(int requestCode) { return m_prefs.getString("title" + requestCode, ""); }
    public String get_content(int requestCode) { return m_prefs.getString("content" + requestCode, ""); }

    public Calendar get_time(int requestCode) {
        // Seconds and milliseconds are never set, so they keep the values of the moment this runs.
        Calendar c = Calendar.getInstance();
        // A field that was never stored reads as 0 rather than raising an error.
        c.set(Calendar.YEAR, m_prefs.getInt("year" + requestCode, 0));
        c.set(Calendar.DAY_OF_YEAR, m_prefs.getInt("dayOfYear" + requestCode, 0));
        c.set(Calendar.HOUR_OF_DAY, m_prefs.getInt("hourOfDay" + requestCode, 0));
        c.set(Calendar.MINUTE, m_prefs.getInt("min" + requestCode, 0));
        return c;
    }

    public List<Integer> get_requestCodes() {
        List<Integer> codes = new ArrayList<>();
        for (String key : m_prefs.getAll().keySet()) {
            if (key.startsWith("requestCode")) {
                // 11 is the length of requestCode, so the key requestCode7 gives 7. No other
                // stored key starts with this prefix.
                codes.add(Integer.valueOf(key.substring(11)));
            }
        }
        return codes;
    }

    public void set_requestCode(int requestCode) { put("requestCode" + requestCode, requestCode); }
    /**
     * Only the marker is removed; the time, title and content keys for that code stay stored.
     */
    public void remove_requestCode(int requestCode) { m_prefs.edit().remove("requestCode" + requestCode).apply(); }

    private void put(String key, int value) { m_prefs.edit().putInt(key, value).apply(); }
}
