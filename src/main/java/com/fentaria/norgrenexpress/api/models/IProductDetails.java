/*
 * Common read view of a product's description, image, price, code, datasheet, attributes and
 * competitor match. Both ProductResult and ProductSearchResult implement it, so code can read
 * either one through this type.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public interface IProductDetails
{
    public String getDescription();

    public String getLargeImage();

    public String getListPrice();

    public String getProductCode();

    public String getDatasheet();

    public String getCompetitorMatchType();

    public List<String> getAttributes();

    public String getCompetitorCode();
}
