/*
 * Stand-in for the obfuscated Realm proxy interface of UserState (Realm Java's generated
 * UserStateRealmProxyInterface, realmGet$/realmSet$ accessors renamed).
 */
package io.realm;

/**
 * a/b identifier, g/A authenticationToken, d/e country, c/f language, n/i account, j/u email,
 * p/o canSeeOrderHistory (read/write).
 */
public interface l0_2 {
    void A(String authenticationToken);

    int a();

    void b(int identifier);

    String c();

    String d();

    void e(String country);

    void f(String language);

    String g();

    void i(String account);

    String j();

    String n();

    void o(Boolean canSeeOrderHistory);

    Boolean p();

    void u(String email);
}
