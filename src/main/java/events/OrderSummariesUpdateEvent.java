package events;

/**
 * Tells the order list that more orders were loaded.
 */
public class OrderSummariesUpdateEvent {
}
