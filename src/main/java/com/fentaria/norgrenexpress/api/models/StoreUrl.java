package com.fentaria.norgrenexpress.api.models;

/**
 * Object containing the URL specific to the
 * store you require.
 */
public class StoreUrl
{
    /**
     * The 'AuthToken' returned from the logon page.
     */
    public String AuthToken;

    /**
     * The user's chosen store.
     */
    public String WebStore;

    /**
     * The language to view this page.
     */
    public String Language;
}
