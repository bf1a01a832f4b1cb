/*
 * Outcome of an enquiry; Success is a boxed Boolean, so it may be null.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings("UnusedDeclaration")
public class EnquiryResult
{
    public Boolean Success;

    public String ErrorMessage;
}
