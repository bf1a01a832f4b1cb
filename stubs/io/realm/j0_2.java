/*
 * Stand-in for the obfuscated Realm proxy interface of Product (Realm Java's generated
 * ProductRealmProxyInterface, realmGet$/realmSet$ accessors renamed).
 */
package io.realm;

/**
 * y/k code, d/e country, c/f language, m/v isCompetitorProduct, t/w codeLength, x/z isExpress
 * (read/write).
 */
public interface j0_2 {
    String c();

    String d();

    void e(String country);

    void f(String language);

    void k(String code);

    boolean m();

    int t();

    void v(boolean competitorProduct);

    void w(int codeLength);

    boolean x();

    String y();

    void z(boolean express);
}
