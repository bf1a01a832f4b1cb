/*
 * Navigator that pushes its root screen without animation, under the entry name "Root", during
 * construction. Its animation hook picks animators by the incoming screen's request code: 0, 3 and
 * 4 each select a fixed pair, and any other code uses the slide_in_right and slide_out_left pair.
 */
package ui.navigation;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.fentaria.norgrenexpress.R;

import app.ui.BaseScreenFragment;
import screens.BaseScreenFragmentLibrary;

public class RootNavigator extends BaseNavigator {

    public RootNavigator(Activity act, int containerId, BaseScreenFragment root) {
        super(act, containerId);
        navigateTo(root, "Root", false, false);
    }

    @Override
    protected void setTransitionAnimation(FragmentTransaction trans, BaseScreenFragmentLibrary screen, int prevScreenRequestCode, String backStackName) {
        if (screen.getRequestCode() == 0) {
            trans.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
        } else if (screen.getRequestCode() == 3) {
            trans.setCustomAnimations(R.animator.blank, R.animator.blank);
        } else if (screen.getRequestCode() == 4) {
            trans.setCustomAnimations(R.animator.slide_in_right, R.animator.blank);
        } else {
            // The four-argument form also sets the animators used when this entry is later popped.
            trans.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                    R.animator.slide_in_left, R.animator.slide_out_right);
        }
    }
}
