package com.fentaria.norgrenexpress.ui.activities;

import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import app.interfaces.FontApplier;

/**
 * Sets the fields of {@link GuestLoginActivity}. Each call writes one field directly.
 */
public final class GuestLoginActivityInjector {

    public static void setUserStateRepository(GuestLoginActivity instance, IUserStateRepository userStateRepository) {
        instance.loginRepository = userStateRepository;
    }

    public static void setTracker(GuestLoginActivity instance, FontApplier tracker) {
        instance.styler = tracker;
    }
}
