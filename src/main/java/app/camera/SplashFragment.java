/*
 * Builds the pre-login screen for one country: its flag and name on the selector, plus login,
 * guest and register buttons shown or hidden by that market's settings. onCreateView inflates the
 * layout, keeps the buttons and binds the country code from the "CountryCode" argument;
 * onViewCreated then wires all four buttons to onClick, which passes each tap to the host
 * PreLoginActivity. bindCountry sets selectedCountry and countryConfig, which
 * updateButtonVisibility and the selector label then read.
 */
package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.Country;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.PreLoginActivity;

import java.util.List;

import app.ui.BaseScreenFragment;
import app.interfaces.FontApplier;

public class SplashFragment extends BaseScreenFragment implements View.OnClickListener {
    /**
     * The country from the repository list whose code matches the bound code, or null when none
     * matches.
     */
    private Country selectedCountry;
    private View loginButton;
    private View guestLoginButton;
    private View registerButton;
    /**
     * Assigned in onViewCreated; bindCountry uses its own local lookup of the same view.
     */
    private View countrySelectorButton;

    FontApplier fontApplier;

    /**
     * Market configuration for the bound code; updateButtonVisibility reads it, so bindCountry
     * sets it first.
     */
    private CountryConfig countryConfig;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_splash, container, false);

        // Kept in fields so onViewCreated, which runs after this method, can attach listeners, and
        // updateButtonVisibility can show or hide them.
        loginButton = view.findViewById(R.id.splashScreenLoginButton);
        registerButton = view.findViewById(R.id.splashScreenRegisterButton);
        guestLoginButton = view.findViewById(R.id.splashScreenGuestLoginButton);

        // The arguments must be present. With a null code, loadCountry finds no match and the
        // selector keeps its layout text and icon.
        String countryCode = getArguments().getString("CountryCode");
        bindCountry(getActivity(), view, countryCode);

        // Send analytics page view
        Analytics.logScreenView("Splash page", getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        countrySelectorButton = view.findViewById(R.id.splashScreenCountrySelectorButton);

        loginButton.setOnClickListener(this);
        guestLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        countrySelectorButton.setOnClickListener(this);
    }

    /**
     * A linear, case-insensitive search by code in which the first match wins; for example "de"
     * matches a country with code "DE".
     */
    private void loadCountry(String countryCode){
        List<Country> countries = getConfigRepository().getCountries();
        // Reset first, so a failed lookup leaves null instead of the previously bound country.
        selectedCountry = null;
        for (Country country : countries) {
            if (country.code.equalsIgnoreCase(countryCode)) {
                selectedCountry = country;
                break;
            }
        }
    }

    private void updateButtonVisibility(Context context, View view){
        // Settings 1 and 2 show their buttons only when the value equals "Enabled", ignoring case;
        // any other value hides them.
        if(getConfigRepository().getSetting(1, countryConfig.marketCode).equalsIgnoreCase("Enabled")) {
            loginButton.setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.splashScreenLoginButton)).setText(context.getResources().getString(R.string.login));
        } else {
            loginButton.setVisibility(View.GONE);
        }

        if(getConfigRepository().getSetting(2, countryConfig.marketCode).equalsIgnoreCase("Enabled")) {
            guestLoginButton.setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.splashScreenGuestLoginButton)).setText(context.getResources().getString(R.string.guest_log_in));
        } else {
            guestLoginButton.setVisibility(View.GONE);
        }

        // Setting 3 works the other way round: the register button is hidden only for "Hidden" and
        // shown for any other value.
        if(getConfigRepository().getSetting(3, countryConfig.marketCode ).equalsIgnoreCase("Hidden")) {
            registerButton.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.splashScreenRegisterButton)).setText(context.getResources().getString(R.string.register));
        }
    }

    public View bindCountry(Context context, View view, String countryCode) {
        loadCountry(countryCode);
        // Must be set before updateButtonVisibility, which reads its market code.
        countryConfig = getConfigRepository().getCountryConfig(countryCode);

        updateButtonVisibility(context, view);

        Button countrySelectorButton = view.findViewById(R.id.splashScreenCountrySelectorButton);

        // Icon and label are only set for a non-null code, and both come from selectedCountry.
        if (countryCode != null) {
            // Looks up a drawable named by the country code in the app's package; getIdentifier
            // returns 0 when no such drawable exists, which leaves no left icon.
            int resId = getResources().getIdentifier(selectedCountry.code, "drawable", getActivity().getPackageName());

            countrySelectorButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            countrySelectorButton.setText(selectedCountry.getLocalizedName(context));
        }

        // Applied last, so the font also covers the labels set above.
        fontApplier.applyFont(view, "");
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each button maps to one PreLoginActivity method, so the host must be that activity.
        switch (view.getId()) {
            case R.id.splashScreenCountrySelectorButton:
                ((PreLoginActivity) getActivity()).countrySelector(view);
                break;
            case R.id.splashScreenLoginButton:
                ((PreLoginActivity) getActivity()).login(view);
                break;
            case R.id.splashScreenGuestLoginButton:
                ((PreLoginActivity) getActivity()).guestLoginActivity(view);
                break;
            case R.id.splashScreenRegisterButton:
                ((PreLoginActivity) getActivity()).register(view);
                break;
        }
    }

    @Override
    public String getLayoutName() {
        return "Splash";
    }

    public void onCountryChanged() {
    }
}
