/*
 * Lists order history in a RecyclerView, taking the count and the rows from an
 * OrderHistoryPresenter. Each bind hands the order to the holder and has the holder fill its
 * views. Binding the final row asks the presenter to load the next page.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

import app.distributor.OrderHistoryPresenter;
import app.interfaces.FontApplier;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryViewHolder> implements View.OnClickListener {

    private final OrderHistoryPresenter orders;
    private final FontApplier fontApplier;

    public OrderHistoryAdapter(OrderHistoryPresenter orders, FontApplier fontApplier) {
        this.orders = orders;
        this.fontApplier = fontApplier;
    }

    @Override
    public int getItemCount() {
        return orders.getOrderCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        Log.e("Tap", "hi");
    }

    @Override
    public void onBindViewHolder(OrderHistoryViewHolder holder, int position) {
        // setOrder must come first because bindStatus reads the stored order; without it, a new
        // holder would hit a null order.
        holder.setOrder(orders.getOrder(position));
        holder.bindStatus(position);

        // Binding the last row requests the next page
        if(position == (orders.getOrderCount() - 1)) {
            // With 0 orders no row is bound, so loadMore is never reached from here.
            orders.loadMore();
        }
    }

    @Override
    public OrderHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_history_result, viewGroup, false);
        fontApplier.applyFont(v, "");
        return new OrderHistoryViewHolder(v);
    }

}
