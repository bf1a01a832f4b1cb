package com.fentaria.norgrenexpress.api.models;

/**
 * This class has no accessors, so its private fields can only be set from inside it or by
 * reflection.
 */
@SuppressWarnings("UnusedDeclaration")
public class StoreProduct
{
    /// <summary>
    /// The code of the product to look at.
    /// </summary>
    private String code;

    /// <summary>
    /// The length of the code.
    /// </summary>
    private int  codeLength;

    /// <summary>
    /// Whether this is a competitor product.
    /// </summary>
    private boolean  isCompetitorProduct;

    /// <summary>
    /// The country of the product.
    /// </summary>
    private String country;

    /// <summary>
    /// The language of the product.
    /// </summary>
    private String language;
}
