/*
 * Exposes a product's technical details as named value lists; ProductResult implements it.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public interface IProductTechnicalDetails
{
    public List<ProductTechnicalDetailResult> getTechnicalDetails();
}
