/*
 * Detail of one sales order: order numbers, status id and name, account number, five delivery
 * address lines, courier details and its lines.
 */
package com.fentaria.norgrenexpress.api.models;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class OrderDetailResult
{
    public String SalesOrderNumber;

    public String PurchaseOrderNumber;

    public Integer StatusId;

    public String StatusName;

    public String AccountNumber;

    public String DeliveryAddress1;

    public String DeliveryAddress2;

    public String DeliveryAddress3;

    public String DeliveryAddress4;

    public String DeliveryAddress5;

    public String Courier;

    public String CourierAccountNumber;

    /**
     * Items is not initialised here, so it stays null unless assigned.
     */
    public List<OrderDetailLineResult> Items;
}
