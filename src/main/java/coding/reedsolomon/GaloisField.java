/*
 * Builds the exp and log tables once, for the single shared FIELD, so that every later product,
 * inverse and log is an array look-up while sums and differences stay plain modular arithmetic.
 * Polynomials over the field are GfPoly objects that hold a reference to it, and zero and one are
 * shared constant polynomials.
 */
package coding.reedsolomon;

/**
 * The prime field of the integers modulo 929 with generator 3, in which PDF417's error
 * correction works. Sums and products are taken modulo 929; exp and log tables make products and
 * inverses table look-ups.
 */
final class GaloisField {

  static final GaloisField FIELD = new GaloisField(929, 3);

  private final int modulus;
  private final int[] expTable;
  private final int[] logTable;
  private final GfPoly zero;
  private final GfPoly one;

  private GaloisField(int modulus, int generator) {
    this.modulus = modulus;
    expTable = new int[modulus];
    logTable = new int[modulus];
    int x = 1;
    for (int i = 0; i < modulus; i++) {
      expTable[i] = x;
      // x stays below 929, so x * 3 cannot overflow an int; expTable runs 1, 3, 9, 27 and so on.
      x = (x * generator) % modulus;
    }
    // exp runs over every nonzero element once in the first modulus - 1 steps, so each has one
    // log; exp(modulus - 1) is 1 again.
    for (int i = 0; i < modulus - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new GfPoly(this, new int[]{0});
    one = new GfPoly(this, new int[]{1});
  }

  GfPoly zero() {
    return zero;
  }

  GfPoly one() {
    return one;
  }

  /**
   * coefficient * x^degree.
   */
  GfPoly buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    int[] coefficients = new int[degree + 1];
    // Index 0 holds the highest power: degree 2 with coefficient 5 gives {5, 0, 0}.
    coefficients[0] = coefficient;
    return new GfPoly(this, coefficients);
  }

  int add(int a, int b) {
    return (a + b) % modulus;
  }

  int subtract(int a, int b) {
    // Adding the modulus keeps the result nonnegative when b is larger: subtract(2, 5) is (929 + 2
    // - 5) % 929 = 926.
    return (modulus + a - b) % modulus;
  }

  /**
   * generator^a.
   */
  int exp(int a) {
    return expTable[a];
  }

  int log(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    return logTable[a];
  }

  int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // 3^(928 - log a) times 3^(log a) is 3^928 = 1; for a = 1 the log is 0, so the index is 928,
    // whose entry is 1.
    return expTable[modulus - 1 - logTable[a]];
  }

  int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Each log is at most 927, so the sum can reach 1854 and is reduced modulo 928, the number of
    // nonzero elements.
    return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
  }

  int size() {
    return modulus;
  }
}
