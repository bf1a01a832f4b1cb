// Stand-in for Retrofit's Response<T> under its obfuscated name (a7.l_2, library: com.squareup.retrofit2:retrofit).
// A thin wrapper over the real retrofit2.Response.
package a7;

import retrofit2.Response;

/**
 * An HTTP reply: status, success flag and the converted body.
 */
public class l_2<T> {

    private final Response<T> response;

    public l_2(Response<T> response) {
        this.response = response;
    }

    /** Response.body(): the converted body; null when the status is not 2xx. */
    public T a() {
        return response.body();
    }

    /** Response.code(): the HTTP status. */
    public int b() {
        return response.code();
    }

    /** Response.isSuccessful(): true for a 2xx status. */
    public boolean d() {
        return response.isSuccessful();
    }
}
