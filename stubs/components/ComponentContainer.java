// Stand-in for Firebase components ComponentContainer (package renamed to components).
package components;

import java.util.Set;

/**
 * Stand-in for the Firebase components container interface
 * ({@code com.google.firebase.components.ComponentContainer}, whose package differs from the name
 * the app uses): it hands a component's factory the dependencies it declared.
 */
public interface ComponentContainer {

    /**
     * All registered instances of {@code anInterface}; empty when there are none.
     */
    <T> Set<T> setOf(Class<T> anInterface);
}
