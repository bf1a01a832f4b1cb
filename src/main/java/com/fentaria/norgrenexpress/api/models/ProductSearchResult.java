/*
 * Product entry from a search, read through IProductDetails. Unlike ProductResult, it carries a
 * competitor code and match type, a search term, a navigation source and an Express flag. It
 * stores attributes as an array, and getAttributes turns that array into a list.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ProductSearchResult implements IProductDetails
{
    public String ProductCode;

    public String Country;

    public String LargeImage;

    public String ListPrice;

    public String Description;

    public String CompetitorCode;

    public String Datasheet;

    public String SearchTerm;

    public String NavigationSource;

    public String CompetitorMatchType;

    public String[] Attributes;

    public boolean Express;

    @Override
    public String getDescription()
    {
        return Description;
    }

    @Override
    public String getLargeImage()
    {
        return LargeImage;
    }

    @Override
    public String getListPrice()
    {
        return ListPrice;
    }

    @Override
    public String getProductCode()
    {
        return ProductCode;
    }

    @Override
    public String getDatasheet()
    {
        return Datasheet;
    }

    @Override
    public String getCompetitorMatchType()
    {
        return CompetitorMatchType;
    }

    /**
     * Copies the array into a new ArrayList on each call, so changes to the returned list do not
     * touch Attributes. Attributes must be non-null, because Arrays.asList throws on a null array.
     */
    @Override
    public List<String> getAttributes()
    {
        return new ArrayList<String>(Arrays.asList(this.Attributes));
    }

    @Override
    public String getCompetitorCode()
    {
        return CompetitorCode;
    }
}
