// Stand-in for Firebase components ComponentContainer (only what the app uses).
package com.google.firebase.components;

import java.util.Set;

/**
 * Stand-in for the Firebase components container interface
 * ({@code com.google.firebase.components.ComponentContainer}): it hands a component's factory the
 * dependencies it declared.
 */
public interface ComponentContainer {

    /**
     * All registered instances of {@code anInterface}; empty when there are none.
     */
    <T> Set<T> setOf(Class<T> anInterface);
}
