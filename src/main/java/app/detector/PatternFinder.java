package app.detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class PatternFinder {

  /**
   * Widths of bars and spaces in units, starting with a set bar. The runs add up to 17 units.
   */
  private final static int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
  /**
   * Maps findCorners' four corners into the eight-point result: top start to 0, top end to 4,
   * bottom start to 1, bottom end to 5.
   */
  private final static int[] INDEXES_START_PATTERN = {0, 4, 1, 5};
  /**
   * Same layout as START_PATTERN, adding up to 18 units.
   */
  private final static int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};
  /**
   * The stop pattern's top start and top end land at 6 and 2. Its bottom start and bottom end land
   * at 7 and 3.
   */
  private final static int[] INDEXES_STOP_PATTERN = {6, 2, 7, 3};

  private static void copyPoints(ResultPoint[] dst, ResultPoint[] src, int[] order) {
    for (int i = 0; i < order.length; i++) {
      dst[order[i]] = src[i];
    }
  }

  /**
   * A search for one symbol stops after the first hit. Otherwise the search continues to the
   * right, then lower down. findCorners yields a pattern's corners all together or not at all, so
   * points[4] is set whenever points[2] is not.
   */
  private static List<ResultPoint[]> collectPatterns(boolean multiple, BitMatrix image) {
    boolean nextSame = false;
    List<ResultPoint[]> patterns = new ArrayList<ResultPoint[]>();
    int y = 0;
    int x0 = 0;

    while (y < image.getHeight()) {
      ResultPoint[] points = findPatternPoints(image, y, x0);
      if (points[0] != null || points[3] != null) {
        patterns.add(points);
        if (!multiple) {
          break;
        }
        // continue searching to the right of the pattern just found
        nextSame = true;
        if (points[2] != null) {
            x0 = (int) points[2].getX();
            y = (int) points[2].getY();
        } else {
            x0 = (int) points[4].getX();
            y = (int) points[4].getY();
        }
      } else {
        // A row scanned right after a restart that finds nothing ends the search.
        if (!nextSame) {
          break;
        }
        // nothing more in this row: restart from the left, below the lowest pattern found so far
        nextSame = false;
        x0 = 0;

        for (ResultPoint[] p : patterns) {
          if (p[1] != null) {
            y = (int)Math.max(y, p[1].getY());
          }
          if (p[3] != null) {
            y = Math.max(y, (int)p[3].getY());
          }
        }
        y += 5;
      }
    }

    return patterns;
  }

  public static DetectionResult detect(BinaryBitmap bitmap, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException {
    BitMatrix image = bitmap.getBlackMatrix();
    List<ResultPoint[]> patterns = collectPatterns(multiple, image);

    // When nothing is found, the search runs again on a rotated copy. The returned points use the
    // coordinates of the returned matrix.
    if (patterns.isEmpty()) {
        image = image.clone();
        image.rotate180();
        patterns = collectPatterns(multiple, image);
    }

    return new DetectionResult(image, patterns);
  }

  /**
   * Finds the first run in row y that matches pattern, starting on a set bar. Returns {first
   * column, column after the match}, or null. counters must be as long as pattern.
   */
  private static int[] scanRun(BitMatrix image, int x0, int y, int maxX, boolean whiteFirst, int[] pattern, int[] counters) {
    Arrays.fill(counters, 0, counters.length, 0);
    int patternLength = pattern.length;
    boolean isWhite = whiteFirst;

    // step back over at most three set pixels left of the start column
    int margin = 0;
    while (image.get(x0, y) && x0 > 0 && margin++ < 3) {
        x0--;
    }
    int state = 0;
    int start = x0;

    for (int x = x0; x < maxX; x++) {
      if ((isWhite ^ image.get(x, y))) {
        counters[state]++;
      } else {
        if (state == patternLength - 1) {
          // A match needs a mean deviation under 0.42 per pixel, and no single run may be off by
          // more than 0.8 units.
          float variance = patternVariance(counters, pattern, 0.8f);
          if (variance < 0.42f) {
            return new int[]{start, x};
          }
          // Drops the first bar and space so the window still starts on a set bar.
          start += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, patternLength - 2);
          counters[patternLength - 2] = 0;
          counters[patternLength - 1] = 0;
          state--;
        } else {
          state++;
        }
        counters[state] = 1;
        isWhite = !isWhite;
      }
    }
    if (state == patternLength - 1) {
      float variance = patternVariance(counters, pattern, 0.8f);
      if (variance < 0.42f) {
        return new int[]{start, maxX - 1};
      }
    }
    return null;
  }

  /**
   * Scans every fifth row from y0 and walks up to the first matching row. It then follows the
   * pattern down while both ends stay within 4 pixels, allowing up to 26 unmatched rows. Shapes
   * under 10 rows tall give all nulls.
   */
  private static ResultPoint[] findCorners(BitMatrix image, int maxY, int maxX, int y0, int x0, int[] pattern) {
    ResultPoint[] ret = new ResultPoint[4];

    int[] counters = new int[pattern.length];
    boolean hasStart = false;
    int y = y0;
    int[] range = null;
    while (y < maxY) {
      range = scanRun(image, x0, y, maxX, false, pattern, counters);
      if (range != null) {
        hasStart = true;
        // move up as long as the pattern is still found
        while (y > 0) {
          y--;
          int[] newRange = scanRun(image, x0, y, maxX, false, pattern, counters);
          if (newRange == null) {
            y++;
            break;
          } else {
            range = newRange;
          }
        }
        ret[0] = new ResultPoint(range[0], y);
        ret[1] = new ResultPoint(range[1], y);
        break;
      }
      y += 5;
    }

    int startY = y;
    y++;
    if (hasStart) {
      int dy = 0;

      int[] lastRange = new int[] {(int)ret[0].getX(), (int)ret[1].getX()};

      for (; y < maxY; y++) {
        range = scanRun(image, lastRange[0], y, maxX, false, pattern, counters);
        if (range != null && (Math.abs(lastRange[0] - range[0]) < 5) && (Math.abs(lastRange[1] - range[1]) < 5)) {
          lastRange = range;
          dy = 0;
        } else {
          if (dy > 25) {
            break;
          }
          dy++;
        }
      }
      // Returns to the last matching row. For example, a break on the 27th miss in a row leaves dy
      // at 26, and y - 27 is that row.
      y -= dy + 1;

      ret[2] = new ResultPoint(lastRange[0], y);
      ret[3] = new ResultPoint(lastRange[1], y);
    }

    // Also true when no start was found, since y is then startY + 1.
    if (y - startY < 10) {
        for (int i = 0; i < 4; i++) {
            ret[i] = null;
        }
    }

    return ret;
  }

  /**
   * The stop pattern is searched from the start pattern's top end, so it is found to the right of
   * it, starting on that row.
   */
  private static ResultPoint[] findPatternPoints(BitMatrix image, int y, int x0) {
    int maxY = image.getHeight();
    int maxX = image.getWidth();

    ResultPoint[] ret = new ResultPoint[8];

    ResultPoint[] start = findCorners(image, maxY, maxX, y, x0, START_PATTERN);
    if (start[1] != null) {
        x0 = (int)start[1].getX();
        y = (int)start[1].getY();
    }

    ResultPoint[] stop = findCorners(image, maxY, maxX, y, x0, STOP_PATTERN);

    copyPoints(ret, start, INDEXES_START_PATTERN);
    copyPoints(ret, stop, INDEXES_STOP_PATTERN);
    return ret;
  }

  /**
   * Example: START_PATTERN with runs totalling 34 pixels gives 2 pixels per unit. Each run may then
   * be off by up to 1.6 pixels, and a total deviation of 6 returns 6/34 ≈ 0.18.
   */
  private static float patternVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
    int numCounters = counters.length;
    int total = 0;
    int patternLength = 0;
    for (int i = 0; i < numCounters; i++) {
        total += counters[i];
        patternLength += pattern[i];
    }
    if (total < patternLength) {
      // If we don't even have one pixel per unit of bar width, assume this
      // is too small to reliably match, so fail:
      return Float.POSITIVE_INFINITY;
    }

    float unitBarWidth = (float) total / patternLength;
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; x < numCounters; x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    return totalVariance / total;
  }
}
