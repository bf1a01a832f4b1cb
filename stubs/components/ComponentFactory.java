// Stand-in for Firebase components ComponentFactory (package renamed to components).
package components;

/**
 * Stand-in for the Firebase components factory interface
 * ({@code com.google.firebase.components.ComponentFactory}): builds a component's instance from
 * its container.
 */
public interface ComponentFactory<T> {

    T create(ComponentContainer container);
}
