package events;

/**
 * Tells the distributor list that its results changed.
 */
public class DistributorsUpdateEvent {
}
