/*
 * Shows a "no results" dialog whose extra buttons offer other ways to search, and sends each press
 * to the host activity. showNoResults copies four flags from the FilterOptions into an
 * ErrorMessage and posts it to a Handler on the main looper. Handling that message inflates the
 * dialog into the message's container and shows or hides the matching buttons. dismiss posts a
 * DialogAction that removes the view. onClick always dismisses first and then acts on the button
 * id, so the activity and parent fragment must have been supplied before any press.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import contracts.NoResultsDialogView;
import app.interfaces.FontApplier;
import messages.DialogAction;
import messages.ErrorMessage;
import messages.FilterOptions;

/**
 * Displays a message indicating that there are no results for a set of filters.
 * The dialog has buttons to execute search in different ways.
 */
public class NoResultsDialogPresenter
    implements NoResultsDialogView, View.OnClickListener {

  private FontApplier fontApplier;

  /**
   * Container of the view within the window.
   */
  private ViewGroup container;
  /**
   * View that displays the alert.
   */
  private View dialogView;
  /**
   * Status of the dialog box.
   */
  private boolean shown;

  private MainAppActivity activity;
  private BaseScreenFragment parentFragment;
  private final Handler handler;

  public NoResultsDialogPresenter(FontApplier fontApplier) {
    this.fontApplier = fontApplier;
    final NoResultsDialogPresenter presenter = this;

    // All view work runs here, on the UI thread, in the order the messages were posted.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
        if ((message.obj != null) && (message.obj instanceof ErrorMessage)) {
          presenter.showDialog((ErrorMessage) message.obj);
        }
        // There is no shown check, so dismiss is only valid after a posted show has been handled
        // and has set container and dialogView.
        if ((message.obj != null) && (message.obj instanceof DialogAction)) {
          presenter.removeDialog();
        }
      }
    };
  }

  private void removeDialog() {
    container.removeView(dialogView);
    shown = false;
  }

  @Override
  public boolean isShowing() {
    return shown;
  }

  @Override
  public void dismiss() {
    Message message = new Message();
    message.obj = new DialogAction(0);
    handler.sendMessage(message);
  }

  @Override
  public void setParentFragment(BaseScreenFragment fragment) {
    this.parentFragment = fragment;
  }

  @Override
  public void showNoResults(ViewGroup container, MainAppActivity activity, String title, String body, FilterOptions filter) {
    // Kept for onClick, which calls the search entry points on this activity.
    this.activity=activity;
    Message message = new Message();
    ErrorMessage errorMessage = new ErrorMessage(container, title, body);
    // filter must not be null. Each flag controls one button's visibility in showDialog. For
    // example, isMatrix() false hides noResultsMatrixButton.
    errorMessage.setManualSearchShown(filter.isManualSearch());
    errorMessage.setAskExpertsShown(filter.isAskExperts());
    errorMessage.setMatrixShown(filter.isMatrix());
    errorMessage.setOcrShown(filter.isOcr());
    message.obj = errorMessage;
    handler.sendMessage(message);
  }
  public void showDialog(ErrorMessage message) {
    container = message.container;
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    dialogView = inflater.inflate(R.layout.no_results_dialog, container, false);

    container.addView(dialogView);

    // Searched from the container, not from dialogView, so the first view with this id in the
    // container is used. Reapplying its own params requests a layout.
    ViewGroup main = container.findViewById(R.id.main_dialog_frame);
    ViewGroup.LayoutParams layoutParams = main.getLayoutParams();
    main.setLayoutParams(layoutParams);

    TextView title = dialogView.findViewById(R.id.dialog_error_title);
    title.setText(message.title);
    TextView body = dialogView.findViewById(R.id.dialog_error_body);
    body.setText(message.body);
    fontApplier.applyFont(dialogView, "");
    shown = true;

    Button dismissButton = dialogView.findViewById(R.id.dismissButton);
    dismissButton.setOnClickListener(this);

    Button manualSearchButton = dialogView.findViewById(R.id.manualSearchButton);
    manualSearchButton.setOnClickListener(this);
    // Hidden buttons use GONE, so they also give up their space in the layout.
    manualSearchButton.setVisibility(message.isManualSearchShown() ? View.VISIBLE : View.GONE);

    Button askExpertsButton = dialogView.findViewById(R.id.askAnExpertButton);
    // No visibility is set for this button, so it keeps whatever the layout gives it. The flagged
    // noResultsAskExpertsButton is a separate button.
    askExpertsButton.setOnClickListener(this);

    ImageButton iconButton = dialogView.findViewById(R.id.iconButton);
    iconButton.setOnClickListener(this);

    ImageButton noResultsAskExpertButton = dialogView.findViewById(R.id.noResultsAskExpertsButton);
    noResultsAskExpertButton.setOnClickListener(this);
    noResultsAskExpertButton.setVisibility(message.isAskExpertsShown() ? View.VISIBLE : View.GONE);

    ImageButton noResultsMatrixButton = dialogView.findViewById(R.id.noResultsMatrixButton);
    noResultsMatrixButton.setOnClickListener(this);
    noResultsMatrixButton.setVisibility(message.isMatrixShown() ? View.VISIBLE : View.GONE);

    ImageButton noResultsOcrButton = dialogView.findViewById(R.id.noResultsOcrButton);
    noResultsOcrButton.setOnClickListener(this);
    noResultsOcrButton.setVisibility(message.isOcrShown() ? View.VISIBLE : View.GONE);

    ImageButton noResultsManualSearchButton = dialogView.findViewById(R.id.noResultsManualSearchButton);
    noResultsManualSearchButton.setOnClickListener(this);
    // Both manual-search buttons follow the same manual-search flag.
    noResultsManualSearchButton.setVisibility(message.isManualSearchShown() ? View.VISIBLE : View.GONE);

  }

  @Override
  public BaseScreenFragment getParent() {
    return parentFragment;
  }

  @Override
  /**
   * Closes the dialog and performs the action of the button the user pressed.
   * @param view  Button the user pressed.
   */
  public void onClick(View view) {
    // The id is read before dismissing, and each button's action depends on it.
    int id = view.getId();
    // Removal is only enqueued here. When called from a click on the UI thread, the view goes away
    // on a later loop pass, after the action below has begun.
    dismiss();
    if (id == R.id.askAnExpertButton) {
      // Pairs of buttons share an action. askAnExpertButton and noResultsAskExpertsButton both
      // call onPhotoRequested(true), and both manual-search buttons open the part number search.
      activity.onPhotoRequested(true);
    }
    else if (id == R.id.manualSearchButton) {
      activity.openPartNumberSearch();
    }
    else if (id == R.id.noResultsMatrixButton) {
      activity.onQrRequested(false);
    }
    else if (id == R.id.noResultsOcrButton) {
      activity.onOcrRequested(false);
    }
    else if (id == R.id.noResultsAskExpertsButton) {
      activity.onPhotoRequested(true);
    }
    else if (id == R.id.noResultsManualSearchButton) {
      activity.openPartNumberSearch();
    }
    else{
      // Any other id, such as dismissButton or iconButton, ends here. This needs setParentFragment
      // to have been called first, or parentFragment is null.
      parentFragment.handleBack();
    }
  }

}
