/*
 * Stand-in for the Realm proxy interface of UserState (Realm Java's generated
 * com_fentaria_norgrenexpress_models_UserStateRealmProxyInterface):
 * one realmGet$/realmSet$ accessor pair per field.
 */
package io.realm;

public interface com_fentaria_norgrenexpress_models_UserStateRealmProxyInterface {
    int realmGet$identifier();

    void realmSet$identifier(int value);

    String realmGet$authenticationToken();

    void realmSet$authenticationToken(String value);

    String realmGet$country();

    void realmSet$country(String value);

    String realmGet$language();

    void realmSet$language(String value);

    String realmGet$account();

    void realmSet$account(String value);

    String realmGet$email();

    void realmSet$email(String value);

    Boolean realmGet$canSeeOrderHistory();

    void realmSet$canSeeOrderHistory(Boolean value);
}
