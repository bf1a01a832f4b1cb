/*
 * Summary of one order: sales and purchase order numbers, date, a nullable status id, status name
 * and account id.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public class OrderSummaryResult
{
    public String SalesOrder;

    public String PurchaseOrder;

    public String OrderDate;

    public Integer OrderStatusId;

    public String OrderStatusName;

    public String AccountId;
}
