/*
 * Full product record that serves three read views: IProductDetails, IProductTechnicalDetails and
 * IProductAccessoriesDetails. The constructor creates empty attribute, technical detail and
 * accessory lists. The getters return the field's own list, not a copy, so changes made through a
 * returned list show up in the record. The record holds no competitor fields, so both competitor
 * getters return a fixed empty string.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ProductResult implements IProductDetails, IProductTechnicalDetails, IProductAccessoriesDetails {
    public String ProductCode;

    public String Country;

    public String Description;

    public List<String> Attributes;

    public String ListPrice;

    public String Datasheet;

    public String ThumbnailImage;

    public String ThumbnailImageUrl;

    public String LargeImage;

    public String LargeImageUrl;

    public String WebstoreUrl;

    public List<ProductTechnicalDetailResult> TechnicalDetails;

    public List<ProductAccessoriesResult> Accessories;

    /**
     * Because the lists start empty, getters on a fresh instance return empty lists rather than
     * null.
     */
    public ProductResult()
    {
        this.Attributes = new ArrayList<String>();
        this.TechnicalDetails = new ArrayList<ProductTechnicalDetailResult>();
        this.Accessories = new ArrayList<ProductAccessoriesResult>();
    }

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
    public List<ProductAccessoriesResult> getAccessories()
    {
        return Accessories;
    }

    @Override
    public String getDatasheet()
    {
        return Datasheet;
    }

    /**
     * Returns an empty string rather than null, since this record holds no competitor match type.
     */
    @Override
    public String getCompetitorMatchType()
    {
        return "";
    }

    @Override
    public List<String> getAttributes()
    {
        return Attributes;
    }

    @Override
    public String getCompetitorCode()
    {
        return "";
    }

    @Override
    public List<ProductTechnicalDetailResult> getTechnicalDetails()
    {
        return TechnicalDetails;
    }
}
