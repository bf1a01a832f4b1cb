package com.fentaria.norgrenexpress.api.models;

/**
 * Results to display when navigating to a product.
 */
public class ProductUrlResults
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
