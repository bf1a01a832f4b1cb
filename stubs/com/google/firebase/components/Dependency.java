// Stand-in for Firebase components Dependency (only what the app uses).
package com.google.firebase.components;

/**
 * Stand-in for the Firebase components dependency declaration
 * ({@code com.google.firebase.components.Dependency}). Only the set form is used by the app.
 */
public final class Dependency {

    private final Class<?> anInterface;
    private final boolean set;

    private Dependency(Class<?> anInterface, boolean set) {
        if (anInterface == null) {
            throw new NullPointerException("Null interface");
        }
        this.anInterface = anInterface;
        this.set = set;
    }

    /**
     * A dependency on the set of all registered instances of {@code anInterface} (possibly empty).
     */
    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isSet() {
        return set;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Dependency)) {
            return false;
        }
        Dependency other = (Dependency) o;
        return anInterface == other.anInterface && set == other.set;
    }

    @Override
    public int hashCode() {
        return anInterface.hashCode() * 2 + (set ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Dependency{anInterface=" + anInterface + ", set=" + set + "}";
    }
}
