/*
 * Realm entity holding a user's state: authentication token, account, email, country, language and
 * an order-history flag, under an integer identifier. UserStateRepository keeps the stored
 * instance and updates it in place through copyFrom. The read and write wrappers call the
 * realmGet$ and realmSet$ accessors, so managed proxy instances reach stored data.
 */
package com.fentaria.norgrenexpress.models;

import io.realm.internal.RealmObjectProxy;
import io.realm.com_fentaria_norgrenexpress_models_UserStateRealmProxyInterface;
import io.realm.RealmObject;

public class UserState extends RealmObject implements com_fentaria_norgrenexpress_models_UserStateRealmProxyInterface {
    /**
     * No write wrapper exists. Only realmSet$identifier changes it, and copyFrom leaves it alone.
     */
    private int identifier;

    private String authenticationToken;

    private String country;

    private String account;
    private String email;
    /**
     * writeCanSeeOrderHistory takes a primitive, so it always stores true or false. copyFrom can
     * still carry a null over from its source.
     */
    private Boolean canSeeOrderHistory;
    private String language;

    public UserState() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // language starts as an empty string, while the other String fields and the flag start
        // null.
        this.realmSet$language("");
    }

    @Override
    public void realmSet$authenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    /**
     * Copies six fields from the source, nulls included, but never identifier, so the stored row
     * keeps its identifier while taking the new values. Example: copying a state whose email is
     * null clears the stored email.
     */
    public void copyFrom(UserState newUserState) {
        realmSet$authenticationToken(newUserState.realmGet$authenticationToken());
        realmSet$country(newUserState.realmGet$country());
        realmSet$language(newUserState.realmGet$language());
        realmSet$email(newUserState.realmGet$email());
        realmSet$account(newUserState.realmGet$account());
        realmSet$canSeeOrderHistory(newUserState.realmGet$canSeeOrderHistory());
    }

    public String readAccount() {
        return realmGet$account();
    }

    public String readAuthenticationToken() {
        return realmGet$authenticationToken();
    }

    /**
     * realmGet$canSeeOrderHistory() returns a Boolean that starts null. Unboxing it here throws until
     * writeCanSeeOrderHistory or copyFrom has set a value.
     */
    public boolean readCanSeeOrderHistory() {
        return realmGet$canSeeOrderHistory();
    }

    public String readCountry() {
        return realmGet$country();
    }

    public String readEmail() {
        return realmGet$email();
    }

    /**
     * realmGet$identifier() returns identifier.
     */
    public int readIdentifier() {
        return realmGet$identifier();
    }

    /**
     * realmSet$account() sets account, realmSet$authenticationToken() sets the token,
     * realmSet$canSeeOrderHistory() sets the order-history flag, realmSet$country() sets country
     * and realmSet$email() sets email.
     */
    public void writeAccount(String account) {
        realmSet$account(account);
    }

    public void writeAuthenticationToken(String authenticationToken) {
        realmSet$authenticationToken(authenticationToken);
    }

    public void writeCanSeeOrderHistory(boolean canSeeOrderHistory) {
        realmSet$canSeeOrderHistory(canSeeOrderHistory);
    }

    public void writeCountry(String country) {
        realmSet$country(country);
    }

    public void writeEmail(String email) {
        realmSet$email(email);
    }

    /**
     * Any value passes through unchanged, including null, which replaces the empty string set by
     * the constructor.
     */
    public void writeLanguage(String language) {
        realmSet$language(language);
    }

    @Override
    public int realmGet$identifier() {
        return identifier;
    }

    @Override
    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public String realmGet$authenticationToken() {
        return authenticationToken;
    }

    @Override
    public void realmSet$account(String account) {
        this.account = account;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public String realmGet$account() {
        return account;
    }

    @Override
    public void realmSet$canSeeOrderHistory(Boolean canSeeOrderHistory) {
        this.canSeeOrderHistory = canSeeOrderHistory;
    }

    @Override
    public Boolean realmGet$canSeeOrderHistory() {
        return canSeeOrderHistory;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }
}
