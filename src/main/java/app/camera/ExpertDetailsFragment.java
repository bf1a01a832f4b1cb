/*
 * Shows a rotated preview of a captured photo and sends it, with an email and a message, as a
 * photo enquiry. setExpertDetails must be called before onCreateView. onCreateView decodes the
 * full image, rotates it, sizes the preview to half the screen width and wires the send button.
 * The button handler checks the email, shows loading and builds an Enquire from the small image, a
 * random file name, the user's country and language and the form text. It passes the Enquire to
 * the service with this fragment as callback. On success a dialog opens, and the screen returns to
 * the root only once onDialogClosed runs.
 */
package app.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import javax.inject.Inject;

import service.ApiService;
import app.contract.UserProvider;
import app.ui.BaseScreenFragment;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Enquire;
import com.fentaria.norgrenexpress.api.models.EnquiryResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.ExpertDetails;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import app.utils.EmailValidator;
import localization.LocaleHelper;
import contracts.DialogCallback;
import app.interfaces.FontApplier;
import callback.ApiCallback;

import java.util.UUID;

public class ExpertDetailsFragment
        extends BaseScreenFragment
        implements ApiCallback<EnquiryResult>, DialogCallback {

/**
 * Holds the photo data: the full image bytes feed the preview and the small image goes into the
 * request's Base64Image field. onCreateView and the send handler read it without a null check.
 */
private ExpertDetails expertDetails;

    @Inject FontApplier fontApplier;
    @Inject UserProvider userProvider;
    @Inject ApiService enquiryService;

    @Override
    public String getLayoutName() {
        return "expertDetails";
    }

    private String getErrorTitle() {
        return getResources().getString(R.string.expert_error_title);
    }

    public ExpertDetails getExpertDetails() {
    return expertDetails;
    }

    public void setExpertDetails(ExpertDetails expertDetails) {
        this.expertDetails = expertDetails;
    }

    /**
     * Injection on attach sets fontApplier, userProvider and enquiryService before onCreateView
     * uses them; the host must be a BaseActivity.
     */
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
    public void onSuccess(EnquiryResult result) {
        MainAppActivity activity = (MainAppActivity) getActivity();
        activity.onLoadingDone();
        // Success opens a dialog with this fragment as the callback. Leaving the screen waits for
        // onDialogClosed.
        activity.showDialog(getString(R.string.expert_submit_success_title), getString(R.string.expert_submit_success_message), this);
    }

    @Override
    public void onDialogClosed()
    {
        // Runs once the success dialog closes; only then does the back stack return to the root
        // screen.
        MainAppActivity activity = (MainAppActivity) getActivity();
        activity.popToRoot();
    }

    @Override
    public void onError(String message, EnquiryResult error) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        // The server's message is shown under the expert error title; the screen stays open so the
        // user can retry.
        activity.showErrorDialog(getErrorTitle(), message);
    }

    @Override
    public void onFailure(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        // A transport failure clears loading and shows the generic connection error; the message
        // argument is not shown.
        activity.showConnectionError();
    }

    @Override
    public void onProgress(long itemsRead, long totalToRead) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Passes the read and total counts on so the activity can show upload progress for this
        // request.
        activity.updateProgress(itemsRead, totalToRead);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analyticsTracker.logScreenView("Ask expert submit screen", getActivity());
        final View view = inflater.inflate(R.layout.fragment_expert_details, container, false);

        // Screen size in pixels, used below to size the preview.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // If the bytes cannot be decoded, photo is null and the next call throws.
        Bitmap photo = BitmapFactory.decodeByteArray(getExpertDetails().getFullImage(), 0, getExpertDetails().getFullImage().length);

        Matrix matrix = new Matrix();
        // Rotates 90 degrees clockwise, so width and height swap: a 4000x3000 photo becomes a
        // 3000x4000 bitmap. The true flag filters the result.
        matrix.postRotate(90);
        Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

        // Preview fills half the screen width, keeping the aspect ratio
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        // Integer division happens before the float conversion: a 1080 or 1081 pixel wide screen
        // both give 540. For a 3000x4000 bitmap, scale is 0.18 and newHeight is 720.
        float newWidth = (screenWidth / 2);
        float scale = newWidth / oldWidth;
        float newHeight = oldHeight * scale;

        ImageView previewImage = view.findViewById(R.id.expertPreviewImage);
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        // The casts truncate, so fractional sizes such as 720.9 become 720.
        params.width = (int) newWidth;
        params.height = (int) newHeight;
        previewImage.setLayoutParams(params);
        previewImage.setImageBitmap(bitmap);

        User user = userProvider.get();

        final EditText emailInput = view.findViewById(R.id.expertEmailAddress);
        emailInput.setText(user.getEmail());

        Button sendButton = view.findViewById(R.id.expert_send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sent event is logged before validation, so it is recorded even when the
                // email check fails.
                analyticsTracker.logPhotoEnquirySent();
                // An empty field fails without reaching the validator; on failure only the dialog
                // is shown and nothing is sent.
                if (emailInput.getText().length() == 0 || !EmailValidator.isValid(emailInput.getText().toString())) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.validation_failed))
                            .setCancelable(false)
                            .setMessage(getResources().getString(R.string.email_required_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    return;
                }
                // The message field is looked up at tap time from the captured root view, so the
                // text typed so far is used.
                EditText messageInput = view.findViewById(R.id.main_enquiry_text);
                // Chooses the language entry of the user's country that matches the device's
                // preferred locales.
                LanguageConfig lang = getConfigRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());

                ((MainAppActivity) getActivity()).showLoading(getString(R.string.expert_searching_message), true);

                // A random UUID gives each uploaded image a distinct name; ".png" is appended when
                // the name is set on the request.
                String imageName = UUID.randomUUID().toString();

                Enquire enquire = new Enquire();
                enquire.Base64Image = getExpertDetails().getSmallImage();
                enquire.Country = user.getCountry();
                enquire.Email = emailInput.getText().toString();
                // Type 0 goes with the image fields here, while EnquiryFragment sends type 1 with
                // empty image fields.
                enquire.enquiryType = 0;
                enquire.imageName = imageName + ".png";
                enquire.Language = lang.marketLanguageCode;
                enquire.message = messageInput.getText().toString();
                // ExpertDetailsFragment.this is needed because plain this inside the anonymous
                // listener refers to the listener.
                enquiryService.enquire(enquire, ExpertDetailsFragment.this);

            }
            });

        fontApplier.applyFont(view, "");
        return view;
    }

    @Override
    public void onHttpError() {

    }

    @Override
    public void onUnavailable(String message) {
        // Handled like onError: loading is cleared and the message is shown under the expert error
        // title.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message);
    }
}
