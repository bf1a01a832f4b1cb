// Stand-in for Firebase components ComponentFactory (only what the app uses).
package com.google.firebase.components;

/**
 * Stand-in for the Firebase components factory interface
 * ({@code com.google.firebase.components.ComponentFactory}): builds a component's instance from
 * its container.
 */
public interface ComponentFactory<T> {

    T create(ComponentContainer container);
}
