/*
 * Product detail response; IsSuccess is a boxed Boolean, so it may be null.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ProductDetailsResult
{
	public ProductResult Product;

    public Boolean IsSuccess;

    public List<String> Errors;
}
