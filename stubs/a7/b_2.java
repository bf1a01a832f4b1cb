// Stand-in for Retrofit's Call<T> under its obfuscated name (a7.b_2, library: com.squareup.retrofit2:retrofit).
// A thin wrapper over the real retrofit2.Call; j(...) is enqueue(...).
package a7;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An HTTP call whose reply is handed to a {@link d_2} handler.
 */
public class b_2<T> {

    private final Call<T> call;

    /** Runs the handler; null runs it on the thread the reply arrives on. */
    private final Executor callbackExecutor;

    public b_2(Call<T> call) {
        this(call, null);
    }

    public b_2(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    private void deliver(Runnable reply) {
        if (callbackExecutor != null) {
            callbackExecutor.execute(reply);
        } else {
            reply.run();
        }
    }

    /**
     * Sends the request asynchronously (Call.enqueue); the handler gets the response or the failure.
     */
    public void j(final d_2<T> handler) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        handler.b(b_2.this, new l_2<T>(response));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        handler.a(b_2.this, t);
                    }
                });
            }
        });
    }
}
