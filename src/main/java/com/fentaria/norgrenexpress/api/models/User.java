/*
 * Holds a user's authentication token, account, country, email, order history permission and an
 * integer identifier, each set through plain accessors.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"HardCodedStringLiteral", "UnusedDeclaration"})
public class User
{
    // Null until setAuthenticationToken is called; the getter returns whatever was last stored.
    private String authenticationToken;

    private int identifier;
    private String account;
    private String country;
    private String email;

    // Defaults to false, so getCanSeeOrderHistory reports false until setCanSeeOrderHistory(true)
    // is called.
    private boolean canSeeOrderHistory;

    public String getAuthenticationToken()
    {
        return authenticationToken;
    }

    public String getAccount() {
        return account;
    }

    public String getCountry()
    {
        return country;
    }

    public String getEmail()
    {
        return email;
    }

    public boolean getCanSeeOrderHistory() {
        return canSeeOrderHistory;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthenticationToken(String authenticationToken)
    {
        this.authenticationToken = authenticationToken;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setCanSeeOrderHistory(final boolean canSeeOrderHistory) {this.canSeeOrderHistory = canSeeOrderHistory;}

    public void setIdentifier(int identifier)
    {
        this.identifier = identifier;
    }
}
