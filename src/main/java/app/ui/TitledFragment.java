/*
 * A plain framework Fragment that holds a default title, a random per-instance id and its host
 * activity when that activity implements HostActivity. The analytics tracker is filled in from
 * outside by TitledFragmentBinder.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import java.util.UUID;

import app.contract.AnalyticsTracker;
import views.HostActivity;

public abstract class TitledFragment extends Fragment {
    protected AnalyticsTracker analyticsTracker;
    private HostActivity host;
    private String title;
    private String uniqueId;

    public TitledFragment() {
        title = "Fragment Title";
        uniqueId=UUID.randomUUID().toString();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // host is left null when the activity is not a HostActivity.
        if (activity instanceof HostActivity) {
            host = (HostActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HostActivity) {
            host = (HostActivity) context;
        }
    }
}
