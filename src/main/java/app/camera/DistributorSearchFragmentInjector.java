/*
 * Static setters that assign each @Inject field of DistributorSearchFragment directly, one method
 * per field, storing the given value with no null check. They never touch searchPresenter, so a
 * presenter built in onAttach uses whatever these fields hold at that moment.
 */
package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;
import app.contract.UserProvider;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import service.ApiService;

/**
 * Field setters that depend on the fields staying package-private.
 */
public final class DistributorSearchFragmentInjector {
  public static void setEventBus(DistributorSearchFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void setFontApplier(DistributorSearchFragment instance, FontApplier fontApplier) {
    instance.fontApplier = fontApplier;
  }

  public static void setApiService(DistributorSearchFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void setResourceFinder(DistributorSearchFragment instance, IResourceFinder resourceFinder) {
    instance.resourceFinder = resourceFinder;
  }

  public static void setUserProvider(DistributorSearchFragment instance, UserProvider userProvider) {
    instance.userProvider = userProvider;
  }
}
