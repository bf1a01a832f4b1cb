/*
 * Builds LAYOUT once when the class loads. It maps each grid module to a bit number, or -1.
 * extract then walks the whole 33 x 30 matrix and ORs each dark data module's bit into its
 * codeword. The table is filled in stages: first the secondary bands, then the two right-hand
 * columns, then the primary blocks and modules, which are written last. A module whose entry is -1
 * is ignored whatever its colour.
 */
package app.decoder;

import java.util.Arrays;

import com.google.zxing.common.BitMatrix;

/**
 * Reads the 144 six-bit codewords of a MaxiCode symbol from its grid of 33 rows of 30 modules, as
 * placed by the module sequence of ISO/IEC 16023. The matrix is the symbol already sampled: x is
 * the module's column, y its row, and a set bit a dark module.
 */
final class BitStreamExtractor {

    private static final int ROWS = 33;
    private static final int COLUMNS = 30;
    private static final int CODEWORDS = 144;

    /**
     * Primary codewords that sit as whole 2 x 3 blocks around the finder: {codeword, top row, left
     * column}.
     */
    private static final int[][] PRIMARY_BLOCKS = {
            {9, 12, 8}, {10, 18, 8}, {11, 21, 18}, {12, 21, 8}, {13, 9, 8}, {14, 12, 20},
            {15, 18, 20}, {16, 18, 6}, {17, 12, 6}, {18, 9, 20}, {19, 21, 20},
    };

    /**
     * Primary codewords 0 to 8, whose modules are spread over the ring next to the finder: for each
     * codeword, {row, column} of its six modules, most significant bit first.
     */
    private static final int[][][] PRIMARY_MODULES = {
            {{15, 19}, {17, 19}, {9, 16}, {10, 16}, {11, 17}, {11, 16}},
            {{22, 13}, {22, 12}, {23, 13}, {23, 12}, {21, 17}, {22, 16}},
            {{9, 13}, {9, 12}, {10, 13}, {10, 12}, {12, 10}, {20, 10}},
            {{20, 18}, {12, 19}, {12, 18}, {13, 19}, {13, 18}, {14, 19}},
            {{23, 15}, {23, 14}, {18, 19}, {19, 19}, {19, 18}, {20, 19}},
            {{15, 8}, {17, 8}, {21, 10}, {23, 11}, {22, 15}, {22, 14}},
            {{9, 15}, {9, 14}, {10, 15}, {10, 14}, {10, 10}, {11, 10}},
            {{17, 21}, {9, 19}, {9, 18}, {10, 19}, {11, 19}, {11, 18}},
            {{15, 6}, {16, 6}, {17, 7}, {17, 6}, {15, 21}, {15, 20}},
    };

    /**
     * Bit number of each module, or -1 where the module carries no data (the finder, the
     * orientation modules and the gaps beside them). Bit n is bit 5 - n % 6 of codeword n / 6, so
     * each codeword's first bit is its most significant.
     */
    private static final int[][] LAYOUT = buildLayout();  // after the tables it reads

    private final BitMatrix bits;

    BitStreamExtractor(BitMatrix bits) {
        this.bits = bits;
    }

    /**
     * The codewords in symbol order: 0 to 19 the primary message, 20 to 143 the secondary.
     */
    byte[] extract() {
        // Starts all zero, so only dark modules need setting. Six bits per codeword keep every
        // value in 0 to 63.
        byte[] codewords = new byte[CODEWORDS];
        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                int bit = LAYOUT[y][x];
                if (bit >= 0 && bits.get(x, y)) {
                    // For example, bit 120 sets mask 1 << 5 = 32 in codeword 20, and bit 125 sets
                    // mask 1 in the same codeword.
                    codewords[bit / 6] |= (byte) (1 << (5 - bit % 6));
                }
            }
        }
        return codewords;
    }

    /**
     * The secondary codewords 20 to 135 run through bands of three rows, two columns each, going
     * left to right in even bands and right to left in odd ones; the bands across the finder (rows 9
     * to 23) skip its columns. Codewords 136 to 143 fill the two right-hand columns from row 1 down.
     */
    private static int[][] buildLayout() {
        int[][] layout = new int[ROWS][COLUMNS];
        for (int[] row : layout) {
            Arrays.fill(row, -1);
        }

        // Starts at 20, after the primary codewords 0 to 19.
        int codeword = 20;
        for (int band = 0; band < 11; band++) {
            int[] columns;
            // Bands 3 and 7 (rows 9 to 11 and 21 to 23) keep column 6. Bands 4 to 6 (rows 12 to
            // 20) have only three blocks on each side.
            if (band == 3 || band == 7) {
                columns = new int[]{0, 2, 4, 6, 22, 24, 26};
            } else if (band >= 4 && band <= 6) {
                columns = new int[]{0, 2, 4, 22, 24, 26};
            } else {
                // Fourteen blocks cover columns 0 to 27. Six full bands, two bands of 7 and three
                // bands of 6 give 116 codewords, 20 to 135.
                columns = new int[14];
                for (int i = 0; i < columns.length; i++) {
                    columns[i] = 2 * i;
                }
            }
            for (int i = 0; i < columns.length; i++) {
                // For example, band 0 ends with codeword 33 at column 26, and band 1 starts with
                // codeword 34 at column 26 again, running leftwards.
                int column = band % 2 == 0 ? columns[i] : columns[columns.length - 1 - i];
                placeBlock(layout, codeword++, 3 * band, column);
            }
        }

        // Odd rows are a module shorter, so they have no module in column 29.
        int bit = 136 * 6;
        // Starts at row 1, so row 0's columns 28 and 29 stay -1. The 16 even rows give 16 bits and
        // all 32 rows give 32 more, so 48 bits, 8 codewords, end at 864 = 144 x 6. On even rows,
        // column 29 is filled before column 28.
        for (int y = 1; y < ROWS; y++) {
            if (y % 2 == 0) {
                layout[y][29] = bit++;
            }
            layout[y][28] = bit++;
        }

        // Written after the secondary layout, so a cell both touch holds the primary bit.
        for (int[] block : PRIMARY_BLOCKS) {
            placeBlock(layout, block[0], block[1], block[2]);
        }
        for (int cw = 0; cw < PRIMARY_MODULES.length; cw++) {
            for (int i = 0; i < 6; i++) {
                int[] module = PRIMARY_MODULES[cw][i];
                layout[module[0]][module[1]] = cw * 6 + i;
            }
        }
        return layout;
    }

    /**
     * A 2 x 3 block: each row holds two bits of the codeword, the more significant one on the
     * right.
     */
    private static void placeBlock(int[][] layout, int codeword, int top, int left) {
        for (int k = 0; k < 3; k++) {
            // For example, codeword 20 at (0, 0): row 0 gets 121 at column 0 and 120 at column 1,
            // row 1 gets 123 and 122, and row 2 gets 125 and 124.
            layout[top + k][left] = codeword * 6 + 2 * k + 1;
            layout[top + k][left + 1] = codeword * 6 + 2 * k;
        }
    }
}
