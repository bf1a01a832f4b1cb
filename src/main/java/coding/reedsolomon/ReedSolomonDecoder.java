/*
 * Corrects a received Reed-Solomon codeword in place, using GfPoly arithmetic over
 * GaloisField.FIELD. decode evaluates the received polynomial at twoS successive field powers to
 * get syndromes, and returns 0 if they all vanish. Otherwise runEuclidean derives the normalised
 * error locator and evaluator. findErrorLocations finds the locator's roots by trying every
 * nonzero field element. findErrorMagnitudes applies Forney's formula using the locator's formal
 * derivative, and decode subtracts each magnitude at its position. A step that cannot give a
 * consistent correction throws ChecksumException.
 */
package coding.reedsolomon;

import com.google.zxing.ChecksumException;

public final class ReedSolomonDecoder {

  /**
   * One field instance is used for every polynomial built here, so GfPoly's field equality checks
   * pass.
   */
  private final GaloisField gf;

  public ReedSolomonDecoder() {
    this.gf = GaloisField.FIELD;
  }

  /**
   * The locator's degree is the expected error count; each root i found gives the error location
   * inverse(i).
   */
  private int[] findErrorLocations (final GfPoly errorLocator) throws ChecksumException {
    int numErrors = errorLocator.getDegree();
    int[] result = new int[numErrors];
    int e = 0;
    // Tries field elements 1 up to size - 1 and stops once numErrors roots are found. Finding
    // fewer roots than the degree makes correction fail.
    for (int i = 1; i < gf.size() && e < numErrors; i++) {
      if (errorLocator.evaluateAt(i) == 0) {
        result[e] = gf.inverse(i);
        e++;
      }
    }
    if (e != numErrors) {
      throw ChecksumException.getChecksumInstance();
    }
    return result;
  }

  private int[] findErrorMagnitudes (final GfPoly errorEvaluator,
                                     final GfPoly errorLocator,
                                     final int[] errorLocations) throws ChecksumException {
    int errorLocatorDegree = errorLocator.getDegree();
    // A nonzero syndrome with a constant locator places no error, so the word cannot be corrected.
    if (errorLocatorDegree < 1) {
      throw ChecksumException.getChecksumInstance();
    }
    // The formal derivative turns c·x^i into i·c·x^(i-1), with i multiplied as a field element;
    // the constant term drops. For a degree-3 locator the array has length 3, and index 0 holds
    // 3·c3.
    int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
    for (int i = 1; i <= errorLocatorDegree; i++) {
      formalDerivativeCoefficients[errorLocatorDegree - i] =
              gf.multiply(i, errorLocator.getCoefficient(i));
    }
    GfPoly formalDerivative = new GfPoly(gf, formalDerivativeCoefficients);

    int s = errorLocations.length;
    int[] result = new int[s];
    // Forney's formula: magnitude = -omega(Xi^-1) / sigma'(Xi^-1), where Xi is the error location.
    for (int i = 0; i < s; i++) {
      int xiInverse = gf.inverse(errorLocations[i]);
      int numerator = gf.subtract(0, errorEvaluator.evaluateAt(xiInverse));
      int denominator = gf.inverse(formalDerivative.evaluateAt(xiInverse));
      result[i] = gf.multiply(numerator, denominator);
    }
    return result;
  }

