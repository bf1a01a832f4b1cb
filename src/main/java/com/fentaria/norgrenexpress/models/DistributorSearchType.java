package com.fentaria.norgrenexpress.models;

/**
 * Enumerates four distributor search modes: by location, alphabetical with or without automatic
 * search, and by postcode.
 */
public enum DistributorSearchType {
    LOCATION,
    ALPHABETICAL,
    ALPHABETICAL_NO_AUTO_SEARCH,
    POSTCODE
}
