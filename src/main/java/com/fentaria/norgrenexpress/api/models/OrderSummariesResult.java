/*
 * A page of order summaries with a total count, a nullable success flag and error messages.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class OrderSummariesResult
{
    /**
     * Orders starts as an empty list, so it is non-null unless reassigned; Errors starts as null.
     */
    public List<OrderSummaryResult> Orders = new ArrayList<OrderSummaryResult>();

    public int TotalOrders;

    public Boolean IsSuccess;

    public List<String> Errors;
}
