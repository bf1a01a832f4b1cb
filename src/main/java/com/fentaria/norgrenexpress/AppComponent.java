/*
 * Wires dependencies into the app's activities, fragments and the FindITApplication object through
 * static field setters. A caller takes an AppComponentBuilder from builder(), passes a non-null
 * AppModule and calls build(); only the resulting AppComponentImpl can inject. That instance
 * shares three pieces of state across all injections: the module, and two memoized providers for
 * the AnalyticsTracker and the FontApplier, created once in its constructor. Each public inject
 * overload forwards to a private method that calls the setters in a fixed order. The tracker and
 * FontApplier come from those providers, and every other value comes from its own
 * provide(appModule) call or from createEventBus().
 */
package com.fentaria.norgrenexpress;

import app.contract.AnalyticsTracker;

import app.ui.BaseScreenFragmentBinder;
import app.ui.TitledFragmentBinder;

import bus.EventBusModule;

import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.BaseActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.CountrySelectorActivity;
import com.fentaria.norgrenexpress.ui.activities.CountrySelectorActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.ForgottenPasswordActivity;
import com.fentaria.norgrenexpress.ui.activities.ForgottenPasswordActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.GuestLoginActivity;
import com.fentaria.norgrenexpress.ui.activities.GuestLoginActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.LoginActivity;
import com.fentaria.norgrenexpress.ui.activities.LoginActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.PreLoginActivity;
import com.fentaria.norgrenexpress.ui.activities.PreLoginActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.RegisterActivity;
import com.fentaria.norgrenexpress.ui.activities.RegisterActivityInjector;
import com.fentaria.norgrenexpress.ui.activities.SelectAccountActivity;
import com.fentaria.norgrenexpress.ui.activities.SelectAccountActivityInjector;

import bus.EventBus;

import fragments.ManualSearchFragment;
import fragments.SettingsFragment;
import fragments.ManualSearchFragmentInjector;
import fragments.SettingsFragmentInjector;
import app.camera.MatrixCameraFragment;
import app.camera.SplashFragment;
import app.camera.MatrixCameraFieldSetter;
import app.camera.SplashFieldSetter;
import app.camera.MatrixHelpFragment;
import app.camera.WelcomeFragment;
import app.camera.MatrixHelpFragmentInjector;
import app.camera.WelcomeFragmentInjector;
import app.camera.OcrCameraFragment;
import app.camera.DistributorSearchFragment;
import app.camera.OcrCameraFragmentInjector;
import app.camera.DistributorSearchFragmentInjector;
import app.camera.OcrHelpFragment;
import app.camera.EnquiryFragment;
import app.camera.OcrHelpFragmentInjector;
import app.camera.EnquiryFragmentInjector;
import app.camera.OrderHistoryDetailsFragment;
import app.camera.OrderHistoryDetailsFragmentInjector;
import app.camera.OrderHistoryFragment;
import app.camera.OrderHistoryFragmentInjector;
import app.camera.FindDistributorFragment;
import app.camera.BaseCameraFragmentInjector;
import app.camera.ProductDetailFragment;
import app.camera.FindProductFragment;
import app.camera.ProductDetailFragmentInjector;
import app.camera.FindProductFragmentInjector;
import app.camera.GoFragment;
import app.camera.BaseProductFragment;
import app.camera.GoFragmentInjector;
import app.camera.BaseProductFragmentInjector;
import app.camera.HomeFragment;
import app.camera.ProductPhotoFragment;
import app.camera.HomeFragmentInjector;
import app.camera.QuickLoginFragment;
import app.camera.InstructionsFragment;
import app.camera.QuickLoginFragmentInjector;
import app.camera.InstructionsFragmentInjector;
import app.camera.SearchResultsFragment;
import app.camera.LegalFragment;
import app.camera.SearchResultsFragmentInjector;
import app.camera.LegalFragmentInjector;
import fragments.UserFragment;
import fragments.AboutUsFragment;
import fragments.DashboardFragment;
import fragments.UserFragmentInjector;
import app.camera.DistributorDetailFragment;
import app.camera.DistributorDetailFieldSetter;
import app.camera.DistributorDetailWithMapFragment;
import app.camera.DistributorDetailWithMapFragmentInjector;
import app.camera.ExpertDetailsFragment;
import app.camera.ExpertDetailsFragmentInjector;
import app.camera.ExpertHelpFragment;
import app.camera.ExpertHelpFragmentInjector;
import app.camera.FindDistributorFragmentInjector;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import modules.MessageHelper;
import modules.LoadingDialog;
import modules.AppModule;
import modules.AlertHelper;
import modules.ProductCodeFinder;
import modules.DotsController;
import modules.ApiService;
import modules.EventBusProvider;
import modules.NoDistributorsDialog;
import modules.ProductRepository;
import modules.ProductsRealmManager;
import modules.ResourceFinder;
import modules.UserProvider;
import modules.UserRealmManager;
import modules.UserStateRepository;
import modules.NoResultsDialog;

