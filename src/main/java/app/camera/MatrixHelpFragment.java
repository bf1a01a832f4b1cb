package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.ui.BaseScreenFragment;
import app.interfaces.FontApplier;

public class MatrixHelpFragment extends BaseScreenFragment {
    FontApplier fontApplier;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

       ((BaseActivity) activity).getAppInstance().component.inject(this);
    }
    /**
     * Injects fontApplier. super.onAttach(Context) may also call onAttach(Activity), so this can run
     * twice.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Two analytics events are sent each time the view is created, including on recreation.
        Analytics.logScreenView("Matrix code help", getActivity());

        // Track help fetches
        Analytics.logHelpViewed("Matrix");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_matrix_help, container, false);

         // fontApplier must already be injected by onAttach before onCreateView.
         fontApplier.applyFont(view, "");
        return view;
    }

    @Override
    public String getLayoutName() {
        return "MatrixHelp";
    }
}
