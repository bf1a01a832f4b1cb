/*
 * Shows one order's header data and its lines, loaded through an OrderDetailPresenter. setOrderId
 * and setOrderDate must be called before onCreateView. onCreateView shows the title and date,
 * hides the data container and builds the presenter with the order id and the date as its filter.
 * onResume registers on the event bus and asks the presenter to load. Each OrderDetailsUpdateEvent
 * then reads the date, purchase order number, status and lines from the presenter, rebuilds the
 * line rows and shows the data. onPause unregisters, so updates posted while paused are not
 * received.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

import annotations.Subscribe;
import service.ApiService;
import app.contract.UserProvider;
import app.distributor.OrderDetailPresenter;
import app.distributor.OrderLine;
import app.ui.BaseScreenFragment;
import bus.EventBus;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import events.OrderDetailsUpdateEvent;
import app.interfaces.FontApplier;

public class OrderHistoryDetailsFragment extends BaseScreenFragment {

    /**
     * Handed to the presenter in onCreateView; a change after that point does not reach the
     * presenter.
     */
    private String orderId;
    /**
     * Shown as the subtitle and passed to the presenter as its filter; the update handler reads
     * that filter back as the order date value.
     */
    private String orderDate;

    /**
     * Created in onCreateView and used by onResume and the event handler, which therefore rely on
     * the view having been created first.
     */
    private OrderDetailPresenter detailsPresenter;

    @Inject UserProvider userProvider;
    @Inject ApiService apiService;
    @Inject EventBus eventBus;
    @Inject FontApplier fontApplier;
    @Inject IResourceFinder resourceFinder;

    /**
     * Fills the static header before any data arrives: the title comes from the resource finder
     * and the subtitle is the date set on the fragment.
     */
    private void bindDetails(View view) {

        TextView title = view.findViewById(R.id.order_history_details_title);
        title.setText(resourceFinder.getString(R.string.order_history_details_title));

        TextView subTitle = view.findViewById(R.id.order_history_details_sub_title);
        subTitle.setText(orderDate);

        // Details stay hidden until the order has been loaded
        view.findViewById(R.id.order_history_details_data_container).setVisibility(View.GONE);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setOrderDate(String date) {
        this.orderDate = date;
    }

    @Override
    public String getLayoutName() {
        return "orderhistorydetails";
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
        final View view = inflater.inflate(R.layout.fragment_order_history_details, container, false);

        fontApplier.applyFont(view, "");

        bindDetails(view);

        // The injected bus, user provider, API service and resource finder are passed on here, so
        // they must be set by injection before the view is created.
        detailsPresenter = new OrderDetailPresenter(eventBus, userProvider, apiService, getConfigRepository(), resourceFinder);
        detailsPresenter.setOrderId(orderId);
        detailsPresenter.setFilter(orderDate);

        return view;
    }

    @Subscribe
    public void onOrderDetailsUpdateEvent(OrderDetailsUpdateEvent event) {

        // getView is used without a check; the fragment is registered for events only between
        // onResume and onPause, when the view exists.
        TextView date = getView().findViewById(R.id.order_history_details_order_date_value);
        date.setText(detailsPresenter.getFilter());

        TextView purchase = getView().findViewById(R.id.order_history_details_purchase_order_value);
        purchase.setText(detailsPresenter.getPurchaseOrderNumber());

        TextView status = getView().findViewById(R.id.order_history_details_status_value);
        status.setText(detailsPresenter.getStatusName());

        Collection<OrderLine> items = detailsPresenter.getLines();

        // The lines container is cleared first, so a load repeated on resume shows each line once.
        ((LinearLayout)getView().findViewById(R.id.order_history_details_order_lines_container)).removeAllViews();
        for (Iterator<OrderLine> lineIterator = items.iterator(); lineIterator.hasNext();) {
            OrderLine line = lineIterator.next();
            // Each row is inflated without a parent and then added to the container. The font is
            // applied per row because these views are made after the font was applied to the
            // fragment's own view.
            View itemView = LayoutInflater.from(getView().getContext()).inflate(R.layout.item_order_history_detail_line, null, false);
            fontApplier.applyFont(itemView, "");

            ((TextView)itemView.findViewById(R.id.order_line_item_id_value)).setText(line.getItemId());
            ((TextView)itemView.findViewById(R.id.order_line_quantity_value)).setText(line.getQuantity());
            ((TextView)itemView.findViewById(R.id.order_line_dispatch_value)).setText(line.getDispatch());
            ((TextView)itemView.findViewById(R.id.order_line_status_value)).setText(line.getStatus());
            ((LinearLayout)getView().findViewById(R.id.order_history_details_order_lines_container)).addView(itemView);
        }

        // The data container becomes visible only after every field and line has been filled.
        getView().findViewById(R.id.order_history_details_data_container).setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops update events from touching the views while the fragment is
        // not shown.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the load request, so an update event posted for this load
        // finds the fragment registered.
        eventBus.register(this);

        detailsPresenter.loadIfOrderSet();

    }
}
