// Stand-in for Retrofit's Callback<T> under its obfuscated name (a7.d_2, library: com.squareup.retrofit2:retrofit).
package a7;

/**
 * Receives the outcome of a {@link b_2} call.
 */
public interface d_2<T> {

    /** Callback.onFailure: the request could not be made or its reply could not be read. */
    void a(b_2<T> call, Throwable t);

    /** Callback.onResponse: an HTTP reply arrived (any status). */
    void b(b_2<T> call, l_2<T> response);
}
