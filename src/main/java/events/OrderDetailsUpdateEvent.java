package events;

/**
 * Tells the order details screen that the order was loaded.
 */
public class OrderDetailsUpdateEvent {
}
