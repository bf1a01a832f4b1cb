/*
 * Query for one product's details, keyed by product code with country and language. All three are
 * set through the constructor but stay mutable.
 */
package com.fentaria.norgrenexpress.api.models;

public class ProductDetailsQuery
{
    public String productCode;

    public String country;

    public String language;

    public ProductDetailsQuery(final String productCode, final String country, final String language)
    {
        this.productCode = productCode;
        this.country = country;
        this.language = language;
    }
}
