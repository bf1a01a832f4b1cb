/*
 * Starts the app process: builds the dependency component, fills this object's repository fields
 * from it, makes sure a random key is stored, and then configures and refreshes the Realm data
 * sources with that key before it schedules a daily sync alarm. onCreate fixes the order of these
 * steps: injection must come before initDataSources uses the injected managers, and initQlassified
 * must store the key before the user realm reads it. The locale is applied when the base context
 * is attached and again on each configuration change. The nested AppComponent lists the screens
 * that other classes inject through getComponent.
 */
package com.fentaria.norgrenexpress;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.fentaria.norgrenexpress.models.repositories.IProductRepository;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;
import com.fentaria.norgrenexpress.models.repositories.realm.IProductsRealmManager;
import com.fentaria.norgrenexpress.models.repositories.realm.IUserRealmManager;
import com.fentaria.norgrenexpress.services.DataSyncAlarmReceiver;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.CountrySelectorActivity;
import com.fentaria.norgrenexpress.ui.activities.ForgottenPasswordActivity;
import com.fentaria.norgrenexpress.ui.activities.GuestLoginActivity;
import com.fentaria.norgrenexpress.ui.activities.LoginActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.fentaria.norgrenexpress.ui.activities.PreLoginActivity;
import com.fentaria.norgrenexpress.ui.activities.RegisterActivity;
import com.fentaria.norgrenexpress.ui.activities.SelectAccountActivity;
import com.q42.qlassified.Qlassified;
import com.q42.qlassified.Storage.QlassifiedSharedPreferencesService;

import localization.LocaleHelper;

import io.realm.Realm;

import fragments.AboutUsFragment;
import fragments.SettingsFragment;
import app.camera.MatrixCameraFragment;
import app.camera.SplashFragment;
import fragments.DashboardFragment;
import app.camera.WelcomeFragment;
import app.camera.OcrCameraFragment;
import app.camera.DistributorSearchFragment;
import app.camera.OcrHelpFragment;
import app.camera.EnquiryFragment;
import app.camera.OrderHistoryDetailsFragment;
import app.camera.ExpertDetailsFragment;
import app.camera.OrderHistoryFragment;
import app.camera.ExpertHelpFragment;
import app.camera.FindDistributorFragment;
import app.camera.ProductDetailFragment;
import app.camera.FindProductFragment;
import app.camera.GoFragment;
import app.camera.BaseProductFragment;
import app.camera.HomeFragment;
import app.camera.ProductPhotoFragment;
import app.camera.QuickLoginFragment;
import app.camera.InstructionsFragment;
import app.camera.SearchResultsFragment;
import app.camera.LegalFragment;
import app.camera.DistributorDetailFragment;
import app.camera.DistributorDetailWithMapFragment;
import app.camera.MatrixHelpFragment;
import fragments.ManualSearchFragment;
import fragments.UserFragment;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import config.ConfigRepository;
import config.Constants;

import dagger.Component;

import modules.AppModule;

public class FindITApplication extends Application {
    /**
     * Stays null until getConfigRepository is first called.
     */
    private ConfigRepository configRepository;
    /**
     * Null until onCreate builds it, so screens can reach it through getComponent only after the
     * application has been created.
     */
    public AppComponent component;

    /**
     * This field and the three below are set by inject(this) in onCreate and are null before that
     * call.
     */
    @Inject
    IProductRepository productRepository;

    @Inject
    IUserRealmManager userRealmManager;

    @Inject
    IProductsRealmManager productsRealmManager;

    @Inject
    IUserStateRepository userStateRepository;

