/*
 * Two static setters that hand a GuestLoginActivity its user state repository and font applier
 * from outside the activity, without checking for null.
 */
package com.fentaria.norgrenexpress.ui.activities;

import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import app.interfaces.FontApplier;

/**
 * Sets the fields of {@link GuestLoginActivity}. Each call writes one field directly.
 */
public final class GuestLoginActivityInjector {

    public static void setUserStateRepository(GuestLoginActivity instance, IUserStateRepository userStateRepository) {
        instance.userStateRepository = userStateRepository;
    }

    public static void setFontApplier(GuestLoginActivity instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
