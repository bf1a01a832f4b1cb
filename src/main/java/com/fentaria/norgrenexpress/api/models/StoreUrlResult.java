package com.fentaria.norgrenexpress.api.models;

/**
 * Results to display when navigating to your store.
 */
public class StoreUrlResult
{
    /**
     * A value indicating whether the service
     * is a success.
     */
    public boolean Success;

    /**
     * The URL to navigate to, if successful.
     */
    public String Url;
}
