// Stand-in for Realm's Realm, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A handle on the one in-memory store of the process, keyed by the field `id`. Stored objects are
 * updated in place like managed objects; every access locks the store.
 */
public class Realm implements Closeable {

    static final Map<Class<?>, LinkedHashMap<Object, Object>> STORE = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    // {stored object, deleted}, told to the listeners after the transaction
    private final List<Object[]> changes = new ArrayList<>();
    private int depth;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * Each call gives a new handle on the one static store, with no Realm.init needed; Realm
     * instead returns the thread's cached, reference-counted instance.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            depth++;
            try {
                // An exception here leaves whatever was already copied or deleted in the store,
                // whereas Realm cancels the transaction and rolls those changes back.
                transaction.execute(this);
            } finally {
                depth--;
                flush();
            }
        }
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        // With no looper on the calling thread, the callbacks go to the main thread; Realm refuses
        // async transaction callbacks on a thread without a Looper.
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        new Thread(() -> {
            try (Realm realm = getDefaultInstance()) {
                realm.executeTransaction(transaction);
                if (onSuccess != null) {
                    handler.post(onSuccess::onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    handler.post(() -> onError.onError(e));
                }
            }
        }).start();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copyToRealmOrUpdate(Collections.singletonList(object)).get(0);
    }

    /**
     * Works outside a transaction too, as does delete, whereas Realm throws IllegalStateException
     * when no write transaction is open.
     */
    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copy(objects, true);
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copyFromRealm(Collections.singletonList(object)).get(0);
    }

    /**
     * Also deep-copies objects that were never stored, whereas Realm's copyFromRealm throws
     * IllegalArgumentException for unmanaged objects.
     */
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        return copy(objects, false);
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> copy(Iterable<E> objects, boolean persist) {
        List<E> copies = new ArrayList<>();
        synchronized (STORE) {
            for (E object : objects) {
                copies.add((E) copy(object, persist));
            }
            flush();
        }
        return copies;
    }

    public void delete(Class<?> clazz) {
        for (Object object : all(clazz)) {
            remove(object);
        }
    }

    public void deleteAll() {
        synchronized (STORE) {
            for (Class<?> clazz : new ArrayList<>(STORE.keySet())) {
                delete(clazz);
            }
        }
    }

    @Override
    public void close() {
        // Only sets the flag, so reads and writes on a closed handle still work here; Realm throws
        // IllegalStateException for them.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    List<Object> all(Class<?> clazz) {
        synchronized (STORE) {
            LinkedHashMap<Object, Object> table = STORE.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
        }
    }

    void remove(Object object) {
        synchronized (STORE) {
            LinkedHashMap<Object, Object> table = STORE.get(object.getClass());
            if (table != null && table.remove(key(object)) != null) {
                changes.add(new Object[]{object, true});
            }
            flush();
        }
    }

    private void flush() {
        if (depth == 0 && !changes.isEmpty()) {
            List<Object[]> told = new ArrayList<>(changes);
            changes.clear();
            RealmObject.notifyListeners(told);
        }
    }

    /**
     * Deep copy of a RealmObject (RealmObject fields and RealmList elements too); with persist into
     * the stored object of that class and id.
     */
    @SuppressWarnings("unchecked")
    private Object copy(Object source, boolean persist) {
        if (!(source instanceof RealmObject)) {
            return source;
        }
        try {
            Class<?> clazz = source.getClass();
            LinkedHashMap<Object, Object> table = persist ? STORE.computeIfAbsent(clazz, c -> new LinkedHashMap<>()) : null;
            Object key = key(source);
            Object target = persist ? table.get(key) : null;
            if (target == null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            }
            for (Field field : fields(clazz)) {
                Object value = field.get(source);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (List<Object>) value) {
                        list.add(copy(element, persist));
                    }
                    value = list;
                }
                field.set(target, copy(value, persist));
            }
            if (persist) {
                table.put(key == source ? target : key, target);
                changes.add(new Object[]{target, false});
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static Field field(Class<?> clazz, String name) {
        return fields(clazz).stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
    }

    static Object value(Object object, String path) {
        try {
            for (String name : path.split("\\.")) {
                if (object == null) {
                    return null;
                }
                Field field = field(object.getClass(), name);
                if (field == null) {
                    throw new IllegalArgumentException(path);
                }
                object = field.get(object);
            }
            return object;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object key(Object object) {
        Object id = field(object.getClass(), "id") == null ? object : value(object, "id");
        return id instanceof Number ? (Object) ((Number) id).longValue() : id;
    }

    static boolean sameKey(Object a, Object b) {
        return a.getClass() == b.getClass() && Objects.equals(key(a), key(b));
    }
}
