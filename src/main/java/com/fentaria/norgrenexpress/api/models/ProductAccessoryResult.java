/*
 * One accessory entry with an image URL, a product code and a description.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public class ProductAccessoryResult
{
    public String ImageUrl;

    public String ProductCode;

    public String Description;
}
