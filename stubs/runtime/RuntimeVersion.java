// Thin layer over kotlin.KotlinVersion (org.jetbrains.kotlin:kotlin-stdlib) under its renamed name runtime.RuntimeVersion.
package runtime;

import kotlin.KotlinVersion;

/**
 * Thin layer, under the renamed name the app uses, over the Kotlin runtime's version
 * ({@code kotlin.KotlinVersion} from org.jetbrains.kotlin:kotlin-stdlib). When that runtime is not
 * on the class path, loading this class fails with NoClassDefFoundError, which is what
 * {@code app.deps.RuntimeInfo} expects.
 */
public final class RuntimeVersion {

    /**
     * The version of the Kotlin runtime on the class path; its toString is "major.minor.patch".
     */
    public static final KotlinVersion CURRENT = KotlinVersion.CURRENT;

    private RuntimeVersion() {
    }
}
