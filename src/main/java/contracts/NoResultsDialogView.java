package contracts;

import android.view.ViewGroup;

import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import app.ui.BaseScreenFragment;
import messages.FilterOptions;

/**
 * Shows the dialog telling that a search found nothing, with buttons for other ways to search.
 * Implemented by {@link app.ui.NoResultsDialogPresenter} and
 * {@link app.ui.NoDistributorsDialogPresenter}.
 */
public interface NoResultsDialogView {

    /**
     * @return true while the dialog is on screen
     */
    boolean isShowing();

    /**
     * Closes the dialog.
     */
    void dismiss();

    /**
     * @param fragment the screen the search was made from
     */
    void setParentFragment(BaseScreenFragment fragment);

    /**
     * @param container view the dialog is added to
     * @param activity  host that runs the other ways to search
     * @param title     title of the dialog
     * @param body      text of the dialog
     * @param filter    which of the other ways to search are offered
     */
    void showNoResults(ViewGroup container, MainAppActivity activity, String title, String body, FilterOptions filter);

    /**
     * @return the fragment given to {@link #setParentFragment(BaseScreenFragment)}
     */
    BaseScreenFragment getParent();
}
