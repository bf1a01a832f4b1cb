package common;

/**
 * The outcome of a runtime permission request made through the activity's requestPermission
 * methods.
 */
public interface PermissionListener {

    /** Every requested permission was granted. */
    void onPermissionGranted(String[] permissions, int requestCode);

    /** At least one requested permission was refused. */
    void onPermissionDenied(String[] permissions, int requestCode);

    /**
     * A permission was refused with "don't ask again", so asking again shows nothing. Called after
     * onPermissionDenied; unless overridden, nothing more is done.
     */
    default void onPermissionPermanentlyDenied(String[] permissions, int requestCode) {
    }

    /**
     * The user refused the permission before: explain why it is needed, then ask again (or not).
     */
    void showPermissionRationale(String permission, int requestCode);
}
