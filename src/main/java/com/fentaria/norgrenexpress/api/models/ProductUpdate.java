/*
 * Update entry giving the status of a product code for a country and language.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public class ProductUpdate
{
    public String Country;

    public String Language;

    public String ProductCode;

    public String Status;
}
