/*
 * Holds an order's number and display date. Both are set only in the constructor and read through
 * getters, so handlers cannot change a posted event.
 */
package events;

/**
 * Asks the host to open an order's details.
 */
public class OpenOrderEvent {
    private final String orderId;
    private final String orderDate;

    /**
     * @param orderId   the sales order number
     * @param orderDate the order's date as shown
     */
    public OpenOrderEvent(String orderId, String orderDate) {
        this.orderId = orderId;
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }
}
