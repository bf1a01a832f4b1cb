/*
 * Creates a new, separate EventBus on every call to provideEventBus.
 */
package bus;

/**
 * Builds the event bus that the component hands out (see modules.EventBusProvider).
 */
public class EventBusModule {

    public EventBus provideEventBus() {
        return new EventBus();
    }
}