import app.interfaces.FontApplier;

/**
 * Has no instance state of its own. The way in is the static builder() method, and the object
 * clients actually use is the nested AppComponentImpl, typed as FindITApplication.AppComponent.
 */
public final class AppComponent {
  /**
   * Creates a builder for the {@link FindITApplication.AppComponent} component.
   */
  public static AppComponentBuilder builder() {
    // A fresh builder starts with no AppModule, so build() on it fails until appModule(...) has
    // been called.
    return new AppComponentBuilder();
  }

  /**
   * Builder for {@link FindITApplication.AppComponent}.
   */
  public static final class AppComponentBuilder {

    /**
     * Stays null until appModule(...) runs, so the builder can exist in an unfinished state and
     * build() is where that is checked. Only the last module set is kept.
     */
    private AppModule appModule;

    /**
     * Private, so builders come only from AppComponent.builder().
     */
    private AppComponentBuilder() {
    }

    /**
     * Sets the application module; it must not be null.
     */
    public AppComponentBuilder appModule(AppModule appModule) {
      // Dagger's checkNotNull throws NullPointerException for a null argument, so a null module is
      // rejected at this call rather than later in build(). Returning this allows the chained form
      // builder().appModule(m).build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Creates the component. The {@link AppModule} must have been set before.
     */
    public FindITApplication.AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming AppModule while the field is
      // still null, for example for builder().build() with no appModule(...) call in between.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Every build() makes a new component. Two builds from one builder share the same AppModule
      // but get separate AnalyticsTracker and FontApplier providers.
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Each build() yields one of these. All its injection methods read the same appModule and the
   * same two provider fields, so whatever those providers memoize is shared only among targets
   * injected through the same instance.
   */
  private static final class AppComponentImpl implements FindITApplication.AppComponent {
    /**
     * Provider of the FontApplier. Targets receive it under several setter names (setFontApplier,
     * setViewHelper (the label scan screen), injectFontApplier), but every one of those calls
     * passes fontApplierProvider.get(). It is assigned once, in initProviders.
     */
    private Provider<FontApplier> fontApplierProvider;

    /**
     * Provider of the AnalyticsTracker. It goes to BaseScreenFragmentBinder, TitledFragmentBinder,
     * BaseActivityInjector.setAnalyticsTracker and BaseProductFragmentInjector.setAnalyticsTracker. It is
     * assigned once, in initProviders.
     */
    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * Final and set once. Every provide(appModule) call and every createEventBus() call in this
     * class reads it.
     */
    private final AppModule appModule;

    /**
     * Private, so an instance can only come from AppComponentBuilder.build(), which has already
     * checked that the module is not null.
     */
    private AppComponentImpl(AppModule appModuleParam) {

      this.appModule = appModuleParam;

      // The two providers are created once, here. All injections performed by this component reuse
      // them.
      initProviders(appModuleParam);
    }

    /**
     * Builds a bus on every call: a new EventBusModule is constructed and handed with appModule to
     * EventBusProvider.provide, and nothing is cached here. Twelve injection methods call it, each
     * once. For example, injecting HomeFragment and then MainAppActivity runs
     * EventBusProvider.provide twice with two different EventBusModule objects, and whether the
     * two buses are one object is decided inside EventBusProvider.
     */
    private EventBus createEventBus() {
      return EventBusProvider
        .provide(
          appModule,
          new EventBusModule()
        );
    }

    /**
     * These are the only dependencies wrapped with DoubleCheck and stored. All other dependencies
     * go through provide(appModule) at each injection.
     */
    private void initProviders(AppModule appModuleParam) {
      // DoubleCheck.provider wraps the provider returned by modules.AnalyticsTracker.provide. The
      // first get() creates the tracker and every later get() returns that same object, with
      // double-checked locking for thread safety. So a HomeFragment and a LoginActivity injected
      // by one component receive one tracker, while a second component from another build() gets
      // its own.
      this.analyticsTrackerProvider = DoubleCheck
        .provider(modules.AnalyticsTracker.provide(appModuleParam));
      // Memoized the same way. OcrCameraFragment calls get() twice, through setFontApplier and
      // setViewHelper, and both calls return this component's one FontApplier.
      this.fontApplierProvider = DoubleCheck
        .provider(modules.FontApplier.provide(appModuleParam));
    }

    /**
     * Binding the AnalyticsTracker comes first, then the FontApplier and the user
     * provider.
     */
    private UserFragment injectUserFragment(
      UserFragment instance) {
      // Fragment methods begin with a binder call that hands over the shared tracker.
      // BaseScreenFragmentBinder is used here and by most fragments, and TitledFragmentBinder by
      // four.
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      UserFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      // UserProvider.provide is called anew on each injection and its result is not kept by the
      // component. This same method serves the AboutUsFragment and DashboardFragment overloads.
      UserFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * Sets only the five BaseActivity fields: four values from provide(appModule) calls plus the
     * shared tracker. Each concrete activity method below repeats this same five-call block before
     * its own setters instead of calling this method, so a new base field has to be added here and
     * in the eight activity methods alike.
     */
    private BaseActivity injectBaseActivityFields(BaseActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      // The tracker is the only base field drawn from a memoized provider. The four before it come
      // from provide calls made for this injection.
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      return instance;
    }

    /**
     * Base-class fields are set first, then the CountrySelectorActivity fields. LoadingDialog is
     * requested twice, once for each level, and each request is its own provide call.
     */
    private CountrySelectorActivity injectCountrySelectorActivity(
      CountrySelectorActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      CountrySelectorActivityInjector
        .setFontApplier(instance, fontApplierProvider.get());
      // LoadingDialog arrives under several names: setLoadingOverlay for the base field, then
      // setProgressDialog, setLoadingIndicator, setLoadingDialog or injectLoadingIndicator in the
      // subclasses. Each is a separate LoadingDialog.provide(appModule) call.
      CountrySelectorActivityInjector
        .setProgressDialog(instance, LoadingDialog.provide(appModule));
      // ApiService reaches targets under many setter names (setApiService, setEnquiryService,
      // setSearchService, setOcrService, setProductSearcher, setPasswordService, setLoginService,
      // setLogonService, injectAuthService, injectProductService, injectApiService), but every
      // such call passes ApiService.provide(appModule).
      CountrySelectorActivityInjector
        .setApiService(
          instance,
          ApiService.provide(appModule)
        );
      CountrySelectorActivityInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * The event bus comes from createEventBus(), so this fragment gets the bus from its own
     * EventBusModule.
     */
    private DistributorDetailFragment injectDistributorDetailFragment(
      DistributorDetailFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      DistributorDetailFieldSetter
        .setFontApplier(instance, fontApplierProvider.get());
      DistributorDetailFieldSetter.setEventBus(instance, createEventBus());
      return instance;
    }

    /**
     * The FontApplier arrives through setFontApplier and the bus through createEventBus(), after
     * binding the AnalyticsTracker.
     */
    private DistributorDetailWithMapFragment injectDistributorDetailWithMapFragment(
      DistributorDetailWithMapFragment instance) {
      // Sets the same three values as injectDistributorDetailFragment, through
      // DistributorDetailWithMapFragmentInjector instead of DistributorDetailFieldSetter.
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      DistributorDetailWithMapFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      DistributorDetailWithMapFragmentInjector
        .setEventBus(instance, createEventBus());
      return instance;
    }

    /**
     * Besides the shared tracker and FontApplier, it gets a bus from createEventBus() and three
     * provide(appModule) values: ApiService, ResourceFinder and UserProvider.
     */
    private DistributorSearchFragment injectDistributorSearchFragment(
      DistributorSearchFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      DistributorSearchFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      DistributorSearchFragmentInjector.setEventBus(instance, createEventBus());
      DistributorSearchFragmentInjector
        .setApiService(instance, ApiService.provide(appModule));
      DistributorSearchFragmentInjector
        .setResourceFinder(instance, ResourceFinder.provide(appModule));
      DistributorSearchFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * Receives the same three kinds of value as injectExpertDetailsFragment (ApiService,
     * FontApplier and UserProvider), but sets ApiService first rather than last.
     */
    private EnquiryFragment injectEnquiryFragment(
      EnquiryFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      EnquiryFragmentInjector
        .setEnquiryService(instance, ApiService.provide(appModule));
      EnquiryFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      EnquiryFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    private ExpertDetailsFragment injectExpertDetailsFragment(
      ExpertDetailsFragment instance) {
      // ApiService goes in last here, under setEnquiryService, the same setter name
      // EnquiryFragment uses.
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      ExpertDetailsFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      ExpertDetailsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      ExpertDetailsFragmentInjector
        .setEnquiryService(instance, ApiService.provide(appModule));
      return instance;
    }

    /**
     * Minimal fragment wiring with no provide(appModule) call: the tracker through the binder and
     * the FontApplier, both memoized. MatrixHelpFragment, OcrHelpFragment and SplashFragment get
     * the same pair.
     */
    private ExpertHelpFragment injectExpertHelpFragment(
      ExpertHelpFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      ExpertHelpFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * This fragment uses TitledFragmentBinder rather than BaseScreenFragmentBinder. The same
     * applies to FindProductFragment, GoFragment and WelcomeFragment.
     */
    private FindDistributorFragment injectFindDistributorFragment(
      FindDistributorFragment instance) {
      TitledFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      FindDistributorFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * Wired like FindDistributorFragment, but its FontApplier setter is injectFontApplier and its
     * public entry point is injectFindProduct rather than an inject overload.
     */
    private FindProductFragment injectFindProductFragment(FindProductFragment instance) {
      TitledFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      FindProductFragmentInjector
        .injectFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * The application takes none of the providers. All four of its fields come straight from
     * provide(appModule) calls.
     */
    private FindITApplication injectFindITApplication(FindITApplication instance) {
      // Each FindITApplicationFieldInjector setter just assigns one field of the application.
      // These four calls therefore only fix the order in which the provide methods run: user
      // realm, user state, products realm, then product repository.
      FindITApplicationFieldInjector
        .setUserRealmManager(instance, UserRealmManager.provide(appModule));
      FindITApplicationFieldInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      FindITApplicationFieldInjector
        .setProductsRealmManager(
          instance,
          ProductsRealmManager.provide(appModule)
        );
      FindITApplicationFieldInjector
        .setProductRepository(
          instance,
          ProductRepository.provide(appModule)
        );
      return instance;
    }

    /**
     * LoadingDialog, AlertHelper and MessageHelper are each requested twice: once for the BaseActivity
     * fields and again for the ForgottenPasswordActivity fields.
     */
    private ForgottenPasswordActivity injectForgottenPasswordActivity(
      ForgottenPasswordActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      // Subclass fields follow the base block. Counting ApiService for setPasswordService, the
      // method makes eight provide(appModule) calls in all.
      ForgottenPasswordActivityInjector
        .setFontApplier(instance, fontApplierProvider.get());
      ForgottenPasswordActivityInjector
        .setProgressDialog(instance, LoadingDialog.provide(appModule));
      // AlertHelper also goes by several setter names: setErrorAlert in the base block,
      // setErrorDialog here, and setDialogManager, injectDialogController, setMessageDialog and
      // injectAlertHelper elsewhere.
      ForgottenPasswordActivityInjector
        .setErrorDialog(instance, AlertHelper.provide(appModule));
      ForgottenPasswordActivityInjector
        .setSuccessDialog(instance, MessageHelper.provide(appModule));
      ForgottenPasswordActivityInjector
        .setPasswordService(
          instance,
          ApiService.provide(appModule)
        );
      return instance;
    }

    private GoFragment injectGoFragment(GoFragment instance) {
      TitledFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      GoFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * After the five base fields only two own values are set, and here the UserStateRepository
     * comes before the FontApplier.
     */
    private GuestLoginActivity injectGuestLoginActivity(
      GuestLoginActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      GuestLoginActivityInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      // GuestLoginActivity gets no ApiService, UserProvider or dialog of its own. Its only own
      // values are these two.
      GuestLoginActivityInjector.setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * The bus from createEventBus() is passed to setEventBus. The FontApplier goes to setFontApplier.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      HomeFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      HomeFragmentInjector.setEventBus(instance, createEventBus());
      return instance;
    }

    /**
     * The only method that calls DotsController.provide. Its result is set before the FontApplier.
     */
    private InstructionsFragment injectInstructionsFragment(
      InstructionsFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      InstructionsFragmentInjector
        .setDotsController(instance, DotsController.provide(appModule));
      InstructionsFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * Gets the tracker, the FontApplier and a UserProvider from a per-injection provide call, with
     * no ApiService and no bus.
     */
    private LegalFragment injectLegalFragment(
      LegalFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      LegalFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      LegalFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * As with the other activities, the base fields come first. LoginActivity then receives its
     * own LoadingDialog, AlertHelper, ApiService and UserStateRepository, each from a separate
     * provide call.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      LoginActivityInjector.setFontApplier(instance, fontApplierProvider.get());
      LoginActivityInjector
        .setLoadingIndicator(instance, LoadingDialog.provide(appModule));
      LoginActivityInjector
        .setDialogManager(instance, AlertHelper.provide(appModule));
      LoginActivityInjector
        .setLoginService(instance, ApiService.provide(appModule));
      LoginActivityInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      return instance;
    }

    /**
     * This activity receives the most dependencies, including the NoDistributorsDialog, NoResultsDialog and
     * ResourceFinder that no other activity here gets. The event bus is set last, from its own
     * createEventBus() call.
     */
    private MainAppActivity injectMainAppActivity(MainAppActivity instance) {
      // Worked count: 13 setter calls, 10 of them fed by provide(appModule). AlertHelper.provide
      // runs twice (setErrorAlert and injectDialogController), while LoadingDialog and
      // MessageHelper are provided once each, only in the base block.
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      MainAppActivityInjector.injectFontApplier(instance, fontApplierProvider.get());
      MainAppActivityInjector
        .injectDialogController(instance, AlertHelper.provide(appModule));
      // NoDistributorsDialog.provide and NoResultsDialog.provide are called nowhere else in this
      // class.
      MainAppActivityInjector
        .injectNoDistributorsDialog(instance, NoDistributorsDialog.provide(appModule));
      MainAppActivityInjector
        .injectNoResultsDialog(instance, NoResultsDialog.provide(appModule));
      MainAppActivityInjector
        .injectAuthService(
          instance,
          ApiService.provide(appModule)
        );
      MainAppActivityInjector
        .injectResourceFinder(instance, ResourceFinder.provide(appModule));
      MainAppActivityInjector
        .injectUserProvider(instance, UserProvider.provide(appModule));
      MainAppActivityInjector.injectEventBus(instance, createEventBus());
      return instance;
    }

    /**
     * Binding the AnalyticsTracker comes first. After it the fragment gets the ProductCodeFinder, user
     * provider, ApiService, FontApplier and event bus, each from a separate call.
     */
    private ManualSearchFragment injectManualSearchFragment(
      ManualSearchFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      // ProductCodeFinder.provide is called only here and in injectSearchResultsFragment.
      ManualSearchFragmentInjector
        .setProductCodeFinder(instance, ProductCodeFinder.provide(appModule));
      ManualSearchFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      ManualSearchFragmentInjector
        .setSearchService(instance, ApiService.provide(appModule));
      ManualSearchFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      // SearchResultsFragment gets the same four values as this method, minus this bus.
      ManualSearchFragmentInjector.setEventBus(instance, createEventBus());
      return instance;
    }

    /**
     * ApiService goes in as setProductSearcher, and the bus is set last from its own
     * createEventBus() call.
     */
    private MatrixCameraFragment injectMatrixCameraFragment(
      MatrixCameraFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      MatrixCameraFieldSetter
        .setFontApplier(instance, fontApplierProvider.get());
      MatrixCameraFieldSetter
        .setProductSearcher(
          instance,
          ApiService.provide(appModule)
        );
      MatrixCameraFieldSetter
        .setUserProvider(instance, UserProvider.provide(appModule));
      MatrixCameraFieldSetter.setEventBus(instance, createEventBus());
      return instance;
    }

    private MatrixHelpFragment injectMatrixHelpFragment(
      MatrixHelpFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      MatrixHelpFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * The BaseCameraFragmentInjector setters run first, exactly as in
     * injectProductPhotoFragment. After them the FontApplier is passed a second time, through
     * OcrCameraFragmentInjector.setViewHelper. Both values come from fontApplierProvider.
     */
    private OcrCameraFragment injectOcrCameraFragment(
      OcrCameraFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      BaseCameraFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      BaseCameraFragmentInjector.setEventBus(instance, createEventBus());
      // The OCR-specific setters add ApiService, as setOcrService, and UserProvider, each from a
      // provide call for this injection.
      OcrCameraFragmentInjector
        .setOcrService(instance, ApiService.provide(appModule));
      OcrCameraFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      OcrCameraFragmentInjector
        .setViewHelper(instance, fontApplierProvider.get());
      return instance;
    }

    private OcrHelpFragment injectOcrHelpFragment(
      OcrHelpFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      OcrHelpFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * OrderHistoryFragment below runs the same five calls after the binder, in the same order,
     * through OrderHistoryFragmentInjector, so the two lists match call for call.
     */
    private OrderHistoryDetailsFragment injectOrderHistoryDetailsFragment(
      OrderHistoryDetailsFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      OrderHistoryDetailsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      OrderHistoryDetailsFragmentInjector
        .setApiService(instance, ApiService.provide(appModule));
      OrderHistoryDetailsFragmentInjector
        .setEventBus(instance, createEventBus());
      OrderHistoryDetailsFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      OrderHistoryDetailsFragmentInjector
        .setResourceFinder(instance, ResourceFinder.provide(appModule));
      return instance;
    }

    private OrderHistoryFragment injectOrderHistoryFragment(
      OrderHistoryFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      OrderHistoryFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      OrderHistoryFragmentInjector
        .setApiService(instance, ApiService.provide(appModule));
      OrderHistoryFragmentInjector
        .setEventBus(instance, createEventBus());
      OrderHistoryFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      OrderHistoryFragmentInjector
        .setResourceFinder(instance, ResourceFinder.provide(appModule));
      return instance;
    }

    /**
     * UserStateRepository is set through injectUserStateRepository, last, after the
     * PreLoginActivity FontApplier, ApiService and user provider.
     */
    private PreLoginActivity injectPreLoginActivity(PreLoginActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      // As in every activity method, the tracker closes the base block before any subclass setter
      // runs.
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      // Own fields use inject* setter names. UserStateRepository also goes to GuestLoginActivity,
      // LoginActivity, QuickLoginFragment and the application.
      PreLoginActivityInjector.injectFontApplier(instance, fontApplierProvider.get());
      PreLoginActivityInjector
        .injectAuthService(instance, ApiService.provide(appModule));
      PreLoginActivityInjector
        .injectUserProvider(instance, UserProvider.provide(appModule));
      PreLoginActivityInjector
        .injectUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      return instance;
    }

    /**
     * The public entry is injectProductDetail rather than an inject overload. FontApplier,
     * ApiService as injectProductService and UserProvider follow the binder.
     */
    private ProductDetailFragment injectProductDetailFragment(
      ProductDetailFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      ProductDetailFragmentInjector
        .injectFontApplier(instance, fontApplierProvider.get());
      ProductDetailFragmentInjector
        .injectProductService(instance, ApiService.provide(appModule));
      ProductDetailFragmentInjector
        .injectUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * This is the only fragment method with no binder call. The AnalyticsTracker reaches this fragment
     * through setAnalyticsTracker, after the FontApplier.
     */
    private BaseProductFragment injectBaseProductFragment(
      BaseProductFragment instance) {
      // Both values here come from the memoized providers, so this method makes no
      // provide(appModule) call.
      BaseProductFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      BaseProductFragmentInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      return instance;
    }

    /**
     * Only the BaseCameraFragmentInjector fields are set here. OcrCameraFragment gets these same
     * two and then more on top.
     */
    private ProductPhotoFragment injectProductPhotoFragment(
      ProductPhotoFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      BaseCameraFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      BaseCameraFragmentInjector.setEventBus(instance, createEventBus());
      return instance;
    }

    /**
     * The LoadingDialog, AlertHelper and ApiService instances each come from their own provide
     * call.
     */
    private QuickLoginFragment injectQuickLoginFragment(
      QuickLoginFragment instance) {
      // Its own setters match LoginActivity's own fields one for one and in the same order:
      // FontApplier, LoadingDialog, AlertHelper, ApiService, UserStateRepository. This fragment
      // gets no BaseActivity block.
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      QuickLoginFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      QuickLoginFragmentInjector
        .setLoadingDialog(instance, LoadingDialog.provide(appModule));
      QuickLoginFragmentInjector
        .setMessageDialog(instance, AlertHelper.provide(appModule));
      QuickLoginFragmentInjector
        .setLogonService(instance, ApiService.provide(appModule));
      QuickLoginFragmentInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      return instance;
    }

    /**
     * Base block, then four own values: FontApplier, LoadingDialog, AlertHelper and ApiService.
     * injectSelectAccountActivity sets the same four, but with the FontApplier last.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      RegisterActivityInjector.injectFontApplier(instance, fontApplierProvider.get());
      RegisterActivityInjector
        .injectLoadingIndicator(instance, LoadingDialog.provide(appModule));
      RegisterActivityInjector
        .injectAlertHelper(instance, AlertHelper.provide(appModule));
      RegisterActivityInjector
        .injectApiService(instance, ApiService.provide(appModule));
      return instance;
    }

    /**
     * ManualSearchFragment wiring without the event bus: ProductCodeFinder, UserProvider,
     * ApiService as setSearchService, then the FontApplier.
     */
    private SearchResultsFragment injectSearchResultsFragment(
      SearchResultsFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      SearchResultsFragmentInjector
        .setProductCodeFinder(instance, ProductCodeFinder.provide(appModule));
      SearchResultsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      SearchResultsFragmentInjector
        .setSearchService(instance, ApiService.provide(appModule));
      SearchResultsFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    private SelectAccountActivity injectSelectAccountActivity(
      SelectAccountActivity instance) {
      BaseActivityInjector.setLoadingOverlay(
        instance,
        LoadingDialog.provide(appModule)
      );
      BaseActivityInjector.setErrorAlert(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setSuccessMessage(
        instance,
        MessageHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      SelectAccountActivityInjector
        .injectLoadingIndicator(instance, LoadingDialog.provide(appModule));
      SelectAccountActivityInjector
        .injectAlertHelper(instance, AlertHelper.provide(appModule));
      SelectAccountActivityInjector
        .injectApiService(instance, ApiService.provide(appModule));
      SelectAccountActivityInjector
        .injectFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * Same shape as injectManualSearchFragment without ProductCodeFinder. The user provider is set after
     * the FontApplier here, not before the ApiService.
     */
    private SettingsFragment injectSettingsFragment(
      SettingsFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      SettingsFragmentInjector
        .setApiService(instance, ApiService.provide(appModule));
      SettingsFragmentInjector
        .setFontApplier(instance, fontApplierProvider.get());
      SettingsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      SettingsFragmentInjector.setEventBus(instance, createEventBus());
      return instance;
    }

    private SplashFragment injectSplashFragment(
      SplashFragment instance) {
      BaseScreenFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      SplashFieldSetter
        .setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    private WelcomeFragment injectWelcomeFragment(
      WelcomeFragment instance) {
      TitledFragmentBinder.bind(instance, analyticsTrackerProvider.get());
      WelcomeFragmentInjector.setFontApplier(instance, fontApplierProvider.get());
      return instance;
    }

    /**
     * Java picks among these overloads by the argument's declared type at compile time. A target
     * held in a variable of a wider declared type resolves to that type's overload, if one exists,
     * and gets that type's wiring. Each overload discards the instance its helper returns.
     */
    @Override
    public void inject(ManualSearchFragment target) {
      injectManualSearchFragment(target);
    }

    @Override
    public void inject(SettingsFragment target) {
      injectSettingsFragment(target);
    }

    @Override
    public void inject(OcrCameraFragment target) {
      injectOcrCameraFragment(target);
    }

    @Override
    public void inject(DistributorSearchFragment target) {
      injectDistributorSearchFragment(target);
    }

    @Override
    public void inject(OcrHelpFragment target) {
      injectOcrHelpFragment(target);
    }

    @Override
    public void inject(EnquiryFragment target) {
      injectEnquiryFragment(target);
    }

    @Override
    public void inject(OrderHistoryDetailsFragment target) {
      injectOrderHistoryDetailsFragment(target);
    }

    @Override
    public void inject(ExpertDetailsFragment target) {
      injectExpertDetailsFragment(target);
    }

    @Override
    public void inject(OrderHistoryFragment target) {
      injectOrderHistoryFragment(target);
    }

    @Override
    public void inject(ExpertHelpFragment target) {
      injectExpertHelpFragment(target);
    }

    @Override
    public void inject(FindDistributorFragment target) {
      injectFindDistributorFragment(target);
    }

    /**
     * This is the name FindITApplication.AppComponent declares for this target, so callers reach
     * this wiring only through injectFindProduct.
     */
    @Override
    public void injectFindProduct(FindProductFragment target) {
      injectFindProductFragment(target);
    }

    @Override
    public void injectProductDetail(ProductDetailFragment target) {
      injectProductDetailFragment(target);
    }

    @Override
    public void inject(GoFragment target) {
      injectGoFragment(target);
    }

    /**
     * Targets passed as BaseProductFragment get only the FontApplier and the tracker; no subclass
     * setters run.
     */
    @Override
    public void inject(BaseProductFragment target) {
      injectBaseProductFragment(target);
    }

    @Override
    public void inject(HomeFragment target) {
      injectHomeFragment(target);
    }

    @Override
    public void inject(ProductPhotoFragment target) {
      injectProductPhotoFragment(target);
    }

    @Override
    public void inject(InstructionsFragment target) {
      injectInstructionsFragment(target);
    }

    @Override
    public void inject(QuickLoginFragment target) {
      injectQuickLoginFragment(target);
    }

    @Override
    public void inject(LegalFragment target) {
      injectLegalFragment(target);
    }

    @Override
    public void inject(SearchResultsFragment target) {
      injectSearchResultsFragment(target);
    }

    @Override
    public void inject(MatrixCameraFragment target) {
      injectMatrixCameraFragment(target);
    }

    @Override
    public void inject(SplashFragment target) {
      injectSplashFragment(target);
    }

    @Override
    public void inject(MatrixHelpFragment target) {
      injectMatrixHelpFragment(target);
    }

    @Override
    public void inject(DistributorDetailWithMapFragment target) {
      injectDistributorDetailWithMapFragment(target);
    }

    @Override
    public void inject(WelcomeFragment target) {
      injectWelcomeFragment(target);
    }

    @Override
    public void inject(DistributorDetailFragment target) {
      injectDistributorDetailFragment(target);
    }

    /**
     * An activity passed here gets only the five base fields, never its own.
     */
    @Override
    public void injectBaseActivity(BaseActivity target) {
      injectBaseActivityFields(target);
    }

    @Override
    public void inject(CountrySelectorActivity target) {
      injectCountrySelectorActivity(target);
    }

    @Override
    public void inject(FindITApplication target) {
      // Injecting the application never calls get() on either memoized provider, so it does not by
      // itself create the tracker or the FontApplier.
      injectFindITApplication(target);
    }

    @Override
    public void inject(ForgottenPasswordActivity target) {
      injectForgottenPasswordActivity(target);
    }

    @Override
    public void inject(GuestLoginActivity target) {
      injectGuestLoginActivity(target);
    }

    @Override
    public void inject(LoginActivity target) {
      injectLoginActivity(target);
    }

    @Override
    public void inject(MainAppActivity target) {
      injectMainAppActivity(target);
    }

    @Override
    public void inject(PreLoginActivity target) {
      injectPreLoginActivity(target);
    }

    @Override
    public void inject(RegisterActivity target) {
      injectRegisterActivity(target);
    }

    @Override
    public void inject(SelectAccountActivity target) {
      injectSelectAccountActivity(target);
    }

    @Override
    public void inject(UserFragment target) {
      injectUserFragment(target);
    }

    /**
     * The about-us and dashboard screens are UserFragments and get the same two fields.
     */
    @Override
    public void inject(AboutUsFragment target) {
      injectUserFragment(target);
    }

    @Override
    public void inject(DashboardFragment target) {
      injectUserFragment(target);
    }
  }
}
