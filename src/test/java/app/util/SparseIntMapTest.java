/*
 * Exercises SparseIntMap, an int-keyed map that keeps its keys in ascending order with the values
 * in matching positions, through its public methods only. The tests cover put and append, lookups
 * with and without a default, positional access, clear, growth from small starting capacities,
 * identity search of values and clone.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SparseIntMapTest {

    @Test
    public void putsAndGets() {
        SparseIntMap<String> map = new SparseIntMap<String>();
        // Keys go in out of order and one is negative; keyAt below shows them sorted, so put
        // inserts at the sorted position.
        map.put(30, "c");
        map.put(-5, "a");
        map.put(10, "b");

        assertEquals(3, map.size());
        assertEquals("a", map.get(-5));
        assertEquals("b", map.get(10));
        assertEquals("c", map.get(30));
        // 11 lies between the stored keys 10 and 30 and is absent, so get gives null and
        // getOrDefault gives its default.
        assertNull(map.get(11));
        assertEquals("none", map.getOrDefault(11, "none"));
        // keys come back sorted, values in step
        assertEquals(-5, map.keyAt(0));
        assertEquals(10, map.keyAt(1));
        assertEquals(30, map.keyAt(2));
        assertEquals("c", map.valueAt(2));
        assertEquals("{-5=a, 10=b, 30=c}", map.toString());

        // a put on an existing key replaces its value; a stored null is not the default
        map.put(10, "B");
        // Key 10 is only replaced, so size goes from 3 to 4; the stored null counts as an entry.
        map.put(20, null);
        assertEquals(4, map.size());
        assertEquals("B", map.get(10));
        assertNull(map.getOrDefault(20, "default"));
    }

    @Test
    public void clearRemovesEverything() {
        SparseIntMap<String> map = new SparseIntMap<String>();
        map.put(1, "a");
        map.put(2, "b");
        map.clear();

        assertEquals(0, map.size());
        assertNull(map.get(1));
        assertEquals("{}", map.toString());
        map.put(2, "c");
        assertEquals("c", map.get(2));
        assertEquals(1, map.size());
    }

    @Test
    public void growsPastItsCapacityInEitherOrder() {
        // Capacities 0 and 2 force repeated growth; put gets descending keys, so each one lands at
        // index 0, while append gets ascending keys.
        SparseIntMap<Integer> map = new SparseIntMap<Integer>(0);
        for (int i = 99; i >= 0; i--) {
            map.put(i * 3, i);
        }
        SparseIntMap<Integer> appended = new SparseIntMap<Integer>(2);
        for (int i = 0; i < 100; i++) {
            appended.append(i * 3, i);
        }

        assertEquals(100, map.size());
        assertEquals(100, appended.size());
        for (int i = 0; i < 100; i++) {
            assertEquals(Integer.valueOf(i), map.get(i * 3));
            assertEquals(Integer.valueOf(i), appended.get(i * 3));
            assertEquals(i * 3, map.keyAt(i));
            assertEquals(i * 3, appended.keyAt(i));
        }
        // 1 is no multiple of 3, so it is absent among the stored keys.
        assertNull(map.get(1));
    }

    @Test
    public void appendOutOfOrderStillKeepsKeysSorted() {
        SparseIntMap<String> map = new SparseIntMap<String>();
        map.append(10, "b");
        map.append(5, "a");
        // An append whose key is not above the last key still ends up in order, and an equal key
        // replaces, so 10 ends with B.
        map.append(10, "B");
        map.append(20, "c");

        assertEquals("{5=a, 10=B, 20=c}", map.toString());
    }

    @Test
    public void indexOfValueComparesByIdentity() {
        SparseIntMap<String> map = new SparseIntMap<String>();
        // Two equal but distinct strings; only the one stored at key 9, index 1, matches, so
        // equals is not used.
        String value = new String("x");
        map.put(7, new String("x"));
        map.put(9, value);

        assertEquals(1, map.indexOfValue(value));
        assertEquals(-1, map.indexOfValue("y"));
    }

    @Test
    public void cloneIsIndependent() {
        SparseIntMap<String> map = new SparseIntMap<String>();
        map.put(1, "a");
        // After the clone each map changes alone: the copy keeps a for key 1, and the original
        // never gets key 2.
        SparseIntMap<String> copy = map.clone();
        copy.put(2, "b");
        map.put(1, "z");

        assertEquals(1, map.size());
        assertEquals("a", copy.get(1));
        assertEquals("b", copy.get(2));
    }
}
