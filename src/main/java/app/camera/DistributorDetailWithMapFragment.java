/*
 * Shows one distributor. The order of lifecycle steps matters: onAttach and onCreate inject the
 * bus and font applier. onCreate restores the presenter from arguments when needed. onCreateView
 * fills the fields and starts loading the map. onResume and onPause register the bus handlers and
 * forward the lifecycle to the MapView. Calling needs CALL_PHONE: the CallEvent handler checks it
 * and otherwise asks the host BaseActivity. That activity reports back through this fragment's
 * PermissionListener methods, and a grant makes the presenter call again.
 */
package app.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import app.ui.BaseScreenFragment;
import app.distributor.DistributorActions;
import common.PermissionListener;
import app.interfaces.FontApplier;
import bus.EventBus;
import events.CallEvent;
import events.GetDirectionsEvent;
import events.EmailEvent;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import javax.inject.Inject;

/**
 * Detail screen for one distributor: map, address, distance and email, phone and directions links.
 * All data comes from the DistributorActions given to newInstance (or rebuilt from the arguments). Clicks are forwarded to it, and
 * the resulting intents come back as bus events, which are only delivered while the fragment is
 * resumed.
 */
public class DistributorDetailWithMapFragment extends BaseScreenFragment implements View.OnClickListener, PermissionListener {
    /**
     * Set through newInstance, which also keeps its data in the fragment arguments. An instance the
     * system recreates with the no-arg constructor rebuilds it from them in onCreate.
     */
    private DistributorActions detailPresenter;

    /**
     * Used only at the end of onCreateView, so it must be set before the view is created.
     */
    @Inject
    FontApplier fontApplier;

    /**
     * Must be injected before onCreate restores the presenter, because the rebuilt presenter takes
     * this bus. Also registered and unregistered on resume and pause.
     */
    @Inject
    EventBus eventBus;

    /**
     * Assigned in onCreateView. The pause, resume, low-memory and destroy-view callbacks use it
     * unchecked, so they rely on the view having been created.
     */
    private   MapView mapView;
    /**
     * Set only once the map is ready and read only inside the map callbacks.
     */
    private GoogleMap googleMap;

    /**
     * Reached only from the explanation dialog, so it uses the plain request rather than the
     * rationale variant. It uses the same code 103 as requestCallPhonePermission.
     */
    private void requestPhonePermissionAfterExplanation() {
        BaseActivity activity = ((BaseActivity)getActivity());
        activity.requestPermission(android.Manifest.permission.CALL_PHONE, 103, this);
    }

