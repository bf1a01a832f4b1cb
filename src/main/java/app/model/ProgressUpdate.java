/*
 * Immutable pair of done and total amounts, stored as float so that current / total divides as a
 * fraction; very large longs lose precision in the conversion.
 */
package app.model;

/**
 * One progress report of a transfer: how much is done out of the total. The values are kept as
 * floating point so that their ratio is a fraction.
 */
public class ProgressUpdate {
    public final float current;
    public final float total;

    public ProgressUpdate(long current, long total) {
        this.current = current;
        this.total = total;
    }
}
