/*
 * Shows a "no distributors" dialog inflated into a container supplied by the caller. Show and
 * dismiss requests are wrapped in Message objects and posted to a Handler on the main looper.
 * Callers only enqueue work, and every view change runs on the UI thread in posting order. An
 * ErrorMessage payload inflates and adds the dialog, and a DialogAction payload removes it. Every
 * button press just dismisses the dialog.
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
import app.camera.ProductDetailFragment;

public class NoDistributorsDialogPresenter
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
  private ProductDetailFragment parentFragment;
  private final Handler handler;

  public NoDistributorsDialogPresenter(FontApplier fontApplier) {
    this.fontApplier = fontApplier;
    final NoDistributorsDialogPresenter presenter = this;

    // Both checks run for every message. The instanceof test already fails for null.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
        if ((message.obj != null) && (message.obj instanceof ErrorMessage)) {
          presenter.showDialog((ErrorMessage) message.obj);
        }
        // There is no shown check here. A dismiss must follow a show whose message has already
        // been handled, because removeDialog uses the container and view set by showDialog.
        if ((message.obj != null) && (message.obj instanceof DialogAction)) {
          presenter.removeDialog();
        }
      }
    };
  }

  private void removeDialog() {
    // Only the most recently inflated view is referenced. If showDialog runs twice, the earlier
    // view stays in its container.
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
    // Throws ClassCastException unless the fragment is a ProductDetailFragment.
    this.parentFragment = (ProductDetailFragment) fragment;
  }

  @Override
  public void showNoResults(ViewGroup container, MainAppActivity activity, String title, String body, FilterOptions filter) {
    this.activity=activity;
    Message message = new Message();
    message.obj = new ErrorMessage(container, title, body);
    handler.sendMessage(message);
  }
  public void showDialog(ErrorMessage message) {
    container = message.container;
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    // The container is passed only so the inflated root gets matching layout params. Because
    // attachToRoot is false, the view is added explicitly on the next step.
    dialogView = inflater.inflate(R.layout.no_distributors_dialog, container, false);

    container.addView(dialogView);

    // Looked up from the container rather than from the dialog view, so the first match in the
    // container is found. Setting its own params again makes it request a layout.
    ViewGroup main = container.findViewById(R.id.main_dialog_frame);
    ViewGroup.LayoutParams layoutParams = main.getLayoutParams();
    main.setLayoutParams(layoutParams);

    TextView title = dialogView.findViewById(R.id.dialog_error_title);
    title.setText(message.title);
    TextView body = dialogView.findViewById(R.id.dialog_error_body);
    body.setText(message.body);
    fontApplier.applyFont(dialogView, "");
    shown = true;

    ImageButton iconButton = dialogView.findViewById(R.id.iconButton);
    iconButton.setOnClickListener(this);
    Button dismissButton = dialogView.findViewById(R.id.dismissButton);
    dismissButton.setOnClickListener(this);
  }

  @Override
  public BaseScreenFragment getParent() {
    return parentFragment;
  }

  @Override
  /**
   * Closes the dialog.
   * @param view  Button the user pressed.
   */
  public void onClick(View view) {
    view.getId();
    // Whichever button was pressed, the only effect is a posted dismiss.
    dismiss();
  }

}
