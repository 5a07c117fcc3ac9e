/*
 * Keeps a static registry of Activity instances, keyed by the class name of each and held in
 * insertion order, so that any code can fetch an activity by class name or take the earliest one
 * registered.
 */
package com.velritec.fgsdk.module.actmanage;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class UIActivityManager {

    /**
     * Created lazily by the first put; until then every lookup returns null and removeItem returns
     * false.
     */
    private static Map<String, Activity> manager;

    public static void put(Activity item) {
        if (manager == null) {
            manager = new LinkedHashMap<String, Activity>();
        }
        // Putting a second instance of the same class replaces the stored activity but keeps the
        // key's original position in the LinkedHashMap order.
        manager.put(item.getClass().getName(), item);
    }

    public static Activity get(String key) {
        return manager == null ? null : manager.get(key);
    }

    public static Activity getHead() {
        // The head is the earliest inserted key still present, for example A after putting A then
        // B, or B after removing A.
        return manager == null || manager.isEmpty() ? null : manager.entrySet().iterator().next().getValue();
    }

    public static boolean removeItem(String key) {
        return (manager != null && manager.remove(key) != null);
    }

}
