/*
 * Shows the static help page for the photo expert feature. On attach it injects its font applier;
 * on view creation it logs a screen view and a help-viewed event, inflates the help layout and
 * applies the font to it.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import app.ui.BaseScreenFragment;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import app.interfaces.FontApplier;

public class ExpertHelpFragment extends BaseScreenFragment {

    @Inject FontApplier fontApplier;

    @Override
    public String getLayoutName() {
        return "ExpertHelp";
    }

    /**
     * Injection on attach sets fontApplier before onCreateView uses it; the host must be a
     * BaseActivity or the cast throws.
     */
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
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both analytics events are logged each time the view is created, so every return to this
        // screen is counted again.
        analyticsTracker.logScreenView("Ask expert screen help", getActivity());
        analyticsTracker.logHelpViewed("Expert");
        View view = inflater.inflate(R.layout.fragment_expert_help, container, false);

        fontApplier.applyFont(view, "");
        return view;
    }
}
