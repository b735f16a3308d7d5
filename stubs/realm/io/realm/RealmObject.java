// Stand-in for Realm's RealmObject, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the stored entities; no fields, so Gson sees only the entity's own.
 */
public abstract class RealmObject {

    // stored object -> {listener, handler of the registering thread}
    private static final Map<Object, List<Object[]>> LISTENERS = new IdentityHashMap<>();

    public static <E extends RealmObject> void addChangeListener(E object, RealmObjectChangeListener<E> listener) {
        if (object == null) {
            throw new IllegalArgumentException("Object should not be null");
        }
        Looper looper = Looper.myLooper();
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        synchronized (LISTENERS) {
            LISTENERS.computeIfAbsent(object, k -> new ArrayList<>()).add(new Object[]{listener, handler});
        }
    }

    public static <E extends RealmObject> void removeAllChangeListeners(E object) {
        synchronized (LISTENERS) {
            LISTENERS.remove(object);
        }
    }

    /**
     * Posts onChange to the listeners of objects with the class and id of a changed one.
     */
    @SuppressWarnings("unchecked")
    static void notifyListeners(List<Object[]> changes) {
        synchronized (LISTENERS) {
            for (Map.Entry<Object, List<Object[]>> entry : new ArrayList<>(LISTENERS.entrySet())) {
                Object object = entry.getKey();
                Boolean deleted = null;
                for (Object[] change : changes) {
                    deleted = Realm.sameKey(object, change[0]) ? (Boolean) change[1] : deleted;
                }
                if (deleted == null) {
                    continue;
                }
                boolean isDeleted = deleted;
                for (Object[] registration : new ArrayList<>(entry.getValue())) {
                    ((Handler) registration[1]).post(() -> {
                        synchronized (LISTENERS) {
                            List<Object[]> current = LISTENERS.get(object);
                            if (current == null || !current.contains(registration)) {
                                return;
                            }
                        }
                        ((RealmObjectChangeListener<Object>) registration[0]).onChange(object, () -> isDeleted);
                    });
                }
            }
        }
    }
}
