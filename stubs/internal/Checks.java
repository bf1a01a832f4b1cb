// Stand-in for dagger.internal.Preconditions under its renamed name internal.Checks.
package internal;

/**
 * Stand-in for Dagger's runtime precondition helpers ({@code dagger.internal.Preconditions})
 * under the renamed name that {@code AppComponent} uses.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns {@code reference}, or throws a NullPointerException when it is null.
     */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws an IllegalStateException naming {@code requiredType} when a builder's required
     * argument was never set.
     */
    public static <T> void requireBuilderArgument(T builderArgument, Class<T> requiredType) {
        if (builderArgument == null) {
            throw new IllegalStateException(requiredType.getCanonicalName() + " must be set");
        }
    }
}
