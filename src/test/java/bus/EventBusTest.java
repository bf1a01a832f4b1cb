/*
 * Posts app events on an EventBus and checks, through a private listener class, that only methods
 * marked Subscribe receive an event whose class fits their parameter type. Registering the same
 * object twice still delivers each event once, a posted object nobody takes is dropped, and
 * unregister stops delivery.
 */
package bus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import annotations.Subscribe;
import events.AuthenticationFailedEvent;
import events.LoadingEvent;
import events.OrderNotFoundEvent;

/**
 * Delivery by the {@link Subscribe} mark and the handler's parameter type, with the app's events.
 */
public class EventBusTest {

    /** Not public, as a screen's listener may be. */
    private static class Screen {
        /**
         * Events this listener received, in order.
         */
        final List<String> calls = new ArrayList<>();

        @Subscribe
        public void onAuthenticationFailed(AuthenticationFailedEvent event) {
            calls.add("auth");
        }

        @Subscribe
        public void onLoading(LoadingEvent event) {
            calls.add("loading:" + event.message);
        }

        /**
         * Unmarked, so its entry never appears although its parameter type is posted.
         */
        public void unmarked(AuthenticationFailedEvent event) {
            calls.add("unmarked");
        }
    }

    @Test
    public void deliversToMarkedHandlersWhoseParameterTakesTheEvent() {
        EventBus bus = new EventBus();
        Screen first = new Screen();
        Screen second = new Screen();
        bus.register(first);
        // Registered twice, yet its calls list shows each event once.
        bus.register(first);
        bus.register(second);

        bus.post(new LoadingEvent("search", false));
        // a refused order is an authentication failure, so its handler gets it
        bus.post(new OrderNotFoundEvent(null));
        bus.post("no handler takes a String");

        assertEquals("[loading:search, auth]", first.calls.toString());
        assertEquals("[loading:search, auth]", second.calls.toString());

        bus.unregister(first);
        bus.post(new AuthenticationFailedEvent(null));
        // first keeps its two earlier entries after unregister.
        assertEquals(2, first.calls.size());
        assertEquals("[loading:search, auth, auth]", second.calls.toString());
    }
}
