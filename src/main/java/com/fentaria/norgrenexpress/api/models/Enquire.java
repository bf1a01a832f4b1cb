package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class Enquire
{
    // enquiryType takes the constants below, 1 for a general enquiry and 0 for Ask an Expert; null
    // leaves it unset.
    public Integer enquiryType;

    public String Email;

    public String Language;

    public String Country;

    public String message;

    public String imageName;

    public String Base64Image;

    /**
     * The identifier for General Enquiry messages.
     */
    public static final int GeneralEnquiry = 1;

    /**
     * The identifier for Ask an Expert messages.
     */
    public static final int AskAnExpert = 0;
}
