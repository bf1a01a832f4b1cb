/*
 * Builds a new gateway on each call. It is made from fresh user and product stores, a client
 * provider for the configured base URL with no callback, and a string finder on the application
 * context.
 */
package modules;

import android.content.Context;

import com.fentaria.norgrenexpress.R;

import app.gateway.RemoteGateway;

/**
 * Provides the ApiService: the gateway to the server at the base URL setting
 * (R.string.api_base_url).
 */
public final class ApiService {

    private ApiService() {
    }

    public static service.ApiService provide(AppModule appModule) {
        Context context = appModule.provideContext();
        return new RemoteGateway(
                UserStateRepository.provide(appModule),
                ProductRepository.provide(appModule),
                new network.RetrofitApiClientProvider(context.getString(R.string.api_base_url), null),
                ResourceFinder.provide(appModule));
    }
}
