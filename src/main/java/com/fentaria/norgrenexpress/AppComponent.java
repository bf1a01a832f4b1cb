package com.fentaria.norgrenexpress;

import app.contract.AnalyticsTracker;

import app.ui.FragmentPresenterBinder;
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
import fragments.InjectionTargetA0Injector;
import fragments.InjectionTargetA1Injector;
import app.camera.MatrixCameraFragment;
import app.camera.SplashFragment;
import app.camera.MatrixCameraFieldSetter;
import app.camera.SplashFieldSetter;
import app.camera.MatrixHelpFragment;
import app.camera.WelcomeFragment;
import app.camera.ViewHelperInjector0;
import app.camera.ViewHelperInjector1;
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
import app.camera.CameraSearchFragmentInjector;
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
import fragments.InjectionTargetAInjector;
import app.camera.DistributorDetailFragment;
import app.camera.DistributorDetailFieldSetter;
import app.camera.DistributorDetailFragment2;
import app.camera.DistributorDetailFragmentInjector;
import app.camera.ExpertDetailsFragment;
import app.camera.ExpertDetailsFragmentInjector;
import app.camera.ExpertHelpFragment;
import app.camera.ExpertHelpFragmentInjector;
import app.camera.FindDistributorFragmentInjector;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import modules.AlertHelper;
import modules.ApiService;
import modules.AppModule;
import modules.AuthService;
import modules.ConfigProvider;
import modules.DotsController;
import modules.EnquiryRepository;
import modules.EventBusProvider;
import modules.Navigator;
import modules.PrefsProvider;
import modules.ProductRepository;
import modules.ProductsRealmManager;
import modules.ResourceFinder;
import modules.SessionProvider;
import modules.UserProvider;
import modules.UserRealmManager;
import modules.UserStateRepository;
import modules.ViewHelper;

import app.interfaces.ScreenTracker;

/**
 * Entry point for building the FindITApplication.AppComponent. Callers only ever see the
 * interface. AppComponentImpl stays private, and the only way to reach it is builder() followed by
 * build().
 */
public final class AppComponent {
  /**
   * Creates a builder for the {@link FindITApplication.AppComponent} component.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Builder for {@link FindITApplication.AppComponent}.
   */
  public static final class AppComponentBuilder {

    /**
     * Stays null until appModule(...) is called. build() refuses to create a component while it is
     * null.
     */
    private AppModule appModule;

    /**
     * Private, so AppComponent.builder() is the only way to get a builder.
     */
    private AppComponentBuilder() {
    }

