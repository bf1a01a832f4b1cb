/*
 * Registration request data with two separate checks. isValid requires every field to be non-blank
 * and the confirmation fields to match, while isPasswordValid passes Password to
 * PasswordValidator. Neither check calls the other, so a caller that needs both must call both.
 */
package com.fentaria.norgrenexpress.api.models;

import validation.PasswordValidator;

@SuppressWarnings({"PublicField", "UnusedDeclaration"})
public class Register
{
    public String Username;

    public String ConfirmUsername;

    public String Password;

    public String ConfirmPassword;

    public String WebStore;

    public String Language;

    public String CompanyName;

    public String FirstName;

    public String LastName;

    // Returns false at the first failing check, because && short-circuits; a blank Username
    // therefore stops evaluation before any comparison runs.
    public boolean isValid()
    {
        return isNotBlank(Username)
                && isNotBlank(Password)
                && isNotBlank(CompanyName)
                && isNotBlank(FirstName)
                && isNotBlank(LastName)
                && isNotBlank(WebStore)
                && isNotBlank(Language)
                && isNotBlank(Username)
                && isNotBlank(ConfirmUsername)
                && isNotBlank(ConfirmPassword)
                && isSameIgnoringCase(Username, ConfirmUsername)
                && isSame(Password, ConfirmPassword);

    }

    // Trims both values and compares them without case, so " Ann" matches "ann"; a null on either
    // side gives false.
    private boolean isSameIgnoringCase(final String valueA, final String valueB)
    {
        if ( valueA != null
                && valueB != null
                && valueA.trim().equalsIgnoreCase(valueB.trim()))
        {
            return true;
        }
        return false;
    }

    // Trims both values and then compares them exactly, so "Secret1 " matches "Secret1" but
    // "secret1" does not; a null on either side gives false.
    private boolean isSame(final String valueA, final String valueB)
    {
        if ( valueA != null
                && valueB != null
                && valueA.trim().equals(valueB.trim()))
        {
            return true;
        }
        return false;
    }

    public boolean isPasswordValid()
    {
        return PasswordValidator.isValid(Password);
    }

    private boolean isNotBlank(final String value)
    {
        if (value != null && value.trim().length() > 0)
        {
            return true;
        }
        return false;
    }



}
