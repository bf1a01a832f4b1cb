/*
 * Pairs a request model with the callback that gets its outcome, and the type parameter ties that
 * callback to the result type of the call.
 */
package request;

import callback.ApiCallback;

/**
 * One request to the server: the request model that is sent as the call's JSON body, together with the callback
 * that gets the call's outcome. Only the model is written to the wire (see network.RetrofitApiClientProvider).
 */
public class ApiRequest<T> {

    /**
     * Written to the wire as the JSON body of the call.
     */
    private final Object body;
    /**
     * Receives the call's outcome and is never part of the body.
     */
    private final ApiCallback<T> callback;

    public ApiRequest(Object body, ApiCallback<T> callback) {
        this.body = body;
        this.callback = callback;
    }

    /**
     * The request model; its public fields become the JSON keys.
     */
    public Object getBody() {
        return body;
    }
}
