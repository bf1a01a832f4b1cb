/*
 * Polynomials over a GaloisField, with arithmetic for Reed-Solomon decoding: add, subtract,
 * negate, scale, multiply, shift by a monomial, and evaluate. Coefficients are stored highest
 * power first. Each result built from a new array goes through the constructor, which strips
 * leading zeros. This keeps the degree equal to the array length minus one, and lets isZero test
 * only the first entry. The zero polynomial is the one-element array {0}. add, subtract and
 * multiply require both operands to have equal fields.
 */
package coding.reedsolomon;

final class GfPoly {

  /**
   * Supplies all coefficient arithmetic; polynomials from different fields are refused by add,
   * subtract and multiply.
   */
  private final GaloisField field;
  /**
   * Index 0 is nonzero unless this is the one-element zero polynomial, which getDegree, isZero and
   * getCoefficient all rely on.
   */
  private final int[] coefficients;

  /**
   * @param field        the field the coefficients belong to
   * @param coefficients coefficients as ints representing elements of GF(size), arranged
   *                     from most significant (highest-power term) coefficient to least significant;
   *                     leading zeros are stripped
   * @throws IllegalArgumentException if coefficients is empty
   */
  GfPoly (final GaloisField field, final int[] coefficients) {
    // An empty array has no degree, so it is rejected; zero must be passed as {0} or any all-zero
    // array.
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // A one-element array is kept as is even when it holds 0, since {0} is the canonical zero.
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      // Finds the first nonzero entry; for {0, 0, 3, 1} firstNonZero ends at 2, so {3, 1} is
      // stored and the degree is 1.
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      // An all-zero array collapses to {0} rather than to an empty array.
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[]{0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
                firstNonZero,
                this.coefficients,
                0,
                this.coefficients.length);
      }
    } else {
      // The caller's array is stored as is, with no copy.
      this.coefficients = coefficients;
    }
  }

  GfPoly add (final GfPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }

    // Adding zero returns the other operand object itself, not a new polynomial.
    if (this.isZero()) {
      return other;
    }

    if (other.isZero()) {
      return this;
    }

    // Orders the two arrays by length so the shorter one can be aligned with the low-degree end of
    // the longer one.
    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      final int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }

    int[] sumDiff = new int[largerCoefficients.length];
    // With lengths 4 and 2, lengthDiff is 2: the two highest terms are copied unchanged and
    // indices 2 and 3 get the sums with smaller[0] and smaller[1].
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
    }

    // The constructor removes any leading zeros left where the top terms cancelled.
    return new GfPoly(field, sumDiff);
  }

  /**
   * Uses shortcuts for 0 (the constant term) and 1 (the field sum of all coefficients), and
   * Horner's rule otherwise.
   */
  int evaluateAt (final int a) {
    if (a == 0) {
      return getCoefficient(0);
    }
    final int[] coefficients = this.coefficients;
    final int coefficientsLength = coefficients.length;
    if (a == 1) {
      int sum = 0;
      for (int coefficient : coefficients) {
        sum = field.add(sum, coefficient);
      }
      return sum;
    }
    // Horner's rule from the highest term down: for {2, 3, 5} the result is (2·a + 3)·a + 5,
    // computed with field operations.
    int result = coefficients[0];
    for (int i = 1; i < coefficientsLength; i++) {
      result = field.add(field.multiply(a, result), coefficients[i]);
    }
    return result;
  }

  /**
   * Degree counts from the constant term, so getCoefficient(0) is the last array entry. A degree
   * above getDegree gives a negative index and an ArrayIndexOutOfBoundsException.
   */
  int getCoefficient (final int degree) {
    return coefficients[coefficients.length - 1 - degree];
  }

  int getDegree () {
    return coefficients.length - 1;
  }

  /**
   * Enough only because the constructor guarantees a nonzero first entry for every polynomial
   * except {0}.
   */
  boolean isZero () {
    return coefficients[0] == 0;
  }

  /**
   * @return this multiplied by scalar
   */
  GfPoly scale (final int scalar) {
    if (scalar == 0) {
      return field.zero();
    }
    // Scaling by 1 returns this object rather than a copy.
    if (scalar == 1) {
      return this;
    }
    final int size = coefficients.length;
    final int[] product = new int[size];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], scalar);
    }
    return new GfPoly(field, product);
  }

  /**
   * Schoolbook convolution: the terms at i in this and j in other add into index i + j, both
   * counted from the high end. For lengths 3 and 2 (degrees 2 and 1) the product has 4 entries,
   * degree 3.
   */
  GfPoly multiply (final GfPoly other) {
    if (!this.field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    if (this.isZero() || other.isZero()) {
      return field.zero();
    }
    final int[] aCoefficients = this.coefficients;
    final int aLength = aCoefficients.length;
    final int[] bCoefficients = other.coefficients;
    final int bLength = bCoefficients.length;
    final int[] product = new int[aLength + bLength - 1];
    for (int i = 0; i < aLength; i++) {
      int aCoeff = aCoefficients[i];
      for (int j = 0; j < bLength; j++) {
        product[i + j] =
                field.add(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
      }
    }
    return new GfPoly(field, product);
  }

  /**
   * Multiplies by coefficient·x^degree: each entry is scaled, and degree zeros are left at the low
   * end of the longer array, which shifts every term up. For example, {1, 2} with degree 2 gives
   * {c, 2c, 0, 0}.
   */
  GfPoly multiplyByMonomial (final int degree, final int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return field.zero();
    }
    final int size = coefficients.length;
    final int[] product = new int[degree + size];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], coefficient);
    }
    return new GfPoly(field, product);
  }

  /**
   * Each coefficient is subtracted from the field's zero, giving its additive inverse.
   */
  GfPoly negate () {
    final int size = coefficients.length;
    final int[] negation = new int[size];
    for (int i = 0; i < size; i++) {
      negation[i] = field.subtract(0, coefficients[i]);
    }
    return new GfPoly(field, negation);
  }

  GfPoly subtract (final GfPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    // Subtracting zero returns this object; otherwise the result is this plus the negation of
    // other.
    if (other.isZero()) {
      return this;
    }
    return add(other.negate());
  }

  @Override
  public String toString () {
    // The initial capacity is only a size hint of eight characters per degree.
    final StringBuilder result = new StringBuilder(getDegree() * 8);
    // Walks from the highest degree down, skipping zero terms, and omits a coefficient of 1 except
    // on the constant term; {3, 0, 1} prints "3x^2 + 1".
    for (int degree = getDegree(); degree >= 0; degree--) {
      int coefficient = getCoefficient(degree);
      if (coefficient != 0) {
        if (coefficient < 0) {
          result.append(" - ");
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        if (degree == 0 || coefficient != 1) {
          result.append(coefficient);
        }
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }
}
