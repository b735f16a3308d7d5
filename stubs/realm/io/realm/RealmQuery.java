// Stand-in for Realm's RealmQuery, run in memory because Realm's native library cannot load on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions in call order, adjacent ones ANDed (binding tighter than or()); fields may be paths.
 */
public class RealmQuery<E> {

    private static final Object OR = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object> tokens = new ArrayList<>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(Object token) {
        tokens.add(token);
        return this;
    }

    private RealmQuery<E> test(String field, Predicate<Object> predicate) {
        return add((Predicate<Object>) o -> predicate.test(Realm.value(o, field)));
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            return a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double
                    ? x.doubleValue() == y.doubleValue() : x.longValue() == y.longValue();
        }
        return Objects.equals(a, b);
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        return test(field, v -> same(v, value));
    }

    public RealmQuery<E> in(String field, Object[] values) {
        return test(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value)));
    }

    /**
     * The casing argument is ignored: both sides are lowered with Locale.ROOT, so the match is
     * always case-insensitive, unlike Realm, which matches case-sensitively when given
     * Case.SENSITIVE.
     */
    public RealmQuery<E> contains(String field, String value, Case casing) {
        return test(field, v -> v != null
                && v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT)));
    }

    public RealmQuery<E> beginGroup() {
        return add(BEGIN);
    }

    public RealmQuery<E> endGroup() {
        return add(END);
    }

    public RealmQuery<E> or() {
        return add(OR);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String field) {
        sortField = field;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAll() {
        // The results are a plain list filled once under the store lock, so later writes never
        // show in it, unlike Realm's RealmResults, which stay live and update as the stored data
        // changes.
        RealmResults<E> results = new RealmResults<>(realm);
        synchronized (Realm.STORE) {
            for (Object o : realm.all(clazz)) {
                if (or(o, new int[1])) {
                    results.add(clazz.cast(o));
                }
            }
            if (sortField != null) {
                results.sort(Comparator.comparing(o -> (Comparable) Realm.value(o, sortField),
                        Comparator.nullsFirst(Comparator.naturalOrder())));
            }
        }
        return results;
    }

    public E findFirst() {
        return findAll().stream().findFirst().orElse(null);
    }

    private boolean or(Object o, int[] pos) {
        boolean result = and(o, pos);
        while (pos[0] < tokens.size() && tokens.get(pos[0]) == OR) {
            pos[0]++;
            result |= and(o, pos);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean and(Object o, int[] pos) {
        boolean result = true;
        while (pos[0] < tokens.size()) {
            Object token = tokens.get(pos[0]);
            if (token == OR || token == END) {
                break;
            }
            pos[0]++;
            if (token == BEGIN) {
                result &= or(o, pos);
                pos[0]++;
            } else {
                result &= ((Predicate<Object>) token).test(o);
            }
        }
        return result;
    }
}
