/*
 * Forgotten-password request whose hasRequiredFields check passes only when Username, WebStore and
 * Language each hold a non-whitespace character.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"HardCodedStringLiteral", "PublicField", "UnusedDeclaration"})
public class ForgottenPassword
{
    public String Username;

    public String WebStore;

    public String Language;

    public boolean hasRequiredFields()
    {
        return isNotBlank(Username)
                && isNotBlank(WebStore)
                && isNotBlank(Language);
    }

    // Returns false for null, for an empty string or for whitespace only; for example "   " trims
    // to length 0.
    private boolean isNotBlank(final String value)
    {
        if (value != null && value.trim().length() > 0)
        {
            return true;
        }
        return false;
    }
}
