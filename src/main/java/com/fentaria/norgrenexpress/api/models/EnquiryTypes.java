/*
 * Two enquiry kinds whose ordinal values, 0 and 1, follow declaration order.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public enum EnquiryTypes
{
    PhotoIdentity,
    Query
}
