/*
 * Holds the list of country configurations in one public countries field.
 */
package com.fentaria.norgrenexpress.models.repositories;

import com.fentaria.norgrenexpress.models.CountryConfig;

import java.util.List;

public class CountryConfigData {
    public List<CountryConfig> countries;
}
