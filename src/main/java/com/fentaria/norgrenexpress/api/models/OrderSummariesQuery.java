/*
 * Immutable paging query for order summaries in a given country and language.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
public class OrderSummariesQuery
{
    // skip and take form a paging window: skip 20 with take 10 names entries 21 to 30, which is
    // the third page of 10.
    public final int skip;
    public final int take;
    public final String country;
    public final String language;

    public OrderSummariesQuery(final int skip,
                               final int take,
                               final String country,
                               final String language)
    {
        this.skip = skip;
        this.take = take;
        this.country = country;
        this.language = language;
    }
}