    public AppComponent getComponent() {
        return component;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the chosen locale before it reaches super, so resources
        // of the application resolve in that locale.
        super.attachBaseContext(LocaleHelper.applyLocale(base));
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * The steps run in a fixed order: Realm itself, the user realm with the stored key, the user
     * state migration, and then the product realm. The product data is cleared on every start
     * after the bundled copy step, and performUpgrade runs last.
     */
    public void initDataSources()
    {
        // Initialise Realm
        Realm.init(getBaseContext());

        // The argument is the string that initQlassified stored under the same constant.
        userRealmManager.configureUserRealm(Qlassified.Service.getString(Constants.QLASSIFIED_KEY));

        // Runs after the user realm is configured and before any product realm work.
        userStateRepository.runMigration();

        productsRealmManager.configureRealm();

        productsRealmManager.copyBundledRealm(this, false);

        productRepository.deleteAll();

        productsRealmManager.performUpgrade(this, true);
    }

    public ConfigRepository getConfigRepository() {
        // The repository is created on the first call with the application context and reused on
        // later calls.
        if(configRepository == null){
            configRepository = new ConfigRepository(getApplicationContext());
        }
        return configRepository;
    }


    public void initQlassified() {
        Qlassified.Service.start(this);
        // The storage service must be set before the key lookup below, because the lookup and the
        // put both go through it.
        Qlassified.Service.setStorageService(new QlassifiedSharedPreferencesService(this, Constants.QLASSIFIED_KEY));
        // Generate and store a random key on first run
        if(Qlassified.Service.getString(Constants.QLASSIFIED_KEY) == null) {
            // A UUID string has 36 characters in 8-4-4-4-12 groups, so the first 32 characters
            // keep all four hyphens and 28 hex digits, and they drop the last four hex digits.
            String randomGuid = UUID.randomUUID().toString().substring(0,32);
            Qlassified.Service.put(Constants.QLASSIFIED_KEY, randomGuid);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the application's resources to the system locale, so
        // the locale is applied again here.
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The module receives this application, so bindings that need a Context can get it from
        // the module.
        component = com.fentaria.norgrenexpress.AppComponent.builder().appModule(new AppModule(this)).build();
        getComponent().inject(this);
        // The device locale is recorded once per process, before any screen can apply a different
        // one.
        LocaleHelper.systemLocale = LocaleHelper.getSystemLocale();

        initQlassified();

        initDataSources();

        scheduleDataSync();
    }

    /**
     * Sets the daily alarm whose receiver starts the incremental product sync service. Setting it
     * again at the next start replaces the pending one.
     */
    public void scheduleDataSync() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same receiver intent give the same PendingIntent on each call,
        // and FLAG_UPDATE_CURRENT reuses it instead of creating a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, DataSyncAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME does not wake the device. The first run is one day after now; for
        // example, an elapsed time of 5,000 ms gives a first trigger at 86,405,000 ms. The system
        // may shift each inexact repeat to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    @Singleton
    @Component(modules = {AppModule.class})
    public interface AppComponent {
        void inject(AboutUsFragment injectionTarget);
        void inject(SplashFragment injectionTarget);
        void inject(DashboardFragment injectionTarget);
        void inject(OrderHistoryDetailsFragment injectionTarget);
        void injectProductDetail(ProductDetailFragment injectionTarget);
        void inject(ProductPhotoFragment injectionTarget);

        void inject(HomeFragment injectionTarget);
        void inject(DistributorSearchFragment injectionTarget);
        void injectFindProduct(FindProductFragment injectionTarget);
        void inject(GoFragment injectionTarget);
        void inject(InstructionsFragment injectionTarget);
        void inject(LegalFragment injectionTarget);
        void inject(OrderHistoryFragment injectionTarget);
        void inject(EnquiryFragment injectionTarget);
        void inject(BaseProductFragment injectionTarget);
        void inject(final SearchResultsFragment injectionTarget);
        void inject(final FindDistributorFragment injectionTarget);
        void inject(final DistributorDetailFragment injectionTarget);
        void inject(final SettingsFragment injectionTarget);
        void inject(final ExpertDetailsFragment injectionTarget);

        void inject(ExpertHelpFragment injectionTarget);
        void inject(OcrCameraFragment injectionTarget);
        void inject(OcrHelpFragment injectionTarget);
        void inject(MatrixCameraFragment injectionTarget);
        void inject(MatrixHelpFragment injectionTarget);
        void inject(DistributorDetailWithMapFragment injectionTarget);
        void inject(ManualSearchFragment injectionTarget);
        void inject(UserFragment injectionTarget);

        void injectBaseActivity(BaseActivity injectionTarget);


        void inject(MainAppActivity injectionTarget);
        void inject(WelcomeFragment injectionTarget);
        void inject(LoginActivity injectionTarget);

        // onCreate calls this method to fill the four repository fields above.
        void inject(FindITApplication injectionTarget);
        void inject(PreLoginActivity injectionTarget);
        void inject(RegisterActivity injectionTarget);
        void inject(GuestLoginActivity injectionTarget);
        void inject(ForgottenPasswordActivity injectionTarget);
        void inject(CountrySelectorActivity injectionTarget);
        void inject(SelectAccountActivity injectionTarget);

        void inject(QuickLoginFragment injectionTarget);
    }


}
