package com.fentaria.norgrenexpress.api.models;

/**
 * Reply to a registration, carrying Success, Token and ErrorMessage.
 */
@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class RegisterResult
{
    public boolean Success;

    public String Token;

    public String ErrorMessage;
}
