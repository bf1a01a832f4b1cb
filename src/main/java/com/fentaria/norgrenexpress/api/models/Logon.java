package com.fentaria.norgrenexpress.api.models;

/**
 * Details required to log on service.
 */
public class Logon
{
    /**
     * The linked e-commerce platform.
     */
    public String WebStore;

    /**
     * The user's email address.
     */
    public String Username;

    /**
     * The user's password.
     */
    public String Password;

    /**
     * The language code (in ISO format).
     */
    public String Language;

    /**
     * The selected account identifier.
     */
    public String AccountId;
}
