// Stand-in for Firebase Analytics FirebaseAnalytics (needs FirebaseApp and a Google backend); records what it is sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (the real library needs a FirebaseApp set up from
 * google-services and a Google backend, which this build does not have). One instance per
 * application, as in the library; it records the events and screen names it is sent, so they can be
 * read back, and sends nothing anywhere.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private static Context instanceApplication;

    private final List<Event> events = new ArrayList<>();
    private String currentScreenName;
    private String currentScreenClass;

    private FirebaseAnalytics() {
    }

    /**
     * The one instance of the application the context belongs to.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (instance == null || instanceApplication != application) {
            instance = new FirebaseAnalytics();
            instanceApplication = application;
        }
        return instance;
    }

    /**
     * Records an event with a copy of its parameters (null for none).
     */
    public synchronized void logEvent(String name, Bundle params) {
        // Kept only in memory and sent nowhere, unlike Firebase Analytics, which queues the event
        // for upload to Google's servers.
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /**
     * Records the current screen's name and class name; a null class name stands for the
     * activity's class.
     */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreenName = screenName;
        currentScreenClass = screenClassOverride != null
                ? screenClassOverride : activity.getClass().getSimpleName();
    }

    /**
     * The events recorded so far, oldest first.
     */
    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized String getCurrentScreenName() {
        return currentScreenName;
    }

    public synchronized String getCurrentScreenClass() {
        return currentScreenClass;
    }

    /**
     * One logged event.
     */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
