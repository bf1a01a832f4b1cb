/*
 * Copies one order-detail line from the server into strings for display; setLine must be called
 * first, or every getter returns null.
 */
package app.distributor;

import com.fentaria.norgrenexpress.api.models.OrderDetailLineResult;

/**
 * Display form of one line of an order. Every value is text, ready for a TextView.
 */
public class OrderLine {
    private String itemId;
    private String quantity;
    private String dispatch;
    private String status;

    public void setLine(OrderDetailLineResult line) {
        // Code, DispatchDate and Status are copied as they are and may be null; only the quantity
        // is converted.
        this.itemId = line.Code;
        // The quantity may be missing; it is then shown empty.
        this.quantity = line.Quantity != null ? line.Quantity.toString() : "";
        this.dispatch = line.DispatchDate;
        this.status = line.Status;
    }

    public String getItemId() {
        return itemId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDispatch() {
        return dispatch;
    }

    public String getStatus() {
        return status;
    }
}
