package fragments;

import app.contract.UserProvider;
import app.interfaces.ScreenTracker;
import app.ui.BaseScreenFragment;

/**
 * A screen about the stored user: it receives the font tracker and the user provider. The
 * about-us and dashboard screens extend it; the component injects both through its UserFragment
 * overload.
 */
public abstract class UserFragment extends BaseScreenFragment {

    ScreenTracker tracker;

    UserProvider userProvider;
}