  /**
   * Extended Euclid on x^R and the syndrome, stopped once the remainder's degree drops below R /
   * 2; t becomes the locator and the remainder the evaluator.
   */
  private GfPoly[] runEuclidean (GfPoly a,
                                 GfPoly b,
                                 final int R) throws ChecksumException {
    // Makes a the operand of higher degree, so it starts as the first dividend.
    if (a.getDegree() < b.getDegree()) {
      final GfPoly t = a;
      a = b;
      b = t;
    }

    GfPoly rLast = a;
    GfPoly r = b;
    // t is the multiplier of b in the Euclidean identity, starting at 0 for a and 1 for b. r
    // therefore stays equal to t·b modulo a, which makes t the locator when the loop ends.
    GfPoly tLast = gf.zero();
    GfPoly t = gf.one();

    // Continues while the remainder's degree is at least R / 2; for R = 10 it stops once the
    // degree falls to 4 or below.
    while (r.getDegree() >= R / 2) {
      final GfPoly rLastLast = rLast;
      final GfPoly tLastLast = tLast;
      rLast = r;
      tLast = t;

      // A zero divisor before the stopping degree is reached cannot be divided by, so the word is
      // treated as uncorrectable.
      if (rLast.isZero()) {
        throw ChecksumException.getChecksumInstance();
      }
      r = rLastLast;
      GfPoly q = gf.zero();
      // The divisor's leading coefficient is inverted once and reused for every quotient term.
      int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
      int dltInverse = gf.inverse(denominatorLeadingTerm);
      // Long division of rLastLast by rLast, leaving the remainder in r and the quotient in q.
      while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
        int degreeDiff = r.getDegree() - rLast.getDegree();
        // Each quotient term scale·x^degreeDiff times rLast has the same leading term as r, so
        // subtracting it cancels that term.
        int scale = gf.multiply(r.getCoefficient(r.getDegree()), dltInverse);
        q = q.add(gf.buildMonomial(degreeDiff, scale));
        r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
      }

      // Equivalent to tLastLast - q·tLast, the standard update for the Euclidean multiplier.
      t = q.multiply(tLast).subtract(tLastLast).negate();
    }

    // Normalises the locator so its constant term is 1; a zero constant term cannot be normalised.
    // Omega is scaled by the same factor so their ratio is unchanged.
    int sigmaTildeAtZero = t.getCoefficient(0);
    if (sigmaTildeAtZero == 0) {
      throw ChecksumException.getChecksumInstance();
    }

    int inverse = gf.inverse(sigmaTildeAtZero);
    GfPoly sigma = t.scale(inverse);
    GfPoly omega = r.scale(inverse);
    return new GfPoly[]{sigma, omega};
  }

  public int decode (final int[] received,
                     final int twoS,
                     final int[] erasureLocations) throws ChecksumException {
    // received is highest power first, so for length n, received[0] is the coefficient of x^(n-1).
    final GfPoly poly = new GfPoly(gf, received);
    final int[] syndromeCoefficients = new int[twoS];
    boolean noError = true;
    // Syndrome i is the received polynomial at gf.exp(i) for i = twoS down to 1. For twoS = 4,
    // index 0 holds the value at exp(4) and index 3 the value at exp(1).
    for (int i = twoS; i > 0; i--) {
      int eval = poly.evaluateAt(gf.exp(i));
      syndromeCoefficients[twoS - i] = eval;
      if (eval != 0) {
        noError = false;
      }
    }
    if (noError) {
      return 0;
    }

    GfPoly knownErrors = gf.one();
    if (erasureLocations != null) {
      for (int erasure : erasureLocations) {
        int x = gf.exp(received.length - 1 - erasure);
        knownErrors = knownErrors.multiply(new GfPoly(gf, new int[]{gf.subtract(0, x), 1}));
      }
    }

    final GfPoly syndrome = new GfPoly(gf, syndromeCoefficients);
    // Runs the extended Euclidean algorithm on x^twoS and the syndrome, stopping below degree twoS
    // / 2; the result holds sigma then omega.
    final GfPoly[] sigmaOmega = runEuclidean(gf.buildMonomial(twoS, 1), syndrome, twoS);

    final GfPoly sigma = sigmaOmega[0];
    final GfPoly omega = sigmaOmega[1];

    final int[] errorLocations = findErrorLocations(sigma);
    final int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);

    for (int i = 0; i < errorLocations.length; i++) {
      // A location exp(k) marks the coefficient of x^k, at index length - 1 - k; for length 10 and
      // k = 3 that is index 6. A k past the array gives a negative position and fails.
      int position = received.length - 1 - gf.log(errorLocations[i]);
      if (position < 0) {
        throw ChecksumException.getChecksumInstance();
      }
      // The corrected symbol is written back into the caller's array, and the number of
      // corrections is returned.
      received[position] = gf.subtract(received[position], errorMagnitudes[i]);
    }
    return errorLocations.length;
  }
}
