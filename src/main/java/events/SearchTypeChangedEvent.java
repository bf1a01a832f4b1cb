package events;

/**
 * Tells the distributor list that the kind of search changed.
 */
public class SearchTypeChangedEvent {
}
