/*
 * Shows a form where the user enters an email address and a message and sends them as a text-only
 * enquiry. The send button reaches sendEnquiry through onClick. sendEnquiry checks the email,
 * builds an Enquire from the form, the user's country and the language chosen for that country,
 * shows loading and hands the request to the injected service with this fragment as callback. The
 * callbacks clear loading, then either thank the user and return to the root screen or show an
 * error dialog. onCreateView must run before a send, because it sets the user and the two fields
 * that sendEnquiry reads.
 */
package app.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import javax.inject.Inject;

import service.ApiService;
import app.contract.UserProvider;
import app.ui.BaseScreenFragment;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Enquire;
import com.fentaria.norgrenexpress.api.models.EnquiryResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import app.utils.EmailValidator;
import localization.LocaleHelper;
import app.interfaces.FontApplier;
import callback.ApiCallback;

public class EnquiryFragment
        extends BaseScreenFragment
        implements View.OnClickListener, ApiCallback<EnquiryResult> {

    private EditText emailField;
    private EditText messageField;
    /**
     * Text put into the message field when the view is created; null leaves the field as the
     * layout has it. It is read only in onCreateView, so setting it after the view exists does not
     * change the shown field.
     */
    private String prefilledMessage = null;

    /**
     * Read once in onCreateView; sendEnquiry uses its country both for the request and for the
     * language lookup.
     */
    private User user;

    @Inject ApiService enquiryService;
    @Inject FontApplier fontApplier;
    @Inject UserProvider userProvider;

    @Override
    public String getLayoutName() {
        return "enquiry";
    }

    private String getErrorTitle() {
        return getResources().getString(R.string.enquiry_error_title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onClick(View v) {
        // In onCreateView this listener is set only on the send button; the id check means another
        // view that used it would not send.
        if (v.getId() == R.id.enquiry_send_button) {
            sendEnquiry();
        }
    }

    private void sendEnquiry() {
        // An empty field fails the first test without reaching the validator. On any failure only
        // a dialog is shown and no request is made.
        if (emailField.getText().length() == 0 || !EmailValidator.isValid(emailField.getText().toString())) {
            analyticsTracker.logUserInteraction("Enquiry validation failed");
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.validation_failed))
                    .setCancelable(false)
                    .setMessage(getResources().getString(R.string.email_required_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // OK only closes the dialog; because setCancelable(false) is set, this
                        // button is the way to dismiss it.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // Picks, from the user's country config, the language entry that matches the device's
        // preferred locales; its market language code goes into the request.
        LanguageConfig lang = getConfigRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());

        Enquire enquire = new Enquire();
        enquire.Email = emailField.getText().toString();
        // Type 1 goes with empty image fields here, while ExpertDetailsFragment sends type 0
        // together with an image.
        enquire.enquiryType = 1;
        enquire.Base64Image = "";
        enquire.imageName = "";
        enquire.Country = user.getCountry();
        enquire.Language = lang.marketLanguageCode;
        enquire.message = messageField.getText().toString();

        BaseActivity activity = (BaseActivity) getActivity();
        // Loading is shown before the request. The success, failure and error callbacks clear it;
        // onHttpError and onProgress do not.
        activity.showLoading(getResources().getString(R.string.sending_enquiry), false);
        // The outcome comes back through this fragment's ApiCallback methods below.
        enquiryService.enquire(enquire, this);
    }

    @Override
    public void onSuccess(EnquiryResult result) {
        // The host is cast to MainAppActivity here, not BaseActivity, because popToRoot is called
        // on it.
        MainAppActivity activity = (MainAppActivity) getActivity();
        activity.onLoadingDone();
        activity.showMessage(getResources().getString(R.string.send_success), getResources().getString(R.string.thank_you_for_enquiry));
        // After the thank-you message is shown, the back stack returns to the root screen and the
        // form is left.
        activity.popToRoot();
    }

    @Override
    public void onError(String message, EnquiryResult error) {
        // A server-reported error clears loading and shows the message under the enquiry error
        // title; the form stays so the user can retry.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message);
    }

    @Override
    public void onFailure(String message) {
        // A transport failure clears loading and shows the generic connection error; the message
        // argument is not shown.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showConnectionError();
    }

    /**
     * No progress is shown for this request.
     */
    @Override
    public void onProgress(long itemsRead, long totalToRead) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analyticsTracker.logScreenView("Enquiry", getActivity());
        View view = inflater.inflate(R.layout.fragment_enquiry, container, false);

        user = userProvider.get();

        emailField = view.findViewById(R.id.searchEditText);
        messageField = view.findViewById(R.id.main_enquiry_text);

        View sendButton = view.findViewById(R.id.enquiry_send_button);
        sendButton.setOnClickListener(this);

        // The email is pre-filled only when the user has one; the user can still edit it before
        // sending.
        if (user.getEmail() != null) {
            emailField.setText(user.getEmail());
        }

        if (prefilledMessage != null) {
            messageField.setText(prefilledMessage);
        }

        fontApplier.applyFont(view, "");
        return view;
    }

    /**
     * Must be called before the view is created to take effect; see prefilledMessage.
     */
    public void setPrefilledMessage(String message) {
        this.prefilledMessage = message;
    }

    @Override
    public void onHttpError() {
    }

    /**
     * Handled the same way as onError: loading is cleared and the message is shown under the
     * enquiry error title.
     */
    @Override
    public void onUnavailable(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message);
    }
}
