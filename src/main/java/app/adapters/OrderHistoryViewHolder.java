/*
 * Holds one order history row. setOrder stores an order summary, and bindStatus then copies its
 * date, sales order and purchase order into the text views, picks a status icon from the numeric
 * status id and sets the row background colour. The two calls must come in that order, since
 * bindStatus reads the stored order.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

import app.distributor.OrderSummary;

public class OrderHistoryViewHolder extends RecyclerView.ViewHolder {

    private TextView dateView;
    private TextView salesOrderView;
    private TextView poView;
    /**
     * Set by setOrder and read by bindStatus; it is null until the first setOrder call.
     */
    private OrderSummary order;
    private RelativeLayout containerView;
    private ImageView statusIcon;

    public OrderHistoryViewHolder(View itemView) {
        super(itemView);

        this.dateView = itemView.findViewById(R.id.order_date);
        this.salesOrderView = itemView.findViewById(R.id.sales_order_number);
        this.poView = itemView.findViewById(R.id.po_number);
        this.containerView = itemView.findViewById(R.id.order_history_cell_container);
        this.statusIcon = itemView.findViewById(R.id.order_status_icon);
    }

    /**
     * Only stores the summary; no view changes until bindStatus runs.
     */
    public void setOrder(OrderSummary summary) {
        order = summary;
    }

    /**
     * The position argument is not read; every value comes from the stored order.
     */
    public void bindStatus(int position) {

        dateView.setText(order.getOrderDate());
        salesOrderView.setText(order.getSalesOrder());
        poView.setText(order.getPurchaseOrder());

        // Status icon chosen by order status id
        switch(order.getOrderStatusId()) {
            // Several ids share an icon: 1, 2, 9 and 11 show acknowledged; 3, 4, 7, 10 and 14 show
            // ordered; 5 and 16 show partially shipped; 6 and 13 show shipped; 8 shows cancelled;
            // and 15 shows invoiced.
            case 1:
                this.statusIcon.setImageResource(R.drawable.order_status_acknowledged_icon);
                break;
            case 2:
                this.statusIcon.setImageResource(R.drawable.order_status_acknowledged_icon);
                break;
            case 3:
                this.statusIcon.setImageResource(R.drawable.order_status_ordered_icon);
                break;
            case 4:
                this.statusIcon.setImageResource(R.drawable.order_status_ordered_icon);
                break;
            case 5:
                this.statusIcon.setImageResource(R.drawable.order_status_partially_shipped_icon);
                break;
            case 6:
                this.statusIcon.setImageResource(R.drawable.order_status_shipped_icon);
                break;
            case 7:
                this.statusIcon.setImageResource(R.drawable.order_status_ordered_icon);
                break;
            case 8:
                this.statusIcon.setImageResource(R.drawable.order_status_cancelled_icon);
                break;
            case 9:
                this.statusIcon.setImageResource(R.drawable.order_status_acknowledged_icon);
                break;
            case 10:
                this.statusIcon.setImageResource(R.drawable.order_status_ordered_icon);
                break;
            case 11:
                this.statusIcon.setImageResource(R.drawable.order_status_acknowledged_icon);
                break;
            case 13:
                this.statusIcon.setImageResource(R.drawable.order_status_shipped_icon);
                break;
            case 14:
                this.statusIcon.setImageResource(R.drawable.order_status_ordered_icon);
                break;
            case 15:
                this.statusIcon.setImageResource(R.drawable.order_status_invoiced_icon);
                break;
            case 16:
                this.statusIcon.setImageResource(R.drawable.order_status_partially_shipped_icon);
                break;
            // Any other id, such as 12 or 0, falls through to here and shows the acknowledged
            // icon.
            default:
                this.statusIcon.setImageResource(R.drawable.order_status_acknowledged_icon);
                break;
        }

        // The same colour is set on every bind whatever the status, so a reused row always ends
        // with this background.
        containerView.setBackgroundColor(itemView.getResources().getColor(R.color.colorLighterBackground));

    }
}
