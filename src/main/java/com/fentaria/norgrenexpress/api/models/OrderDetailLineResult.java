/*
 * One line of an order: product code, price and total price as strings, a nullable Integer
 * quantity, status, dispatch date and shipment identifier.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public class OrderDetailLineResult
{
    public String Code;

    public String Price;

    public Integer Quantity;

    public String TotalPrice;

    public String Status;

    public String DispatchDate;

    public String ShipmentIdentifier;
}
