/*
 * Immutable query for one order's detail, keyed by SalesOrder together with email, country and
 * language.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"PublicField", "UnusedDeclaration"})
public class OrderDetailsQuery
{
    // The fields are final and set only by the constructor, so a query cannot change after it is
    // built.
    public final String Email;
    public final String Country;
    public final String Language;
    public final String SalesOrder;

    public OrderDetailsQuery(final String email,
                             final String country,
                             final String language,
                             final String salesOrder)
    {
        Email = email;
        Country = country;
        Language = language;
        SalesOrder = salesOrder;
    }
}
