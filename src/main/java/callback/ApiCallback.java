package callback;

/**
 * The outcome of one server request. Exactly one of the five outcome methods is called per request.
 *
 * @param <T> the reply model
 */
public interface ApiCallback<T> {

    /** The server answered with a successful reply. */
    void onSuccess(T result);

    /**
     * The server answered, but the reply is not a success (or the answer could not be used).
     *
     * @param message a message to show
     * @param result  the reply body, which may be null
     */
    void onError(String message, T result);

    /** The request could not be made or did not complete (no connection, an exception, a broken reply). */
    void onFailure(String message);

    /** The service could not be reached at all (no client available), or the result is unavailable. */
    void onUnavailable(String message);

    /** The server refused the request with an HTTP error status (e.g. not found or not authorised). */
    void onHttpError();

    /** Transfer progress of the request, if reported. */
    default void onProgress(long current, long total) {
    }
}
