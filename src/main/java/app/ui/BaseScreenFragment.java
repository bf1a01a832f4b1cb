/*
 * Abstract base for the app's screens, built on a library screen fragment. Each instance gets a
 * fresh random UUID as its id when constructed, keeps a settable title and request code, and
 * remembers its host activity when attached to one that implements HostActivity. Subclasses supply
 * the layout name. The helper methods convert dp to pixels, reach the config repository through
 * the application object and hide the soft keyboard.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import com.fentaria.norgrenexpress.FindITApplication;

import java.util.UUID;

import app.contract.AnalyticsTracker;
import config.ConfigRepository;
import views.HostActivity;
import screens.BaseScreenFragmentLibrary;

/**
 * Represents a screen in the app.
 * It is a fragment.
 */
public abstract class BaseScreenFragment
extends BaseScreenFragmentLibrary {

    /**
     * This class never assigns the tracker; it is injected from outside.
     */
    protected AnalyticsTracker analyticsTracker;

    /**
     * Stays null if the attached activity or context is not a HostActivity, so getNavigationHost
     * can return null.
     */
    private HostActivity host;

    private String uniqueId;
    private int requestCode;

    @Override
    public abstract String getLayoutName();

    @Override
    public boolean allowsBack() { return false; }
    private String title = "Fragment Title";
    public BaseScreenFragment() {
        uniqueId=UUID.randomUUID().toString();
    }
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getRequestCode() {return requestCode;}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HostActivity) {
            host = (HostActivity) activity;
        }
    }

    /**
     * Newer platform versions call this overload, and older ones call the Activity overload. Both
     * assign host the same way, so running both is harmless.
     */
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof HostActivity) {
            host = (HostActivity) context;
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    protected int dpToPx(Integer size) {
        // The result is truncated toward zero by the cast. For example, dpToPx(15) at density 1.5
        // gives 22.5, which becomes 22. A null size throws when unboxed.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    public void handleBack() {}

    public ConfigRepository getConfigRepository() {
        // Needs the fragment to be attached, since getActivity() is null otherwise. The
        // application object must also be the app's own application class for the cast to succeed.
        return ((FindITApplication) getActivity().getApplication()).getConfigRepository();
    }

    protected HostActivity getNavigationHost() {
        return host;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    protected void hideKeyboard() {

        // Any exception is caught and dropped. This includes the NullPointerException when no view
        // has focus, so the call then does nothing.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
