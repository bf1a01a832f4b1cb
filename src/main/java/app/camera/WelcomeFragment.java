package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.ui.TitledFragment;
import app.interfaces.FontApplier;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WelcomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WelcomeFragment extends TitledFragment {
    FontApplier fontApplier;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment WelcomeFragment.
     */
    public static WelcomeFragment newInstance() {
        // Gives the fragment an empty argument bundle, so getArguments() is not null.
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }
    /**
     * Injection happens in both overloads and again in onCreate, so it must tolerate repeats.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects through the application component as well, so fontApplier is set before
        // onCreateView.
        super.onCreate(savedInstanceState);
        ((FindITApplication) getActivity().getApplication() ).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Send analytics page view
        Analytics.logScreenView("Welcome page", getActivity());

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_welcome, container, false);

        // Relies on fontApplier having been injected during attach or onCreate.
        fontApplier.applyFont(root, "");

        root.requestLayout();

        return root;
    }
}
