package fragments;

/**
 * The status of a main-app screen, the type of models.mainAppFragment.fragmentStatus. Nothing
 * in the app reads or writes a status yet, so no constants are declared.
 */
public enum FragmentStatus {
}
