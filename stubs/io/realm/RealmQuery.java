/*
 * Stand-in for io.realm.RealmQuery (Realm Java): equalTo, beginsWith (see the note there), or,
 * sort, findAll and findFirst, the calls the app makes.
 *
 * Conditions are ANDed; or() starts a new group, so AND binds tighter than OR. Objects are
 * visited in stored (insertion) order; sorting is stable.
 */
package io.realm;

import io.realm.internal.ColumnInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final ColumnInfo columnInfo;
    private final List<List<Condition>> groups = new ArrayList<List<Condition>>();
    private Field[] sortFields;
    private Sort[] sortOrders;

    private abstract static class Condition {
        final Field field;

        Condition(Field field) {
            this.field = field;
        }

        abstract boolean matches(Object value);
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.columnInfo = realm.store.columnInfo(clazz);
        groups.add(new ArrayList<Condition>());
    }

    private Field field(String fieldName) {
        Field field = columnInfo.getField(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + columnInfo.getClassName() + "'.");
        }
        return field;
    }

    private Field field(String fieldName, Class<?>... types) {
        Field field = field(fieldName);
        for (Class<?> type : types) {
            if (field.getType() == type) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' in class '" + columnInfo.getClassName() + "' is of invalid type '" + field.getType().getSimpleName() + "'.");
    }

    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    /**
     * equalTo: the String field equals value, case-sensitively (null matches null).
     */
    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(new Condition(field(fieldName, String.class)) {
            @Override
            boolean matches(Object fieldValue) {
                return Objects.equals(fieldValue, value);
            }
        });
    }

    /**
     * equalTo: the boolean field equals value.
     */
    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(new Condition(field(fieldName, boolean.class, Boolean.class)) {
            @Override
            boolean matches(Object fieldValue) {
                return Objects.equals(fieldValue, value);
            }
        });
    }

    /**
     * beginsWith: the String field starts with value; with Case.INSENSITIVE, Latin-1 letters match
     * either case. A null value matches nothing. (The app's call does not show for certain which of
     * Realm's (String, String, Case) predicates this was; the app uses it for autocomplete
     * suggestions, sorted shortest code first, so it is taken as beginsWith.)
     */
    public RealmQuery<E> beginsWith(String fieldName, final String value, final Case casing) {
        return add(new Condition(field(fieldName, String.class)) {
            @Override
            boolean matches(Object fieldValue) {
                if (value == null || fieldValue == null) {
                    return false;
                }
                String text = (String) fieldValue;
                if (text.length() < value.length()) {
                    return false;
                }
                for (int i = 0; i < value.length(); i++) {
                    char a = text.charAt(i);
                    char b = value.charAt(i);
                    if (a != b && !(casing == Case.INSENSITIVE && foldLatin1(a) == foldLatin1(b))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Folds only U+0000 to U+00FF; Realm's Case.INSENSITIVE also matches Latin Extended-A and -B
     * letters (up to U+024F), which here must match exactly.
     */
    private static char foldLatin1(char c) {
        return c <= 0xFF ? Character.toLowerCase(c) : c;
    }

    /**
     * or: the conditions so far form one group; the following ones another.
     */
    public RealmQuery<E> or() {
        // An or() with no condition before or after it leaves an empty group, which matches every
        // object; Realm rejects such a query instead.
        groups.add(new ArrayList<Condition>());
        return this;
    }

    /**
     * sort: by each field in turn, each in its order.
     */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null) {
            throw new IllegalArgumentException("fieldNames and sortOrders must be provided.");
        }
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            fields[i] = field(fieldNames[i]);
        }
        this.sortFields = fields;
        this.sortOrders = sortOrders.clone();
        return this;
    }

    /**
     * findAll: the matching objects (sorted if sort was called).
     */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, evaluate());
    }

    /**
     * findFirst: the first matching object (in sort order if sort was called), or null.
     */
    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    private List<E> evaluate() {
        realm.checkIfValid();
        List<E> found = new ArrayList<E>();
        try {
            synchronized (realm.store) {
                for (RealmModel object : realm.store.objects(clazz)) {
                    if (matches(object)) {
                        found.add(clazz.cast(object));
                    }
                }
                if (sortFields != null) {
                    final List<Object[]> keys = new ArrayList<Object[]>();
                    for (E object : found) {
                        Object[] key = new Object[sortFields.length + 1];
                        for (int k = 0; k < sortFields.length; k++) {
                            key[k] = sortFields[k].get(object);
                        }
                        key[sortFields.length] = object;
                        keys.add(key);
                    }
                    Collections.sort(keys, new Comparator<Object[]>() {
                        @Override
                        public int compare(Object[] left, Object[] right) {
                            for (int k = 0; k < sortFields.length; k++) {
                                int result = compareValues(left[k], right[k]);
                                if (result != 0) {
                                    return sortOrders[k] == Sort.DESCENDING ? -result : result;
                                }
                            }
                            return 0;
                        }
                    });
                    found.clear();
                    for (Object[] key : keys) {
                        found.add(clazz.cast(key[sortFields.length]));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private boolean matches(RealmModel object) throws IllegalAccessException {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.matches(condition.field.get(object))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null first; false before true; numbers by value; strings character by character in Realm's
     * order (see weight).
     */
    private static int compareValues(Object left, Object right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        if (left instanceof String) {
            String a = (String) left;
            String b = (String) right;
            for (int i = 0; i < Math.min(a.length(), b.length()); i++) {
                int result = Integer.compare(weight(a.charAt(i)), weight(b.charAt(i)));
                if (result != 0) {
                    return result;
                }
            }
            return Integer.compare(a.length(), b.length());
        }
        if (left instanceof Boolean) {
            return Boolean.compare((Boolean) left, (Boolean) right);
        }
        if (left instanceof Double || right instanceof Double) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        return Long.compare(((Number) left).longValue(), ((Number) right).longValue());
    }

    /**
     * Realm sorts strings (up to U+024F) with symbols and digits before letters, and a lowercase
     * letter just before its uppercase; other characters come after, by code point.
     */
    private static int weight(char c) {
        if (c >= 0x250) {
            return 0x20000 + c;
        }
        if (Character.isLetter(c)) {
            char lower = Character.toLowerCase(c);
            return 0x10000 + lower * 2 + (c == lower ? 0 : 1);
        }
        return c;
    }
}