    /**
     * Sets the application module; it must not be null.
     */
    public AppComponentBuilder appModule(AppModule appModule) {
      // A null module is rejected here, at the call, instead of surfacing later in build().
      // Calling this twice keeps only the second module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Creates the component. The {@link AppModule} must have been set before.
     */
    public FindITApplication.AppComponent build() {
      // This covers the case the setter cannot catch: appModule(...) was never called at all.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Every build() makes a new component. Two builds from one builder share the same AppModule
      // but get separate tracker suppliers.
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Each public inject(target) overload hands the target to a private injectX method. That method
   * writes the target's fields in place and returns the same object. Only two dependencies are
   * held in fields. Everything else is requested from its X.provide(appModule) call again on every
   * injection.
   */
  private static final class AppComponentImpl implements FindITApplication.AppComponent {
    private final AppComponentImpl self = this;

    /**
     * Provider of the ScreenTracker. Targets receive it under several setter names (setTracker,
     * setViewHelper, setPresenter, setViewStyler, injectPresenter), but every one of those calls
     * passes prefsProvider.get(). It is assigned once, in initProviders.
     */
    private Provider<ScreenTracker> prefsProvider;

    /**
     * Provider of the EventTracker. It goes to FragmentPresenterBinder, TitledFragmentBinder,
     * BaseActivityInjector.setAnalyticsTracker and BaseProductFragmentInjector.setAnalytics. It is
     * assigned once, in initProviders.
     */
    private Provider<AnalyticsTracker> sessionProvider;

    /**
     * Every provide(...) call in the injectX methods reads this field, so it must be set before
     * any inject call.
     */
    private final AppModule appModule;

    private AppComponentImpl(AppModule appModuleParam) {

      // initProviders takes the parameter rather than this field. Still, the field has to be
      // assigned within the constructor, before the component can be handed out and injected.
      this.appModule = appModuleParam;

      // The two suppliers are created once, here. All injections performed by this component reuse
      // them.
      initProviders(appModuleParam);
    }

    /**
     * Every call constructs a new EventBusModule and asks EventBusProvider for a bus from it. Each
     * target that takes an event bus therefore receives the result of its own call, not a value
     * kept by the component.
     */
    private EventBus createHelper() {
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
      this.sessionProvider = DoubleCheck
        .provider(SessionProvider.provide(appModuleParam));
      this.prefsProvider = DoubleCheck
        .provider(PrefsProvider.provide(appModuleParam));
    }

    /**
     * Presenter binding with the EventTracker comes first, then the ScreenTracker and the user
     * provider.
     */
    private UserFragment injectUserFragment(
      UserFragment instance) {
      // In the fragment methods that bind, this step always comes before the fragment's own
      // setters.
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      InjectionTargetAInjector.setTracker(instance, prefsProvider.get());
      InjectionTargetAInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * These five BaseActivityInjector setters are repeated, in this same order, at the top of
     * every activity injection method below. A change to what BaseActivity receives has to be made
     * in each of those methods as well.
     */
    private BaseActivity injectBaseActivityFields(BaseActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      return instance;
    }

    /**
     * Base-class fields are set first, then the CountrySelectorActivity fields. ApiService is
     * requested twice, once for each level, and each request is its own provide call.
     */
    private CountrySelectorActivity injectCountrySelectorActivity(
      CountrySelectorActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      CountrySelectorActivityInjector
        .setTracker(instance, prefsProvider.get());
      CountrySelectorActivityInjector
        .setApiService(instance, ApiService.provide(appModule));
      CountrySelectorActivityInjector
        .setEnquiryRepository(
          instance,
          EnquiryRepository.provide(appModule)
        );
      CountrySelectorActivityInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * The event bus comes from createHelper(), so this fragment gets the bus from its own
     * EventBusModule.
     */
    private DistributorDetailFragment injectDistributorDetailFragment(
      DistributorDetailFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      DistributorDetailFieldSetter
        .setTracker(instance, prefsProvider.get());
      DistributorDetailFieldSetter.setEventBus(instance, createHelper());
      return instance;
    }

    /**
     * The ScreenTracker arrives through setViewHelper and the bus through createHelper(), after
     * presenter binding.
     */
    private DistributorDetailFragment2 injectDistributorInfoFragment(
      DistributorDetailFragment2 instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      DistributorDetailFragmentInjector
        .setViewHelper(instance, prefsProvider.get());
      DistributorDetailFragmentInjector
        .setEventBus(instance, createHelper());
      return instance;
    }

    private DistributorSearchFragment injectDistributorSearchFragment(
      DistributorSearchFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      DistributorSearchFragmentInjector
        .setViewHelper(instance, prefsProvider.get());
      DistributorSearchFragmentInjector.setEventBus(instance, createHelper());
      DistributorSearchFragmentInjector
        .setApiService(instance, EnquiryRepository.provide(appModule));
      DistributorSearchFragmentInjector
        .setResourceFinder(instance, ResourceFinder.provide(appModule));
      DistributorSearchFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    private EnquiryFragment injectEnquiryFragment(
      EnquiryFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      EnquiryFragmentInjector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      EnquiryFragmentInjector
        .setViewStyler(instance, prefsProvider.get());
      EnquiryFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    private ExpertDetailsFragment injectExpertDetailsFragment(
      ExpertDetailsFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      ExpertDetailsFragmentInjector
        .setViewStyler(instance, prefsProvider.get());
      ExpertDetailsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      ExpertDetailsFragmentInjector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      return instance;
    }

    private ExpertHelpFragment injectExpertHelpFragment(
      ExpertHelpFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      ExpertHelpFragmentInjector
        .setViewStyler(instance, prefsProvider.get());
      return instance;
    }

    /**
     * This fragment uses TitledFragmentBinder rather than FragmentPresenterBinder. The same
     * applies to FindProductFragment, GoFragment and WelcomeFragment.
     */
    private FindDistributorFragment injectFindDistributorFragment(
      FindDistributorFragment instance) {
      TitledFragmentBinder.bind(instance, sessionProvider.get());
      FindDistributorFragmentInjector
        .setPresenter(instance, prefsProvider.get());
      return instance;
    }

    private FindProductFragment injectFindProductFragment(FindProductFragment instance) {
      TitledFragmentBinder.bind(instance, sessionProvider.get());
      FindProductFragmentInjector
        .injectPresenter(instance, prefsProvider.get());
      return instance;
    }

    /**
     * The application takes none of the suppliers. All four of its fields come straight from
     * provide(appModule) calls.
     */
    private FindITApplication injectFindITApplication(FindITApplication instance) {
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
     * ApiService, AuthService and AlertHelper are each requested twice: once for the BaseActivity
     * fields and again for the ForgottenPasswordActivity fields.
     */
    private ForgottenPasswordActivity injectForgottenPasswordActivity(
      ForgottenPasswordActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      ForgottenPasswordActivityInjector
        .setTracker(instance, prefsProvider.get());
      ForgottenPasswordActivityInjector
        .setApiService(instance, ApiService.provide(appModule));
      ForgottenPasswordActivityInjector
        .setAuthService(instance, AuthService.provide(appModule));
      ForgottenPasswordActivityInjector
        .setAlertHelper(instance, AlertHelper.provide(appModule));
      ForgottenPasswordActivityInjector
        .setEnquiryRepository(
          instance,
          EnquiryRepository.provide(appModule)
        );
      return instance;
    }

    private GoFragment injectGoFragment(GoFragment instance) {
      TitledFragmentBinder.bind(instance, sessionProvider.get());
      GoFragmentInjector.setPresenter(instance, prefsProvider.get());
      return instance;
    }

    private GuestLoginActivity injectGuestLoginActivity(
      GuestLoginActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      GuestLoginActivityInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      GuestLoginActivityInjector.setTracker(instance, prefsProvider.get());
      return instance;
    }

    /**
     * The bus from createHelper() is passed to setTracker. The ScreenTracker goes to setPresenter.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      HomeFragmentInjector.setPresenter(instance, prefsProvider.get());
      HomeFragmentInjector.setTracker(instance, createHelper());
      return instance;
    }

    private InstructionsFragment injectInstructionsFragment(
      InstructionsFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      InstructionsFragmentInjector
        .setDotsController(instance, DotsController.provide(appModule));
      InstructionsFragmentInjector
        .setTracker(instance, prefsProvider.get());
      return instance;
    }

    private LegalFragment injectLegalFragment(
      LegalFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      LegalFragmentInjector.setTracker(instance, prefsProvider.get());
      LegalFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * As with the other activities, the base fields come first. LoginActivity then receives its
     * own ApiService, AuthService, EnquiryRepository and UserStateRepository, each from a separate
     * provide call.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      LoginActivityInjector.setTracker(instance, prefsProvider.get());
      LoginActivityInjector
        .setApiService(instance, ApiService.provide(appModule));
      LoginActivityInjector
        .setAuthService(instance, AuthService.provide(appModule));
      LoginActivityInjector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      LoginActivityInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      return instance;
    }

    /**
     * This activity receives the most dependencies, including the Navigator, ViewHelper and
     * ResourceFinder that no other activity here gets. The event bus is set last, from its own
     * createHelper() call.
     */
    private MainAppActivity injectMainAppActivity(MainAppActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      MainAppActivityInjector.injectViewHelper(instance, prefsProvider.get());
      MainAppActivityInjector
        .injectDialogController(instance, AuthService.provide(appModule));
      MainAppActivityInjector
        .injectNoticeDialog(instance, Navigator.provide(appModule));
      MainAppActivityInjector
        .injectResultsDialog(instance, ViewHelper.provide(appModule));
      MainAppActivityInjector
        .injectAuthService(
          instance,
          EnquiryRepository.provide(appModule)
        );
      MainAppActivityInjector
        .injectResourceFinder(instance, ResourceFinder.provide(appModule));
      MainAppActivityInjector
        .injectUserStore(instance, UserProvider.provide(appModule));
      MainAppActivityInjector.injectSessionManager(instance, createHelper());
      return instance;
    }

    /**
     * Presenter binding comes first. After it the fragment gets config, user, repository, tracker
     * and event bus, each from a separate call.
     */
    private ManualSearchFragment injectInjectionTargetA0(
      ManualSearchFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      InjectionTargetA0Injector
        .setConfigProvider(instance, ConfigProvider.provide(appModule));
      InjectionTargetA0Injector
        .setUserProvider(instance, UserProvider.provide(appModule));
      InjectionTargetA0Injector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      InjectionTargetA0Injector
        .setTracker(instance, prefsProvider.get());
      InjectionTargetA0Injector.setEventBus(instance, createHelper());
      return instance;
    }

    private MatrixCameraFragment injectMatrixCameraFragment(
      MatrixCameraFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      MatrixCameraFieldSetter
        .setTracker(instance, prefsProvider.get());
      MatrixCameraFieldSetter
        .setProductSearcher(
          instance,
          EnquiryRepository.provide(appModule)
        );
      MatrixCameraFieldSetter
        .setUserProvider(instance, UserProvider.provide(appModule));
      MatrixCameraFieldSetter.setEventBus(instance, createHelper());
      return instance;
    }

    private MatrixHelpFragment injectMatrixHelpFragment(
      MatrixHelpFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      ViewHelperInjector0.setViewHelper(instance, prefsProvider.get());
      return instance;
    }

    /**
     * The CameraSearchFragmentInjector setters run first, exactly as in
     * injectProductPhotoFragment. After them the ScreenTracker is passed a second time, through
     * OcrCameraFragmentInjector.setViewHelper. Both values come from prefsProvider.
     */
    private OcrCameraFragment injectOcrCameraFragment(
      OcrCameraFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      CameraSearchFragmentInjector.setPresenter(instance, prefsProvider.get());
      CameraSearchFragmentInjector.setBus(instance, createHelper());
      OcrCameraFragmentInjector
        .setOcrService(instance, EnquiryRepository.provide(appModule));
      OcrCameraFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      OcrCameraFragmentInjector
        .setViewHelper(instance, prefsProvider.get());
      return instance;
    }

    private OcrHelpFragment injectOcrHelpFragment(
      OcrHelpFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      OcrHelpFragmentInjector
        .setViewStyler(instance, prefsProvider.get());
      return instance;
    }

    /**
     * OrderHistoryFragment below receives the same five dependencies in the same order. Keep the
     * two methods in step when either changes.
     */
    private OrderHistoryDetailsFragment injectOrderHistoryDetailsFragment(
      OrderHistoryDetailsFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      OrderHistoryDetailsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      OrderHistoryDetailsFragmentInjector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      OrderHistoryDetailsFragmentInjector
        .setEventRegistrar(instance, createHelper());
      OrderHistoryDetailsFragmentInjector
        .setViewStyler(instance, prefsProvider.get());
      OrderHistoryDetailsFragmentInjector
        .setResourceFinder(instance, ResourceFinder.provide(appModule));
      return instance;
    }

    private OrderHistoryFragment injectOrderHistoryFragment(
      OrderHistoryFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      OrderHistoryFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      OrderHistoryFragmentInjector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      OrderHistoryFragmentInjector
        .setEventRegistrar(instance, createHelper());
      OrderHistoryFragmentInjector
        .setViewStyler(instance, prefsProvider.get());
      OrderHistoryFragmentInjector
        .setResourceFinder(instance, ResourceFinder.provide(appModule));
      return instance;
    }

    /**
     * UserStateRepository is set through injectUserStateRepository, last, after the
     * PreLoginActivity tracker, repository and user provider.
     */
    private PreLoginActivity injectPreLoginActivity(PreLoginActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      PreLoginActivityInjector.injectViewHelper(instance, prefsProvider.get());
      PreLoginActivityInjector
        .injectAuthService(instance, EnquiryRepository.provide(appModule));
      PreLoginActivityInjector
        .injectUserStore(instance, UserProvider.provide(appModule));
      PreLoginActivityInjector
        .injectUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      return instance;
    }

    private ProductDetailFragment injectProductDetailFragment(
      ProductDetailFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      ProductDetailFragmentInjector
        .injectPresenter(instance, prefsProvider.get());
      ProductDetailFragmentInjector
        .injectProductService(instance, EnquiryRepository.provide(appModule));
      ProductDetailFragmentInjector
        .injectUserProvider(instance, UserProvider.provide(appModule));
      return instance;
    }

    /**
     * This is the only fragment method with no binder call. The EventTracker reaches this fragment
     * through setAnalytics, after the presenter.
     */
    private BaseProductFragment injectBaseProductFragment(
      BaseProductFragment instance) {
      BaseProductFragmentInjector
        .setPresenter(instance, prefsProvider.get());
      BaseProductFragmentInjector
        .setAnalytics(instance, sessionProvider.get());
      return instance;
    }

    /**
     * Only the CameraSearchFragmentInjector fields are set here. OcrCameraFragment gets these same
     * two and then more on top.
     */
    private ProductPhotoFragment injectProductPhotoFragment(
      ProductPhotoFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      CameraSearchFragmentInjector.setPresenter(instance, prefsProvider.get());
      CameraSearchFragmentInjector.setBus(instance, createHelper());
      return instance;
    }

    /**
     * The ApiService, AuthService and EnquiryRepository instances go to setters named for other
     * roles. Each comes from its own provide call.
     */
    private QuickLoginFragment injectQuickLoginFragment(
      QuickLoginFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      QuickLoginFragmentInjector
        .setTracker(instance, prefsProvider.get());
      QuickLoginFragmentInjector
        .setLoadingDialog(instance, ApiService.provide(appModule));
      QuickLoginFragmentInjector
        .setMessageDialog(instance, AuthService.provide(appModule));
      QuickLoginFragmentInjector
        .setLogonService(instance, EnquiryRepository.provide(appModule));
      QuickLoginFragmentInjector
        .setUserStateRepository(
          instance,
          UserStateRepository.provide(appModule)
        );
      return instance;
    }

    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      RegisterActivityInjector.injectScreenTracker(instance, prefsProvider.get());
      RegisterActivityInjector
        .injectLoadingIndicator(instance, ApiService.provide(appModule));
      RegisterActivityInjector
        .injectAlertHelper(instance, AuthService.provide(appModule));
      RegisterActivityInjector
        .injectApiService(instance, EnquiryRepository.provide(appModule));
      return instance;
    }

    private SearchResultsFragment injectSearchResultsFragment(
      SearchResultsFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      SearchResultsFragmentInjector
        .setConfigProvider(instance, ConfigProvider.provide(appModule));
      SearchResultsFragmentInjector
        .setUserProvider(instance, UserProvider.provide(appModule));
      SearchResultsFragmentInjector
        .setSearchService(instance, EnquiryRepository.provide(appModule));
      SearchResultsFragmentInjector
        .setTracker(instance, prefsProvider.get());
      return instance;
    }

    private SelectAccountActivity injectSelectAccountActivity(
      SelectAccountActivity instance) {
      BaseActivityInjector.setApiService(
        instance,
        ApiService.provide(appModule)
      );
      BaseActivityInjector.setAuthService(
        instance,
        AuthService.provide(appModule)
      );
      BaseActivityInjector.setAlertHelper(
        instance,
        AlertHelper.provide(appModule)
      );
      BaseActivityInjector.setProductsRealmManager(
        instance,
        ProductsRealmManager.provide(appModule)
      );
      BaseActivityInjector
        .setAnalyticsTracker(instance, sessionProvider.get());
      SelectAccountActivityInjector
        .injectLoadingIndicator(instance, ApiService.provide(appModule));
      SelectAccountActivityInjector
        .injectAlertHelper(instance, AuthService.provide(appModule));
      SelectAccountActivityInjector
        .injectApiService(instance, EnquiryRepository.provide(appModule));
      SelectAccountActivityInjector
        .injectScreenTracker(instance, prefsProvider.get());
      return instance;
    }

    /**
     * Same shape as injectInjectionTargetA0 without ConfigProvider. The repository is set before
     * the tracker here, not after it.
     */
    private SettingsFragment injectInjectionTargetA1(
      SettingsFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      InjectionTargetA1Injector
        .setEnquiryRepository(instance, EnquiryRepository.provide(appModule));
      InjectionTargetA1Injector
        .setTracker(instance, prefsProvider.get());
      InjectionTargetA1Injector
        .setUserProvider(instance, UserProvider.provide(appModule));
      InjectionTargetA1Injector.setEventBus(instance, createHelper());
      return instance;
    }

    private SplashFragment injectSplashFragment(
      SplashFragment instance) {
      FragmentPresenterBinder.bind(instance, sessionProvider.get());
      SplashFieldSetter
        .setTracker(instance, prefsProvider.get());
      return instance;
    }

    private WelcomeFragment injectWelcomeFragment(
      WelcomeFragment instance) {
      TitledFragmentBinder.bind(instance, sessionProvider.get());
      ViewHelperInjector1.setViewHelper(instance, prefsProvider.get());
      return instance;
    }

    /**
     * Injection works on target in place. The returned instance is dropped.
     */
    @Override
    public void inject(ManualSearchFragment target) {
      injectInjectionTargetA0(target);
    }

    @Override
    public void inject(SettingsFragment target) {
      injectInjectionTargetA1(target);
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
    public void inject(DistributorDetailFragment2 target) {
      injectDistributorInfoFragment(target);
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

    /**
     * The application is injected through FindITApplicationFieldInjector, which writes its fields
     * directly.
     */
    @Override
    public void inject(FindITApplication target) {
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

    /**
     * Like every overload, this one goes by declared type. A subclass of UserFragment passed
     * through a UserFragment variable gets only the fields set in injectUserFragment.
     */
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
