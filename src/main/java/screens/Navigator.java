package screens;

/**
 * Moves between screens in an activity's content area. Implemented by
 * {@link ui.navigation.BaseNavigator}.
 */
public interface Navigator {

    /**
     * Shows a screen.
     * @param screen            the screen
     * @param backStackName back-stack name of the step; the screen's layout name when null
     * @param isRoot            whether the back stack is first cleared down to the root screen
     * @param animated          whether the change is animated
     * @return false when the activity is gone
     */
    boolean navigateTo(BaseScreenFragmentLibrary screen, String backStackName, boolean isRoot, boolean animated);

    /**
     * Goes back one screen.
     * @return false when the activity is gone
     */
    boolean goBack();

    /**
     * Goes back to the root screen.
     * @return false when the activity is gone
     */
    boolean popToRoot(boolean animated);
}
