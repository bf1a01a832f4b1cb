/*
 * Shows the countries from the configuration repository as a list sorted by localized name and
 * returns the chosen one to the caller. onCreate injects dependencies, logs the screen view,
 * applies the font and fills the list. populateCountryList keys countriesByName and countryIcons
 * by localized name and copies the sorted names into countryNames, whose positions the adapter and
 * the click listener share. A tap maps its row back to a Country, and selectCountry switches the
 * app locale to that country's language before finishing with RESULT_OK and a CountryCode extra.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CountryListAdapter;
import app.ui.RecyclerTouchListener;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.Country;
import com.fentaria.norgrenexpress.models.CountryConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import service.ApiService;
import app.contract.UserProvider;
import localization.LocaleHelper;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import config.ConfigRepository;

public class CountrySelectorActivity extends BaseActivity {

    @Inject
    FontApplier fontApplier;

    @Inject
    UserProvider userProvider;

    @Inject
    ApiService apiService;

    /**
     * Names in display order; index i here is row i in the adapter and in the click handler.
     */
    private List<String> countryNames = new ArrayList<>();
    private RecyclerView countryList;
    private CountryListAdapter countryAdapter;
    /**
     * A TreeMap, so the adapter receives the icons sorted by name, matching countryNames.
     */
    private Map<String, Integer> countryIcons = new TreeMap<>();
    private ConfigRepository repository;
    /**
     * Keyed by localized name, so two countries that share a localized name leave only the later
     * one.
     */
    private Map<String, Country> countriesByName;

    @Inject
    LoadingDialog progressDialog;

    private void selectCountry(String code) {
        CountryConfig countryConfig = getConfigRepository().getCountryConfig(code);
        // The locale is switched before finish, so the calling screen resumes with the chosen
        // country's language already set.
        LocaleHelper.setLocale(this, countryConfig.findLanguageConfig(LocaleHelper.getPreferredLocales()).isoLocaleCode);

        Intent result = new Intent();
        result.putExtra("CountryCode", code);

        setResult(RESULT_OK, result);
        finish();
    }

    private void populateCountryList() {
        this.countryList = findViewById(R.id.country_selector_list_view);
        this.repository = getConfigRepository();
        this.countriesByName = new TreeMap<>();

        for (Country country : repository.getCountries()) {
            String countryName = country.getLocalizedName(this);
            countriesByName.put(countryName, country);
            // Finds a drawable named after the country code; getIdentifier gives 0 when no such
            // drawable exists.
            int resourceId = getResources().getIdentifier(country.code, "drawable", getPackageName());
            countryIcons.put(countryName, resourceId);
        }

        // A TreeMap key set iterates in ascending order, so countryNames comes out sorted
        // alphabetically.
        countryNames.addAll(countriesByName.keySet());

        this.countryAdapter = new CountryListAdapter(countryNames, countryIcons, fontApplier);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.countryList.setLayoutManager(layoutManager);
        this.countryList.setAdapter(countryAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_selector);

        ((FindITApplication) getApplication()).getComponent().inject(this);

        // This runs after injection, because fontApplier and the other injected fields are only filled
        // in there.
        getAnalyticsTracker().logScreenView("Country selector page", this);

        fontApplier.applyFont(findViewById(android.R.id.content), "");

        populateCountryList();

        countryList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), countryList, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes countryNames, which holds the same names in the same order
                // the adapter shows.
                String countryName = countryNames.get(position);
                Country country = countriesByName.get(countryName);
                selectCountry(country.code);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Nothing
            }
        }));
    }
}