    /**
     * The new instance keeps the very presenter passed in, with its own bus. The JSON in the
     * arguments is read only by an instance recreated without this call.
     */
    public static DistributorDetailWithMapFragment newInstance(DistributorActions detailPresenter) {
        DistributorDetailWithMapFragment fragment = new DistributorDetailWithMapFragment();
        fragment.detailPresenter = detailPresenter;
        Bundle args = new Bundle();
        // The bus given here does not matter for writing, because final fields are left out. It is
        // used only when Gson creates a presenter while reading.
        args.putString("detailPresenter", actionsJson(null).toJson(detailPresenter));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes and reads a presenter's data (its distributor, search text, user position and
     * callable flag), leaving out its final bus; a presenter read back gets the given bus.
     */
    static Gson actionsJson(final EventBus bus) {
        // Listing modifiers replaces Gson's default exclusions, so STATIC and TRANSIENT are named
        // again next to FINAL to keep them left out.
        return new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.STATIC, Modifier.TRANSIENT)
                .registerTypeAdapter(DistributorActions.class, new InstanceCreator<DistributorActions>() {
                    // Gson calls this to make the object and then fills only the fields not
                    // excluded, so the final bus set by the constructor is kept.
                    public DistributorActions createInstance(Type type) {
                        return new DistributorActions(bus);
                    }
                }).create();
    }

    /**
     * Never hides the view, even for null or empty text.
     */
    private void bindText(View containerView, int resId, String newText){
        // Name and distance go through here, so their views stay visible even when blank.
        bindTextOrHide(containerView, resId, newText, false);
    }

    /**
     * The text is set first. The view is hidden only when hide is true and the text is null or
     * empty. A view that is already GONE is never made visible again here.
     */
    private void bindTextOrHide(View containerView, int resId, String newText, boolean hide){
        TextView textView = containerView.findViewById(resId);
        textView.setText(newText);

        if (hide && (newText == null || newText.length() == 0)) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * This fragment is passed as the listener, so the result arrives in onPermissionGranted or
     * onPermissionDenied below.
     */
    public void requestCallPhonePermission() {

        // Request for permission
        BaseActivity activity = ((BaseActivity)getActivity());
        activity.checkAndRequestPermission(android.Manifest.permission.CALL_PHONE, 103, this);
    }

    /**
     * Arrives after a refused request with code 103. The dimming lasts only for this view; a
     * recreated view starts from the layout again.
     */
    @Override
    public void onPermissionDenied(String[] permissions, int requestCode) {
        // Same 0.3 alpha that onCreateView uses for links without data.
        final Float dimmed = new Float(0.3);

        // Assumes the view still exists when the denial arrives.
        RelativeLayout phoneLayout = getView().findViewById(R.id.phone_link);
        phoneLayout.setAlpha(dimmed);

        ((BaseActivity)getActivity()).showErrorDialog(
                getResources().getString(R.string.location_permission_denied),
                getResources().getString(R.string.location_permission_denied_description));
    }

    /**
     * Permanent denial does nothing here: the link is not dimmed and no dialog is shown.
     */
    @Override
    public void onPermissionPermanentlyDenied(String[] permissions, int requestCode) {

    }

    @Override
    public String getLayoutName() { return "distributordetail"; }

    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {
        // Retries through the presenter. The CallEvent that triggered the request is not kept.
        detailPresenter.call();
    }

    /**
     * Injection also runs in the other onAttach overload and in onCreate, so fields may be
     * injected more than once. The cast assumes the host is a BaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity)activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity)context).getAppInstance().component.inject(this);
    }

    /**
     * Without CALL_PHONE the event's intent is dropped and a permission request starts instead. A
     * successful grant retries through the presenter.
     */
    @annotations.Subscribe
    public void onCallNumber(CallEvent event){
        // Only reached while the fragment is resumed and registered, so getActivity() is attached
        // here.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPhonePermission();
        }
        else {
            // With the permission held, the event's intent starts as built.
            startActivity(event.intent);
        }
    };

    /**
     * Email and phone each have two clickable views with the same action. Links dimmed in
     * onCreateView stay clickable, because alpha does not disable them.
     */
    @Override
    public void onClick(View v) {
        // Unknown ids fall through the switch and do nothing. directions_link is the last case, so
        // it needs no break.
        switch(v.getId()) {
            case R.id.email_holder:
            case R.id.email_link:
                detailPresenter.sendEmail();
                break;

            case R.id.phone_link:
            case R.id.phone_holder:
                detailPresenter.call();
                break;

            case R.id.directions_link:
                detailPresenter.openMap();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the application is a FindITApplication.
        FindITApplication app = (FindITApplication)(getActivity().getApplication());
        // Injects through the application's component, the third injection path. This must come
        // before the restore below, which passes eventBus to the rebuilt presenter.
        app.getComponent().inject(this);
        // Null only on an instance the system recreated. Its arguments still hold the JSON written
        // by newInstance.
        if (detailPresenter == null)
            detailPresenter = actionsJson(eventBus).fromJson(getArguments().getString("detailPresenter"), DistributorActions.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Screen view and distributor view are logged on every view creation, including recreation
        // after the back stack.
        analyticsTracker.logScreenView("Distributor detail", getActivity());
        // Safe to dereference here because onCreate has already set or restored the presenter.
        analyticsTracker.logDistributorViewed(detailPresenter.getDistributorCode(), detailPresenter.getSearchText());
        // Not attached to the container; the framework adds the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_distributor_details, container, false);

        view.requestLayout();

        mapView = view.findViewById(R.id.map);
        // The MapView must receive the fragment's lifecycle, starting with onCreate and the saved
        // state, before getMapAsync is called.
        mapView.onCreate(savedInstanceState);

        // A one-element array, because the anonymous callbacks below can only capture effectively
        // final locals but need to assign the camera update.
        final CameraUpdate[] cameraUpdate = new CameraUpdate[1];

        // The map arrives later, after onCreateView has returned. Markers and the camera wait for
        // a second callback, fired when the map has loaded.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;


                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // The presenter's coordinates must parse as doubles. Double.parseDouble
                        // throws NumberFormatException on empty or malformed text and
                        // NullPointerException on null.
                        googleMap.addMarker((new MarkerOptions().anchor(0.0f, 1.0f)
                            .title("Distributor")
                            .position(new LatLng(Double.parseDouble(detailPresenter.getLatitude()), Double.parseDouble(detailPresenter.getLongitude())))));

                        googleMap.getUiSettings().a(false);
                        // Before Android M, permissions are granted at install, so the my-location
                        // layer is turned on without a runtime check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From M on, either fine or coarse location is enough.
                            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) {

                                googleMap.setMyLocationEnabled(true);
                            }
                        }
                        else{
                            googleMap.setMyLocationEnabled(true);
                        }

                        googleMap.getUiSettings().b(true);
                        MapsInitializer.initialize(getActivity());

                        // The bounds always contain the distributor, and the user position only
                        // when one is known, so build() always has at least one point.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();

                        // The distributor point is always included, so build() has at least one
                        // point even without a user position.
                        builder.include(new LatLng(Double.parseDouble(detailPresenter.getLatitude()),
                                    Double.parseDouble(detailPresenter.getLongitude())));

                            // A user position counts only when both strings are non-null and
                            // non-empty. This is the same test used for the distance label, so the
                            // second marker and the distance always appear together.
                            if (detailPresenter.getUserLatitude() != null && detailPresenter.getUserLatitude().equals("") != true && detailPresenter.getUserLongitude() != null && detailPresenter.getUserLongitude().equals("") != true) {


                                // The user's marker uses the blue default icon, which tells it
                                // apart from the distributor's.
                                googleMap.addMarker((new MarkerOptions().anchor(0.0f, 1.0f)
                                        .title("My Location")
                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                                        .position(new LatLng(Double.parseDouble(detailPresenter.getUserLatitude()), Double.parseDouble(detailPresenter.getUserLongitude())))));


                                builder.include(new LatLng(Double.parseDouble(detailPresenter.getUserLatitude()), Double.parseDouble(detailPresenter.getUserLongitude())));
                                LatLngBounds bounds = builder.build();
                                // With a user position, the camera update is built from the
                                // two-point bounds with 200. Otherwise it is built from the
                                // distributor point alone with 12.0f.
                                cameraUpdate[0] = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                            }
                            else{
                                cameraUpdate[0] = CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(Double.parseDouble(detailPresenter.getLatitude()), Double.parseDouble(detailPresenter.getLongitude())),
                                        12.0f);
                            }
                        // Runs inside onMapLoaded, so the map already has its size. The bounds
                        // update needs that size to fit both points inside the 200-pixel padding.
                        // moveCamera jumps there without animation.
                        googleMap.moveCamera(cameraUpdate[0]);
                    }
                });
            }
        });

        // Each link and holder is wired to the same onClick, which dispatches on the view id.
        RelativeLayout emailLayout = view.findViewById(R.id.email_link);
        emailLayout.setOnClickListener(this);

        view.findViewById(R.id.email_holder).setOnClickListener(this);

        RelativeLayout phoneLayout = view.findViewById(R.id.phone_link);
        phoneLayout.setOnClickListener(this);

        view.findViewById(R.id.phone_holder).setOnClickListener(this);

        RelativeLayout directionsLayout = view.findViewById(R.id.directions_link);
        directionsLayout.setOnClickListener(this);

        // Same 0.3 alpha that onPermissionDenied uses for a refused call.
        final Float dimmed = new Float(0.3);

        // A missing email also hides the email holder further down.
        if (detailPresenter.hasEmail() == false)
            emailLayout.setAlpha(dimmed);

        // Dimmed when the device cannot call or there is no number, even if a number is shown.
        if (detailPresenter.isCallable() == false || detailPresenter.hasTelephone() == false)
        phoneLayout.setAlpha(dimmed);

        // The name is never hidden, even when empty.
        bindText(view, R.id.distributor_name, detailPresenter.getDistributorName());

        // Empty address lines are collapsed so no blank rows remain.
        bindTextOrHide(view, R.id.address1, detailPresenter.getAddress1(), true);
        bindTextOrHide(view, R.id.address2, detailPresenter.getAddress2(), true);
        bindTextOrHide(view, R.id.address3, detailPresenter.getAddress3(), true);
        bindTextOrHide(view, R.id.address4, detailPresenter.getAddress4(), true);
        bindTextOrHide(view, R.id.address5, detailPresenter.getAddress5(), true);
        bindTextOrHide(view, R.id.addressPostCode, detailPresenter.getPostcode(), true);

        // Rounds to one decimal place, e.g. 12.345 * 10 = 123.45, rounded to 123, then / 10 =
        // 12.3. The unit is appended with no space. A whole value prints as "12.0".
        if (detailPresenter.getUserLatitude() != null && detailPresenter.getUserLatitude().equals("") != true && detailPresenter.getUserLongitude() != null && detailPresenter.getUserLongitude().equals("") != true)
            bindText(view, R.id.distance, String.valueOf(Math.round(detailPresenter.getDistributorStockDistance() * Math.pow(10, 1)) / Math.pow(10, 1)) + detailPresenter.getDistributorStockDistanceUnit());
        else{
            // Without a user position, both the distance icon and the text are cleared.
            view.findViewById(R.id.distance_marker).setVisibility(View.GONE);
            bindText(view, R.id.distance, "");
        }

        // Without an email the whole holder is hidden, while the dimmed email link stays visible.
        if(detailPresenter.hasEmail())
            bindText(view, R.id.emailAddress, detailPresenter.getEmail());
        else
            view.findViewById(R.id.email_holder).setVisibility(View.GONE);

        // Without a number the holder is hidden, while the phone link stays and still reaches
        // presenter.call() when clicked.
        if (detailPresenter.hasTelephone())
            bindText(view, R.id.phoneNumber, detailPresenter.getTelephone());
        else
            view.findViewById(R.id.phone_holder).setVisibility(View.GONE);

        // Runs last, after every text view has been filled or hidden.
        fontApplier.applyFont(view, "");

        return view;
    }

    @Override
    public void onDestroyView() {
        // The map belongs to the view, which a return to this screen builds anew.
        mapView.onDestroy();
        // The map is destroyed before super, while the view that holds it still exists.
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the map can free memory as well.
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime runtime = Runtime.getRuntime();
        runtime.gc();
    }

    @annotations.Subscribe
    public void onGetDirections(GetDirectionsEvent event){
        // Directions start directly, without a chooser, unlike email.
        startActivity(event.intent);
    }

        @Override
    public void onPause(){
        // The order is super, then unregister, then pause the map, so no handler runs after the
        // fragment has paused.
        super.onPause();
        // Pairs with register in onResume, so the handlers never run while paused.
        eventBus.unregister(this);
        // Pairs with the map's resume in onResume.
        mapView.onPause();
    }

    @Override
    public void onResume(){

        // The map resumes before super, and the bus is registered last, so the handlers only run
        // once everything has resumed.
        mapView.onResume();
        super.onResume();
        eventBus.register(this);
    }

    @annotations.Subscribe
    public void onSendEmail(EmailEvent event){
        // The email intent always goes through a chooser titled by the event.
        startActivity(Intent.createChooser(event.intent, event.chooserTitle));
    }

    @Override
    public void showPermissionRationale(String permission, int requestCode) {
        // The dialog is not cancelable and has only a positive button, so the only way out is the
        // permission request.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.permissions_explanation_title))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.permissions_explanation_message_phone))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button leads straight to the plain request, so this dialog is
                        // not shown again in the same flow.
                        requestPhonePermissionAfterExplanation();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
