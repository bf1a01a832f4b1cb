/*
 * Returns the Kotlin runtime version text, or null when Kotlin's standard library is not on the
 * classpath.
 */
package app.deps;

public final class RuntimeInfo {
    public static String toDebugString() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
