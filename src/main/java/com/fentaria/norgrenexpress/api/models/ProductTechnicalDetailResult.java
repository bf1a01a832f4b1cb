/*
 * One technical detail: a name with its list of values. The constructor starts the list empty, so
 * Values is non-null.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ProductTechnicalDetailResult
{
    public String Name;

    public List<String> Values;

    public ProductTechnicalDetailResult()
    {
        this.Values = new ArrayList<String>();
    }
}
