package matrix;

/**
 * A 2-D grid of bits, x being the column and y the row. Every call is handed on to ZXing's
 * BitMatrix, which this wraps.
 */
public final class BitMatrix implements Cloneable {

    private final com.google.zxing.common.BitMatrix bits;

    public BitMatrix(com.google.zxing.common.BitMatrix bits) {
        this.bits = bits;
    }

    public int getWidth() {
        return bits.getWidth();
    }

    public int getHeight() {
        return bits.getHeight();
    }

    public boolean get(int x, int y) {
        return bits.get(x, y);
    }

    /**
     * Turns the grid half a turn in place.
     */
    public void rotate180() {
        bits.rotate180();
    }

    @Override
    public BitMatrix clone() {
        return new BitMatrix(bits.clone());
    }
}
