/*
 * Fills the account screen from the user held by userProvider. It always shows the email and
 * account number, and shows the order-history title only when getCanSeeOrderHistory is true. The
 * same flag gates onViewCreated, which places an OrderHistoryFragment into the history container
 * through the child fragment manager, so the history follows this screen's lifecycle. The child is
 * tagged with its own layout name.
 */
package fragments;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.User;

import app.camera.OrderHistoryFragment;

/**
 * The user's account: email and account number, and below them the order history for users whose
 * stored state allows it (OrderHistoryFragment as a child screen). Tapping an order opens its
 * details through the host.
 */
public class DashboardFragment extends UserFragment {

    @Override
    public String getLayoutName() {
        return "dashboard";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsTracker.logScreenView("Dashboard", getActivity());

        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        User user = userProvider.get();
        ((TextView) rootView.findViewById(R.id.dashboard_email)).setText(user.getEmail());
        ((TextView) rootView.findViewById(R.id.dashboard_account)).setText(user.getAccount());
        if (user.getCanSeeOrderHistory()) {
            // The title is only ever made visible here; nothing in this class hides it.
            rootView.findViewById(R.id.dashboard_order_history_title).setVisibility(View.VISIBLE);
        }

        fontApplier.applyFont(rootView, "");
        return rootView;
    }

    /**
     * The child survives while this screen is on the back stack, so it is added only once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is read again from the provider rather than passed from onCreateView, so both
        // checks use the provider's current user.
        if (userProvider.get().getCanSeeOrderHistory()) {
            FragmentManager children = getChildFragmentManager();
            // For example, when the user returns from an order's details, this view is rebuilt
            // while the child is kept. findFragmentById then finds the child, and no second copy
            // is added.
            if (children.findFragmentById(R.id.dashboard_order_history_container) == null) {
                OrderHistoryFragment orderHistory = new OrderHistoryFragment();
                // commit schedules the transaction, so the child's view appears after this method
                // has returned.
                children.beginTransaction()
                        .add(R.id.dashboard_order_history_container, orderHistory, orderHistory.getLayoutName())
                        .commit();
            }
        }
    }
}
