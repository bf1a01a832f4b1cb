/*
 * Maps int keys to objects through two parallel arrays, searched with ArrayHelpers.binarySearch
 * over the first count slots. Lookups treat DELETED slots as absent. Index-based accessors and
 * size() compact first, so their indexes count only live entries. put inserts in sorted position,
 * while append adds at the end when the key is larger than every stored key. Both grow the arrays
 * through ArrayHelpers.idealSize.
 */
package app.util;

/**
 * Keeps keys sorted ascending in the first count slots, with values in step. Slots holding DELETED
 * count as absent, and hasDeletedSlots set means such slots may exist.
 */
public class SparseIntMap<E> implements Cloneable {
    // Marker for a slot whose entry was removed; cleared out by compact().
    private static final Object DELETED = new Object();
    private boolean hasDeletedSlots;
    /**
     * Number of used slots, live or DELETED, at the front of both arrays. Slots past it are spare
     * capacity.
     */
    private int count;
    private int[] keys;
    private Object[] values;

    public SparseIntMap() {
        this(10);
    }

    public SparseIntMap(int initialCapacity) {
        this.hasDeletedSlots = false;
        // Capacity zero shares the empty arrays, and the first put or append allocates real ones
        // through the growth path.
        if (initialCapacity == 0) {
            this.keys = ArrayHelpers.EMPTY_INTS;
            this.values = ArrayHelpers.EMPTY_OBJECTS;
            return;
        }
        int capacity = ArrayHelpers.idealSize(initialCapacity);
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }


    /**
     * Slides live entries left in one pass, keeping their order, and nulls each vacated value
     * slot. For example, keys [1,2,3] with values [a,DELETED,c] become keys [1,3] with values
     * [a,c], and count becomes 2.
     */
    private void compact() {
        int size = this.count;
        int[] keyArray = this.keys;
        Object[] valueArray = this.values;
        int target = 0;
        for (int index = 0; index < size; index++) {
            Object value = valueArray[index];
            if (value != DELETED) {
                if (index != target) {
                    keyArray[target] = keyArray[index];
                    valueArray[target] = value;
                    valueArray[index] = null;
                }
                target++;
            }
        }
        this.hasDeletedSlots = false;
        this.count = target;
    }

    public void append(int key, E value) {
        int size = this.count;
        // Only a key above the last stored key can go at the end. For example, with keys [3,7],
        // append(9) fills slot 2, while append(5) and append(7) go through put.
        if (size != 0 && key <= this.keys[size - 1]) {
            put(key, value);
            return;
        }
        // Compacting only when full reclaims space before resorting to growing the arrays.
        if (this.hasDeletedSlots && size >= this.keys.length) {
            compact();
        }
        int index = this.count;
        if (index >= this.keys.length) {
            int newCapacity = ArrayHelpers.idealSize(index + 1);
            int[] newKeys = new int[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[index] = key;
        this.values[index] = value;
        this.count = index + 1;
    }


    public void clear() {
        // Keys are left as they are, since count 0 hides them, and the capacity is kept.
        int size = this.count;
        Object[] valueArray = this.values;
        for (int index = 0; index < size; index++) {
            valueArray[index] = null;
        }
        this.count = 0;
        this.hasDeletedSlots = false;
    }

    @Override
    public SparseIntMap<E> clone() {
        try {
            // The arrays are cloned so that later puts on either map leave the other unchanged.
            // The values themselves are shared between the two maps.
            SparseIntMap<E> sparseIntArray = (SparseIntMap) super.clone();
            sparseIntArray.keys = (int[]) this.keys.clone();
            sparseIntArray.values = (Object[]) this.values.clone();
            return sparseIntArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }


    public E get(int key) {
        return getOrDefault(key, null);
    }


    public E getOrDefault(int key, E defaultValue) {
        // When the search hits a DELETED slot, the key counts as missing and the default is
        // returned.
        int index = ArrayHelpers.binarySearch(this.keys, this.count, key);
        if (index >= 0) {
            Object[] valueArray = this.values;
            if (valueArray[index] != DELETED) {
                return (E) valueArray[index];
            }
        }
        return defaultValue;
    }

    public int indexOfValue(E value) {
        if (this.hasDeletedSlots) {
            compact();
        }
        for (int index = 0; index < this.count; index++) {
            // Values are compared by reference, not with equals.
            if (this.values[index] == value) {
                return index;
            }
        }
        return -1;
    }


    /**
     * The index counts live entries in ascending key order and must be below size().
     */
    public int keyAt(int index) {
        if (this.hasDeletedSlots) {
            compact();
        }
        return this.keys[index];
    }


    public void put(int key, E value) {
        int found = ArrayHelpers.binarySearch(this.keys, this.count, key);
        // Writing here replaces the value, and it also revives a DELETED slot that still holds
        // this key.
        if (found >= 0) {
            this.values[found] = value;
            return;
        }
        // The complement of a negative search result is the insertion point. For example, with
        // keys [2,5,9], put(6) gives index 2.
        int index = ~found;
        int size = this.count;
        if (index < size) {
            Object[] valueArray = this.values;
            // A DELETED slot at the insertion point can take the key directly without breaking the
            // order. For example, with keys [2,5,9] and 9 deleted, put(6) leaves keys [2,5,6].
            if (valueArray[index] == DELETED) {
                this.keys[index] = key;
                valueArray[index] = value;
                return;
            }
        }
        if (this.hasDeletedSlots && size >= this.keys.length) {
            compact();
            // Compaction moves entries, so the insertion point must be found again.
            index = ~ArrayHelpers.binarySearch(this.keys, this.count, key);
        }
        int currentSize = this.count;
        if (currentSize >= this.keys.length) {
            int newCapacity = ArrayHelpers.idealSize(currentSize + 1);
            int[] newKeys = new int[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        int tailStart = this.count;
        // The tail shifts right by one to open the slot. For example, with keys [2,5,9], inserting
        // 6 at index 2 gives [2,5,_,9] before the write.
        if (tailStart - index != 0) {
            int[] keyArray = this.keys;
            System.arraycopy(keyArray, index, keyArray, index + 1, tailStart - index);
            Object[] valueArray = this.values;
            System.arraycopy(valueArray, index, valueArray, index + 1, this.count - index);
        }
        this.keys[index] = key;
        this.values[index] = value;
        this.count++;
    }

    public int size() {
        if (this.hasDeletedSlots) {
            compact();
        }
        return this.count;
    }

    public E valueAt(int index) {
        if (this.hasDeletedSlots) {
            compact();
        }
        return (E) this.values[index];
    }

    @Override
    public String toString() {
        // size() compacts here, so this.count below is the live count, and keyAt and valueAt do
        // not compact during the loop.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int index = 0; index < this.count; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(index));
            sb.append('=');
            E valueAt = valueAt(index);
            // A map holding itself is printed as a placeholder, which avoids endless recursion.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
