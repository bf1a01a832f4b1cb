/*
 * Navigates between BaseScreenFragmentLibrary screens for one Activity by replacing fragments in a
 * container view, using the platform FragmentManager back stack. navigateTo normally adds a
 * replace transaction under backStackName. For a screen that does not allow back and already has a
 * fragment under that tag, it pops back to that fragment instead. goBack pops one entry; with
 * exactly two entries it clears the stack and shows the earlier screen again. popTo pops to a
 * named entry. The public navigation methods do nothing and return false once the weakly held
 * Activity is gone. currentScreen supplies the outgoing request code to the subclass's animation
 * hook.
 */
package ui.navigation;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.lang.ref.WeakReference;

import screens.BaseScreenFragmentLibrary;
import screens.Navigator;
import screens.ScreenCallback;

public abstract class BaseNavigator implements Navigator {

    /**
     * View id whose contents each transaction replaces.
     */
    protected final int containerId;
    protected final WeakReference<Activity> activityRef;
    /**
     * Screen last shown or restored; it starts empty and is emptied again by popTo.
     */
    protected WeakReference<BaseScreenFragmentLibrary> currentScreen = new WeakReference<>(null);

    protected BaseNavigator(Activity act, int containerId) {
        this.activityRef = new WeakReference<>(act);
        this.containerId = containerId;
    }

    /**
     * Subclass hook that sets custom animations on the transaction; it is called only for animated
     * transitions, before the replace is added.
     */
    protected abstract void setTransitionAnimation(FragmentTransaction trans,
                                                   BaseScreenFragmentLibrary screen,
                                                   int prevScreenRequestCode,
                                                   String backStackName);

    /**
     * A null screen commits no transaction.
     */
    private void performTransaction(FragmentManager fragmentManager, BaseScreenFragmentLibrary screen,
                                    int prevScreenRequestCode, String backStackName, boolean animated) {
        if (screen != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setBreadCrumbTitle(screen.getTitle());

            // Custom animations are applied only when animated is true.
            if (animated) {
                setTransitionAnimation(transaction, screen, prevScreenRequestCode, backStackName);
            }

            // The fragment is tagged with its layout name and the entry with backStackName;
            // tag lookups by entry name work only where the two match.
            transaction.replace(containerId, screen, screen.getLayoutName());
            transaction.addToBackStack(backStackName);
            transaction.commit();

            // Runs the commit at once, so the new fragment can be found by tag and the back stack
            // count is current when navigateTo returns.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean popToRoot(boolean animated) {
        // Works only while the bottom screen was pushed under the entry name "Root", as
        // RootNavigator's constructor does.
        return popTo("Root", animated);
    }

    @Override
    public boolean goBack() {
        Activity activity = activityRef.get();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();

            // The entry just below the top is read before the pop, so its fragment, looked up by
            // the entry name as a tag, can become currentScreen.
            if (fragmentManager.getBackStackEntryCount() > 2) {
                FragmentManager.BackStackEntry backStack = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2);

                fragmentManager.popBackStack();

                BaseScreenFragmentLibrary preScreen = backStack != null ? (BaseScreenFragmentLibrary) fragmentManager.findFragmentByTag(backStack.getName()) : null;
                currentScreen = new WeakReference<>(preScreen);
            } else if (fragmentManager.getBackStackEntryCount() == 2) {
                FragmentManager.BackStackEntry backStack = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2);
                BaseScreenFragmentLibrary preScreen = backStack != null ? (BaseScreenFragmentLibrary) fragmentManager.findFragmentByTag(backStack.getName()) : null;

                if (preScreen != null) {
                    // Request code 0 is set before the transaction, so the subclass hook can pick
                    // its animation from it.
                    preScreen.setRequestCode(0);
                }
                if (preScreen != null) {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and does so
                    // immediately.
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    navigateTo(preScreen, preScreen.getLayoutName(), false, true);
                }
            } else {
                // first level screen
                activity.moveTaskToBack(true);
            }
            // True whenever the Activity is still alive, whichever branch ran.
            return true;
        }
        return false;
    }

    @Override
    public boolean navigateTo(BaseScreenFragmentLibrary screen, String backStackName, boolean isRoot, boolean animated) {
        Activity activity = activityRef.get();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseScreenFragmentLibrary preScreen = null;

            // A null name defaults to the layout name, which is also the tag performTransaction
            // gives the fragment.
            if (backStackName == null) {
                backStackName = screen.getLayoutName();
            }

            if (isRoot) {
                // This pop is queued before the replace, and executePendingTransactions in
                // performTransaction runs both in order, so the new screen lands directly above
                // "Root".
                fragmentManager.popBackStack("Root", 0);
            } else if (!screen.allowsBack()) {
                // look for an existing screen with this tag
                preScreen = (BaseScreenFragmentLibrary) fragmentManager.findFragmentByTag(backStackName);
            }

            // An existing fragment is reused by popping to its entry instead of pushing another
            // copy.
            if (preScreen == null) {
                // request code of the current screen, -1 if there is none
                int prevScreenRequestCode = currentScreen.get() != null ? currentScreen.get().getRequestCode() : -1;
                currentScreen = new WeakReference<>(screen);
                performTransaction(fragmentManager, screen, prevScreenRequestCode, backStackName, animated);
            } else {
                currentScreen = new WeakReference<>(preScreen);
                // Flag 0 keeps the named entry and pops only the entries above it; the pop is
                // queued, not run at once.
                fragmentManager.popBackStack(backStackName, 0);
            }
            return true;
        }
        return false;
    }

    public boolean popTo(String backStackName, boolean animated) {
        return popToWithCallback(backStackName, animated, null);
    }

    public boolean popToWithCallback(String backStackName, boolean animated, ScreenCallback callback) {
        Activity activity = activityRef.get();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();

            // Before popping, the callback receives the fragment tagged with the first entry from
            // the bottom whose name matches, ignoring case.
            if (callback != null) {
                FragmentManager.BackStackEntry backStack = null;
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                    if (entry != null && entry.getName().equalsIgnoreCase(backStackName)) {
                        backStack = entry;
                        break;
                    }
                }
                if (backStack != null) {
                    callback.onFound(fragmentManager.findFragmentByTag(backStack.getName()));
                }
            }

            fragmentManager.popBackStack(backStackName, 0);
            // Cleared so that the next navigateTo passes -1 as the previous request code.
            currentScreen = new WeakReference<>(null);
            return true;
        }
        return false;
    }
}
