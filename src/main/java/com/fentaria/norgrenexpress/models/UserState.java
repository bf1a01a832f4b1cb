package com.fentaria.norgrenexpress.models;

import io.realm.internal.RealmObjectProxy;
import io.realm.l0_2;
import io.realm.RealmObject;

/**
 * Realm model for the signed-in user's token, account, email, country, language and order-history
 * permission.
 */
public class UserState extends RealmObject implements l0_2 {
    private int identifier;

    private String authenticationToken;

    private String country;

    private String account;
    private String email;
    private Boolean canSeeOrderHistory;
    private String language;

    /**
     * Language starts as an empty string rather than null.
     */
    public UserState() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.f("");
    }

    @Override
    public void A(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    /**
     * Copies every field except identifier, so an existing stored row keeps its identity.
     */
    public void copyFrom(UserState newUserState) {
        A(newUserState.g());
        e(newUserState.d());
        f(newUserState.c());
        u(newUserState.j());
        i(newUserState.n());
        o(newUserState.p());
    }

    public String readAccount() {
        return n();
    }

    public String readAuthenticationToken() {
        return g();
    }

    /**
     * p() returns a Boolean that starts null. Unboxing it here throws until
     * writeCanSeeOrderHistory or copyFrom has set a value.
     */
    public boolean readCanSeeOrderHistory() {
        return p();
    }

    public String readCountry() {
        return d();
    }

    public String readEmail() {
        return j();
    }

    /**
     * a() returns identifier.
     */
    public int readIdentifier() {
        return a();
    }

    /**
     * i() sets account, A() sets the token, o() sets the order-history flag, e() sets country and
     * u() sets email.
     */
    public void writeAccount(String account) {
        i(account);
    }

    public void writeAuthenticationToken(String authenticationToken) {
        A(authenticationToken);
    }

    public void writeCanSeeOrderHistory(boolean canSeeOrderHistory) {
        o(canSeeOrderHistory);
    }

    public void writeCountry(String country) {
        e(country);
    }

    public void writeEmail(String email) {
        u(email);
    }

    public void writeLanguage(String language) {
        f(language);
    }

    @Override
    public int a() {
        return identifier;
    }

    @Override
    public void b(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public String c() {
        return language;
    }

    @Override
    public String d() {
        return country;
    }

    @Override
    public void e(String country) {
        this.country = country;
    }

    @Override
    public void f(String language) {
        this.language = language;
    }

    @Override
    public String g() {
        return authenticationToken;
    }

    @Override
    public void i(String account) {
        this.account = account;
    }

    @Override
    public String j() {
        return this.email;
    }

    @Override
    public String n() {
        return account;
    }

    @Override
    public void o(Boolean canSeeOrderHistory) {
        this.canSeeOrderHistory = canSeeOrderHistory;
    }

    @Override
    public Boolean p() {
        return canSeeOrderHistory;
    }

    @Override
    public void u(String email) {
        this.email = email;
    }
}
