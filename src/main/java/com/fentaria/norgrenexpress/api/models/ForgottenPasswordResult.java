/*
 * Outcome of a forgotten-password request: a success flag and an error message.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class ForgottenPasswordResult
{
    public boolean Success;

    public String ErrorMessage;
}
