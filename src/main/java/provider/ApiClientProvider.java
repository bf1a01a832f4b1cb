package provider;

import client.ApiClient;

/**
 * Hands out the client for the server's web methods.
 */
public interface ApiClientProvider {

    /**
     * @return the client, or null when no client can be made (the caller then reports the server as unavailable).
     */
    ApiClient getApiClient();
}
