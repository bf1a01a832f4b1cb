/*
 * Builds the settings menu and routes every entry's tap through a single onClick. That method
 * switches on the view id and calls the matching navigation method on the host. The guest check
 * runs once, when the view is created, against the user held by userProvider. onResume posts a
 * ScreenView so the host can mark the settings tab. Dependencies are injected when the fragment
 * attaches.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.contract.UserProvider;
import app.interfaces.FontApplier;
import app.ui.BaseScreenFragment;
import bus.EventBus;
import events.ScreenView;
import service.ApiService;
import utils.AuthHelper;
import views.HostActivity;

/**
 * The menu behind the settings tab. Each entry hands over to the host: my account (dashboard),
 * distributor search, contact (camera help), instructions, about us, legal and logout. Guests have
 * no account, so they do not see the dashboard entry.
 */
public class SettingsFragment extends BaseScreenFragment implements View.OnClickListener {

    ApiService apiService;

    FontApplier fontApplier;

    UserProvider userProvider;

    EventBus eventBus;

    @Override
    public String getLayoutName() {
        return "settings";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsTracker.logScreenView("Settings", getActivity());

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        View dashboard = rootView.findViewById(R.id.settings_dashboard);
        // Decided only at view creation. If the stored user changes while this view exists, the
        // entry keeps its visibility until the view is rebuilt.
        if (AuthHelper.isGuest(userProvider.get())) {
            dashboard.setVisibility(View.GONE);
        }
        // The listener is set even when the entry is hidden. A GONE view receives no taps, so
        // guests never reach showDashboard.
        dashboard.setOnClickListener(this);
        rootView.findViewById(R.id.settings_distributor_search).setOnClickListener(this);
        rootView.findViewById(R.id.settings_camera_help).setOnClickListener(this);
        rootView.findViewById(R.id.settings_instructions).setOnClickListener(this);
        rootView.findViewById(R.id.settings_about_us).setOnClickListener(this);
        rootView.findViewById(R.id.settings_legal).setOnClickListener(this);
        rootView.findViewById(R.id.settings_logout).setOnClickListener(this);

        fontApplier.applyFont(rootView, "");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lights the settings tab in the host.
        ScreenView screenView = new ScreenView();
        // Posted on every resume, including the return from a screen opened here, so the tab is
        // marked again.
        screenView.setScreenName(SettingsFragment.class.getName());
        eventBus.post(screenView);
    }

    /**
     * A null host (not attached to the main app) makes the tap a no-op.
     */
    @Override
    public void onClick(View v) {
        HostActivity host = getNavigationHost();
        if (host == null) {
            return;
        }
        // Each case calls exactly one host method. Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.settings_dashboard:
                host.showDashboard();
                break;
            case R.id.settings_distributor_search:
                host.showDistributorSearch();
                break;
            case R.id.settings_camera_help:
                host.showCameraHelp();
                break;
            case R.id.settings_instructions:
                host.showInstructions();
                break;
            case R.id.settings_about_us:
                host.showAboutUs();
                break;
            case R.id.settings_legal:
                host.showLegal();
                break;
            case R.id.settings_logout:
                // Logout goes straight to the host, with no confirmation step in this class.
                host.logout();
                break;
            default:
                break;
        }
    }
}
