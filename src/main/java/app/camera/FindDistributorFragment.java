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

import app.interfaces.FontApplier;
import app.ui.TitledFragment;

/**
 * Instruction screen for finding a distributor. It only logs an analytics event and applies the
 * fonts to its layout.
 */
public class FindDistributorFragment extends TitledFragment {

    FontApplier fontApplier;
    public FindDistributorFragment() {}

    /**
     * The argument bundle is empty because this screen takes no parameters.
     */
    public static FindDistributorFragment newInstance() {
        FindDistributorFragment fragment = new FindDistributorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BaseActivity baseActivity = (BaseActivity) activity;
        // Injection is repeated in both onAttach overloads and in onCreate. Whichever runs,
        // fontApplier is set before onCreateView.
        baseActivity.getAppInstance().component.inject(FindDistributorFragment.this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.getAppInstance().component.inject(FindDistributorFragment.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FindITApplication)getActivity().getApplication()).getComponent().inject(FindDistributorFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Analytics.logScreenView("Find distributor instructions", getActivity());
        View view = inflater.inflate(R.layout.fragment_find_a_distributor, container, false);
        // fontApplier must already be injected here, or applying the fonts fails.
        fontApplier.applyFont(view, "");
        view.requestLayout();
        return view;
    }
}
