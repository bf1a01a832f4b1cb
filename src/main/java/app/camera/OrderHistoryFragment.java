/*
 * Lists the user's past orders in a RecyclerView backed by an OrderHistoryPresenter. onCreateView
 * builds the presenter and an adapter that reads from it, then sets up a vertical list with a
 * touch listener. A tap on a row passes its position to the presenter's openOrder. onResume
 * registers on the event bus and starts the initial load. Each OrderSummariesUpdateEvent makes the
 * adapter redraw the whole list, and onPause unregisters.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import annotations.Subscribe;
import service.ApiService;
import app.contract.UserProvider;
import app.adapters.OrderHistoryAdapter;
import app.distributor.OrderHistoryPresenter;
import app.ui.BaseScreenFragment;
import app.ui.RecyclerTouchListener;
import bus.EventBus;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import events.OrderSummariesUpdateEvent;
import app.interfaces.FontApplier;

public class OrderHistoryFragment extends BaseScreenFragment {

    private RecyclerView recyclerView;
    private OrderHistoryAdapter orderHistoryAdapter;
    /**
     * The adapter and the tap handler share this presenter, so a tapped list position indexes the
     * same data the adapter shows.
     */
    private OrderHistoryPresenter orderHistoryPresenter;

    @Inject UserProvider userProvider;
    @Inject ApiService apiService;
    @Inject EventBus eventBus;
    @Inject FontApplier fontApplier;
    @Inject IResourceFinder resourceFinder;

    @Override
    public String getLayoutName() {
        return "orderhistory";
    }

    @Override
    public void  onAttach(Activity activity) {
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
        final View view = inflater.inflate(R.layout.fragment_order_history, container, false);

        orderHistoryPresenter = new OrderHistoryPresenter(eventBus, userProvider, apiService, getConfigRepository(), resourceFinder);

        fontApplier.applyFont(view, "");

        // The adapter reads its rows from the presenter and uses the font applier for the row
        // views.
        orderHistoryAdapter = new OrderHistoryAdapter(orderHistoryPresenter, fontApplier);

        recyclerView = view.findViewById(R.id.order_history_list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(orderHistoryAdapter);

        // The touch listener gets the application context rather than the activity. Long presses
        // do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                orderHistoryPresenter.openOrder(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Subscribe
    public void onOrderSummariesUpdateEvent(OrderSummariesUpdateEvent event) {
        // Every update redraws the entire list rather than only the changed rows.
        orderHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops update events from reaching the adapter while the fragment
        // is not shown.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        // The load starts on every resume, after registering, so returning to this screen reloads
        // the list and the result's event is received.
        orderHistoryPresenter.loadInitial();
    }
}
