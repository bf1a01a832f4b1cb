/*
 * Shows a fixed instructions screen: each time its view is created it logs a screen view, inflates
 * fragment_find_a_product and runs the injected FontApplier over it. FontApplier is requested from
 * the app component in both onAttach overloads and again in onCreate, so it is set before
 * onCreateView runs.
 */
package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.interfaces.FontApplier;
import app.ui.TitledFragment;

import javax.inject.Inject;

public class FindProductFragment extends TitledFragment
{
    @Inject FontApplier fontApplier;

    /**
     * Attaches an empty argument Bundle, because the fragment reads no arguments.
     */
    public static FindProductFragment newInstance() {
        FindProductFragment fragment = new FindProductFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    public FindProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.injectFindProduct(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.injectFindProduct(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FindITApplication app = (FindITApplication) getActivity().getApplication();
        // Requests injection again through the Application's component; getActivity is non-null
        // here because onCreate follows attach.
        app.getComponent().injectFindProduct(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Logged on every view creation, so rebuilding this view, for example when returning from
        // the back stack, logs the screen again.
        Analytics.logScreenView("Find a product instructions", getActivity());
        View view = inflater.inflate(R.layout.fragment_find_a_product, container, false);
        // Requires fontApplier, which is set by injection during attach and onCreate before this
        // runs.
        fontApplier.applyFont(view, "");
        view.requestLayout();
        return view;
    }

}
