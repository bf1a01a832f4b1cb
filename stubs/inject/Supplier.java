// Stand-in for javax.inject.Provider under its renamed name inject.Supplier (Dagger runtime, as used by AppComponent).
package inject;

/**
 * Stand-in for the Dagger/javax.inject provider type under the renamed name that
 * {@code AppComponent} uses ({@code javax.inject.Provider}).
 */
public interface Supplier<T> {

    /**
     * Returns the instance.
     */
    T get();
}
