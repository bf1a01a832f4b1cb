/*
 * Shows one distributor's name, email and phone, and starts a call or an email through its
 * DistributorActions when those rows are tapped. newInstance hands in the actions object and also
 * serialises it into the arguments, so onCreate can rebuild it after the framework recreates the
 * fragment. Calls go through a permission check: a CallEvent that arrives without the phone
 * permission triggers a request, and a later grant calls the actions again. Bus events reach the
 * subscriber methods only between onResume, which registers the fragment, and onPause, which
 * unregisters it.
 */
package app.camera;

import app.gateway.Analytics;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.distributor.DistributorActions;
import app.ui.BaseScreenFragment;
import bus.EventBus;
import common.PermissionListener;
import app.interfaces.FontApplier;
import events.CallEvent;
import events.EmailEvent;

/**
 * A simple {@link Fragment} subclass. Use the {@link DistributorDetailFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public class DistributorDetailFragment extends BaseScreenFragment implements View.OnClickListener, PermissionListener {
    /**
     * Set by newInstance, which also keeps its data in the arguments. An instance built through
     * the empty constructor rebuilds it from them in onCreate.
     */
    private DistributorActions detailPresenter;
    /**
     * Package-private so DistributorDetailFieldSetter can assign it; onCreateView needs it set
     * before it runs.
     */
    FontApplier fontApplier;
    /**
     * Used for the subscription in onResume and onPause, and passed to the serializer when
     * onCreate rebuilds the actions from the arguments.
     */
    EventBus eventBus;

    /**
     * Runs from the rationale dialog's button. It calls requestPermission instead of
     * checkAndRequestPermission, with the same code 103 and this fragment as listener, so the
     * results reach the PermissionListener methods below.
     */
    private void callPhoneAfterPermission() {
        ((BaseActivity)getActivity()).requestPermission(Manifest.permission.CALL_PHONE, 103, this);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DistributorDetailFragment.
     */
    public static DistributorDetailFragment newInstance(DistributorActions detailPresenter) {
        DistributorDetailFragment fragment = new DistributorDetailFragment();
        // Set directly so a fresh instance can use it at once; onCreate skips rebuilding it when
        // it is non-null.
        fragment.detailPresenter = detailPresenter;
        Bundle args = new Bundle();
        // Stored under the key "permissionHelper", the same key onCreate reads. Here actionsJson
        // gets null, while onCreate passes the event bus when reading back.
        args.putString("permissionHelper", DistributorDetailWithMapFragment.actionsJson(null).toJson(detailPresenter));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework uses this constructor when it recreates the fragment, which is why the actions
     * must also live in the arguments.
     */
    public DistributorDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The id must name a TextView in the inflated layout; a missing id gives a null view and
     * setText then throws.
     */
    private void setTextById(View root, int id, String value) {
        TextView tv = root.findViewById(id);
        tv.setText(value);
    }
    /**
     * Called when a CallEvent arrives without the phone permission; the outcome comes back through
     * the PermissionListener methods.
     */
    public void requestCallPermission() {
        ((BaseActivity)getActivity()).checkAndRequestPermission(Manifest.permission.CALL_PHONE, 103, this);
    }

    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {
        // After a grant the call is retried through the actions object rather than by replaying
        // the earlier event's intent.
        detailPresenter.call();
    }

    @Override
    public void onPermissionDenied(String[] permissions, int requestCode) {
        // Dims the phone row to the same 0.3 alpha onCreateView uses for unavailable rows;
        // getView() must still return the view here.
        getView().findViewById(R.id.phone_link).setAlpha(new Float(0.3));
        ((BaseActivity)getActivity()).showMessage(getResources().getString(R.string.location_permission_denied), getResources().getString(R.string.location_permission_denied_description));
    }

    @Override
    public void onPermissionPermanentlyDenied(String[] permissions, int requestCode) {

    }

    @Override
    public void showPermissionRationale(String permission, final int requestCode) {
        // The dialog cannot be cancelled and has only a positive button, so the one way out is on
        // to the permission request.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.permissions_explanation_title))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.permissions_explanation_message_phone))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callPhoneAfterPermission();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @annotations.Subscribe
    public void onCallNumber(CallEvent event) {
        // Without the permission, the event's intent is not started. After a grant,
        // onPermissionGranted calls detailPresenter.call instead.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPermission();
        } else {
            // With the permission already held, the event's intent is started as it is.
            startActivity(event.intent);
        }
    }

    @annotations.Subscribe
    public void onSendEmail(EmailEvent event) {
        // Wraps the intent in a system chooser titled by the event, so the user picks which app
        // sends the mail.
        startActivity(Intent.createChooser(event.intent, event.chooserTitle));
    }

    @Override
    public String getLayoutName() {
        return "distributordetailedc";
    }

    @Override
    public void onAttach(Activity activity) {
        // Both attach overloads run the same injection; if both run, the second simply reassigns
        // the same fields.
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FindITApplication app = (FindITApplication)getActivity().getApplication();
        // Injects again through the application component before the presenter is rebuilt, because
        // fromJson below is given eventBus and needs it already set.
        app.getComponent().inject(this);
        // Only rebuilds when newInstance did not set the field, as after recreation by the
        // framework.
        if (detailPresenter == null)
            detailPresenter = DistributorDetailWithMapFragment.actionsJson(eventBus).fromJson(getArguments().getString("permissionHelper"), DistributorActions.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Send analytics events
        Analytics.logScreenView("Distributor detail", getActivity());
        // detailPresenter must already be set by newInstance or onCreate, since the analytics call
        // reads its code and search text.
        Analytics.logDistributorViewed(detailPresenter.getDistributorCode(), detailPresenter.getSearchText());

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_distributor_details_edc, container, false);

        root.requestLayout();

        RelativeLayout email = root.findViewById(R.id.email_link);
        email.setOnClickListener(this);
        // The link and its holder row both route to onClick, which treats them alike; the same
        // holds for the phone pair below.
        root.findViewById(R.id.email_holder).setOnClickListener(this);

        RelativeLayout phone = root.findViewById(R.id.phone_link);
        phone.setOnClickListener(this);
        root.findViewById(R.id.phone_holder).setOnClickListener(this);

        // Dimming is visual only: the listener stays attached, so a tap on a dimmed row still
        // calls the actions.
        if (!detailPresenter.hasEmail()) {
            email.setAlpha(new Float(0.3));
        }

        // The phone row dims when either test fails; for example a callable distributor with no
        // telephone still shows dimmed.
        if (!detailPresenter.isCallable() || !detailPresenter.hasTelephone()) {
            phone.setAlpha(new Float(0.3));
        }

        setTextById(root, R.id.distributor_name, detailPresenter.getDistributorName());
        if (detailPresenter.hasEmail()) {
            setTextById(root, R.id.emailAddress, detailPresenter.getEmail());
        } else {
            // With no email the holder row is GONE and takes no space; the same rule hides the
            // phone holder when there is no number.
            root.findViewById(R.id.email_holder).setVisibility(View.GONE);
        }
        if (detailPresenter.hasTelephone()) {
            setTextById(root, R.id.phoneNumber, detailPresenter.getTelephone());
        } else {
            root.findViewById(R.id.phone_holder).setVisibility(View.GONE);
        }

        // Applied last, after every text is set, across the whole inflated tree.
        fontApplier.applyFont(root, "");
        return root;
    }
    @Override
    public void onClick(View v) {
        // Phone and email each have two ids sharing one case; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.phone_link:
            case R.id.phone_holder:
                detailPresenter.call();
                break;
            case R.id.email_link:
            case R.id.email_holder:
                detailPresenter.sendEmail();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so no bus events are delivered while the
        // fragment is paused.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }
}
