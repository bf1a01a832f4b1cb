/*
 * Static helpers for sorted int arrays: a growth capacity rounded to allocation-friendly sizes,
 * and a binary search whose negative result encodes the insertion point.
 */
package app.util;

/**
 * Array helpers for SparseIntMap.
 */
final class ArrayHelpers {

    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private ArrayHelpers() {
    }

    /**
     * Capacity of an int array that holds at least need entries: its byte size is a power of two
     * less 12, leaving room for the array header so allocations fall on tidy sizes. 10 gives 13, 14
     * gives 29.
     */
    static int idealSize(int need) {
        // need 0 still gives 1, because the first candidate is 16 - 12 = 4 bytes. need 30 is 120
        // bytes: 116 is too small, 244 fits, so the result is 61.
        int bytes = need * 4;
        for (int shift = 4; shift < 32; shift++) {
            int size = (1 << shift) - 12;
            if (bytes <= size) {
                bytes = size;
                break;
            }
        }
        return bytes / 4;
    }

    /**
     * Binary search in the first size entries of array, which are sorted ascending. Returns the
     * index of key, or the complement (~) of the index where it would be inserted.
     */
    static int binarySearch(int[] array, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int value = array[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // low ends at the first index whose value exceeds key, so ~low is at most -1 and ~result
        // recovers the insertion point. For [2, 5, 9] and key 6, low ends at 2 and the result is
        // -3.
        return ~low;
    }
}
