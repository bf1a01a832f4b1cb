/*
 * Neither method carries data, so a listener learns only which way the login ended.
 */
package helpers;

/**
 * Told how a login that was waited for ended.
 */
public interface DismissListener {

    void onSuccess();

    void onFailure();
}
