/*
 * A named category of accessory items. The constructor starts Items as an empty list, so Items is
 * non-null on a new instance.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ProductAccessoriesResult
{
    public String Category;

    public List<ProductAccessoryResult> Items;

    public ProductAccessoriesResult()
    {
        this.Items = new ArrayList<ProductAccessoryResult>();
    }
}
