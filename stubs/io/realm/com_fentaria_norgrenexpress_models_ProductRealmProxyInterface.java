/*
 * Stand-in for the Realm proxy interface of Product (Realm Java's generated
 * com_fentaria_norgrenexpress_models_ProductRealmProxyInterface):
 * one realmGet$/realmSet$ accessor pair per field.
 */
package io.realm;

public interface com_fentaria_norgrenexpress_models_ProductRealmProxyInterface {
    String realmGet$code();

    void realmSet$code(String value);

    String realmGet$country();

    void realmSet$country(String value);

    String realmGet$language();

    void realmSet$language(String value);

    boolean realmGet$isCompetitorProduct();

    void realmSet$isCompetitorProduct(boolean value);

    int realmGet$codeLength();

    void realmSet$codeLength(int value);

    boolean realmGet$isExpress();

    void realmSet$isExpress(boolean value);
}
