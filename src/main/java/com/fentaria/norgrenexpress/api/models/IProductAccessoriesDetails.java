/*
 * Exposes a product's accessory groups as a list; ProductResult implements it.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public interface IProductAccessoriesDetails
{
    public List<ProductAccessoriesResult> getAccessories();
}
