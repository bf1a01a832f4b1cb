/*
 * Shows a static get-in-touch instructions screen. Each time its view is created, it logs a screen
 * view, inflates the layout and applies fonts through the injected fontApplier.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.interfaces.FontApplier;
import app.gateway.Analytics;
import app.ui.TitledFragment;
import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

public class GoFragment extends TitledFragment {
    /**
     * The arguments bundle is empty, and no code here reads arguments.
     */
    public static GoFragment newInstance() {
        GoFragment fragment = new GoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A host that is not a BaseActivity throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity)activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity)context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fontApplier must be injected before onCreateView, which applies the fonts with it.
        FindITApplication app = (FindITApplication) getActivity().getApplication();
        app.getComponent().inject(this);
    }

    FontApplier fontApplier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen view is logged on every onCreateView, so each rebuild of the view logs it
        // again.
        Analytics.logScreenView("Get in touch instructions", getActivity());

        View rootView = inflater.inflate(R.layout.fragment_go, container, false);

        // Throws NullPointerException if injection has not set fontApplier by this point.
        fontApplier.applyFont(rootView, "");
        // Asks for a new layout pass after the fonts on the inflated views have changed.
        rootView.requestLayout();
        return rootView;
    }

}
