/*
 * Screen that lets the user choose how distributors are searched (by location, by postcode or
 * alphabetically) and lists the results, while the search state itself lives in a
 * DistributorSearchPresenter shared with the list adapter. A tab click only passes the new type to
 * the presenter. The fragment reacts when the event bus delivers a SearchTypeChangedEvent: it
 * recolours the tabs, then animates the postcode row or starts a location lookup. A
 * DistributorsUpdateEvent refreshes the list. The fragment subscribes in onResume and unsubscribes
 * in onPause, so it handles events only while resumed. onResume also loads the first page and
 * replays the current search type.
 */
package app.camera;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.DistributorSearchType;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import app.ui.BaseScreenFragment;
import app.ui.RecyclerTouchListener;
import app.adapters.DistributorListAdapter;
import app.distributor.DistributorSearchPresenter;
import bus.EventBus;
import events.DistributorsUpdateEvent;
import events.SearchTypeChangedEvent;
import common.PermissionListener;
import app.interfaces.FontApplier;
import app.contract.UserProvider;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import service.ApiService;

import javax.inject.Inject;

/**
 * Acts as the click listener for the three tabs and the search button, and as the
 * PermissionListener handed to the activity's permission calls. Permission outcomes therefore
 * arrive in onPermissionGranted, onPermissionDenied, onPermissionPermanentlyDenied and
 * showPermissionRationale.
 */
public class DistributorSearchFragment extends BaseScreenFragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, PermissionListener {
    /**
     * Set through newInstance. An instance the system recreates through the empty constructor
     * builds a new one in onAttach, from its injected fields, as the host builds it for the
     * distributor search.
     */
    private DistributorSearchPresenter searchPresenter;

    /**
     * Filled by component.inject in onAttach, so it is set before onCreateView passes it to the
     * adapter and applies the font.
     */
    @Inject
    FontApplier fontApplier;

    /**
     * Created in bindViews, so the event handlers that refresh it depend on the view having been
     * created.
     */
    private DistributorListAdapter distributorAdapter;

    private Button locationButton;
    private Button postcodeButton;
    private Button alphabeticalButton;
    /**
     * Row holding the postcode field and search button; bindViews sets its height to 0, and the
     * animators move it between 0 and 50 dp.
     */
    private View postcodeSearchHolder;
    private EditText postcodeEditText;
    private ImageButton searchImageButton;

    /**
     * Makes fetchLastKnownLocation run at most once until the alphabetical branch of
     * applySearchType clears it. It is set before the permission check, so it stays true even when
     * that lookup returns early.
     */
    private boolean locationRequested;

    @Inject
    EventBus eventBus;

    /**
     * These three fields, with the current user, are only needed to build a presenter in onAttach
     * when newInstance supplied none.
     */
    @Inject ApiService apiService;
    @Inject IResourceFinder resourceFinder;
    @Inject UserProvider userProvider;

    /**
     * Second permission request, made after the user confirms the rationale dialog. It calls
     * requestPermission rather than checkAndRequestPermission, with the same request code 102 and
     * this fragment as listener.
     */
    private void requestLocationPermissionAfterExplanation() {
        BaseActivity activity = ((BaseActivity)getActivity());
        activity.requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 102, this);
    }

    /**
     * Collapses only when the row currently has a measured height, so switching between two
     * non-postcode tabs does not replay the animation on a closed row.
     */
    private void collapsePostcodeHolder(){
        if(postcodeSearchHolder.getHeight() > 0) {

            // The animation always starts at 50 dp, the expanded height, whatever the current
            // height is, and reaches 0 after one second.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(dpToPx(50), 0);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    Integer value = (Integer) animator.getAnimatedValue();
                    // Height is not an animatable view property, so each frame writes the value
                    // into the layout params and requests a new layout.
                    postcodeSearchHolder.getLayoutParams().height = value.intValue();
                    postcodeSearchHolder.requestLayout();
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(valueAnimator);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Must run after searchPresenter is set (by newInstance or onAttach), because the adapter is
     * built on the presenter held at this moment.
     */
    private void bindViews(View parentView){
        locationButton = parentView.findViewById(
                R.id.location);
        locationButton.setOnClickListener(this);

        postcodeButton = parentView.findViewById(
                R.id.postcode);
        postcodeButton.setOnClickListener(this);

        alphabeticalButton = parentView.findViewById(
                R.id.alphabetical);
        alphabeticalButton.setOnClickListener(this);

        postcodeSearchHolder = parentView.findViewById(R.id.postcodeSearchHolder);
        postcodeEditText = parentView.findViewById(R.id.postcode_edit_text);
        searchImageButton = parentView.findViewById(R.id.searchButton);
        searchImageButton.setOnClickListener(this);
        // The postcode row starts collapsed; applySearchType expands it when the postcode type is
        // active.
        ViewGroup.LayoutParams layoutParams = postcodeSearchHolder.getLayoutParams();
        layoutParams.height = 0;
        postcodeSearchHolder.setLayoutParams(layoutParams);


        distributorAdapter = new DistributorListAdapter(searchPresenter, fontApplier);

        RecyclerView distributorListView = parentView.findViewById(
                R.id.distributor_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(parentView.getContext());
        distributorListView.setLayoutManager(layoutManager);
        distributorListView.setAdapter(distributorAdapter);
        // A row tap forwards its adapter position to the presenter; long presses do nothing.
        distributorListView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), distributorListView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                searchPresenter.selectItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        postcodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same postcode search as the search button.
                // Other actions return false, leaving them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPostcode();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * From API 23 on, fine location must be granted at runtime. A missing grant goes through
     * requestLocationPermission, whose outcome reaches the PermissionListener callbacks. Older
     * versions go straight to the lookup.
     */
    private void startLocationSearch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                fetchLastKnownLocation();
            }
        }
        else {
            fetchLastKnownLocation();
        }
    }

    /**
     * A fragment built here shares the caller's presenter, and onAttach keeps it because the field
     * is no longer null.
     */
    public static DistributorSearchFragment newInstance(DistributorSearchPresenter searchPresenter) {
        DistributorSearchFragment fragment = new DistributorSearchFragment();

        fragment.searchPresenter = searchPresenter;

        return fragment;
    }

    /**
     * Reads the last fix cached by the GPS provider rather than requesting a new one. If GPS is
     * off or has no cached fix, it shows an error dialog and switches the search to alphabetical.
     */
    private void fetchLastKnownLocation() {
        if (locationRequested)
            return;
        locationRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse location must be granted. If either is missing, it returns with
            // no dialog, and locationRequested stays true.
            if ((ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
                return;
            }
        }

        LocationManager locationManager = (LocationManager)getView().getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                // The presenter is reset first, then given both coordinates as Double.toString
                // text, then asked to load. For example, latitude 51.5 and longitude -0.12 become
                // "51.5" and "-0.12".
                searchPresenter.reset();
                searchPresenter.setLongitude(Double.toString(location.getLongitude()));
                searchPresenter.setLatitude(Double.toString(location.getLatitude()));
                searchPresenter.loadMore();

                return;
            }
        }
        ((BaseActivity)getActivity()).showErrorDialog(
                getResources().getString(R.string.gps_not_connected),
                getResources().getString(R.string.gps_not_connected_description));

        // Fallback when no fix is available.
        searchPresenter.setSearchType(DistributorSearchType.ALPHABETICAL);
    }

    /**
     * The text goes to the presenter as typed, including an empty string, and the keyboard is then
     * hidden.
     */
    private void searchPostcode(){
        searchPresenter.setPostcode(postcodeEditText.getText().toString());
        hideKeyboard();
    }

    /**
     * Unlike the collapse, this runs without checking the current height, animating from 0 to 50
     * dp over one second.
     */
    private void expandPostcodeHolder(){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dpToPx(50));
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = (Integer) animator.getAnimatedValue();
                postcodeSearchHolder.getLayoutParams().height = value.intValue();
                postcodeSearchHolder.requestLayout();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Called after each search type change and on resume. Location collapses the postcode row and
     * starts the permission-checked lookup; postcode only expands the row. Alphabetical collapses
     * the row, hides the keyboard and re-arms the location lookup.
     */
    private void applySearchType(){
        switch (searchPresenter.getSearchType()){
            case LOCATION:
                collapsePostcodeHolder();
                startLocationSearch();
                break;
            case POSTCODE:
                expandPostcodeHolder();
                break;
            case ALPHABETICAL:
                collapsePostcodeHolder();
                // Clearing the flag lets a later switch back to location run a new lookup.
                locationRequested = false;
                hideKeyboard();
                break;
            case ALPHABETICAL_NO_AUTO_SEARCH:
                // For this type only the list is refreshed; the postcode row and locationRequested
                // are left as they are.
                distributorAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Resets all three tabs to dark text, then highlights the one matching the presenter's type.
     * Both alphabetical types highlight the alphabetical tab; any other type leaves every tab
     * dark.
     */
    private void updateTabColors(){
        locationButton.setTextColor(
                ContextCompat.getColor(
                        getActivity().getApplicationContext(),
                        R.color.colorDarkText));

        postcodeButton.setTextColor(
                ContextCompat.getColor(
                        getActivity().getApplicationContext(),
                        R.color.colorDarkText));

        alphabeticalButton.setTextColor(
                ContextCompat.getColor(
                        getActivity().getApplicationContext(),
                        R.color.colorDarkText));

        Button button = null;
        switch (searchPresenter.getSearchType()){
            case LOCATION:
                button = locationButton;
                break;
            case POSTCODE:
                button = postcodeButton;
                break;
            case ALPHABETICAL:
                button = alphabeticalButton;
                break;
            case ALPHABETICAL_NO_AUTO_SEARCH:
                button = alphabeticalButton;
                break;
        }

        if(button != null)
            button.setTextColor(
                    ContextCompat.getColor(
                    getActivity().getApplicationContext(),
                    R.color.colorPrimaryDark));
    }

    /**
     * Entry point of the permission flow. If the activity decides an explanation is needed, it
     * calls showPermissionRationale on this fragment, whose confirm button leads to the second
     * request.
     */
    public void requestLocationPermission() {
        // Request for permission
        BaseActivity activity = ((BaseActivity)getActivity());
        // This fragment is the listener for the result and for showPermissionRationale.
        activity.checkAndRequestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 102, this);
    }

    public void logDistributorResults(String productCode) {
        // analyticsTracker comes from the base screen class; this only forwards the product code.
        analyticsTracker.logDistributorResults(productCode);
    }

    /**
     * After the error dialog, the search falls back to alphabetical, as it does when no GPS fix is
     * available.
     */
    @Override
    public void onPermissionDenied(String[] permissions, int requestCode) {

        ((BaseActivity)getActivity()).showErrorDialog(
                getResources().getString(R.string.location_permission_denied),
                getResources().getString(R.string.location_permission_denied_description2));

        searchPresenter.setSearchType(DistributorSearchType.ALPHABETICAL);
    }

    /**
     * Nothing happens here, so the location tab stays selected with no lookup and no message.
     */
    @Override
    public void onPermissionPermanentlyDenied(String[] permissions, int requestCode) {

    }

    @Override
    public String getLayoutName() { return "distributors"; }

    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {
        // locationRequested is still false at this point, because startLocationSearch requests
        // permission instead of calling fetchLastKnownLocation, so the lookup runs.
        fetchLastKnownLocation();
    }

    @Override
    public void onAttach(Activity activity) {
        // A presenter is built only in this overload, from the freshly injected fields, and only
        // when newInstance supplied none. onAttach(Context) injects but never builds one.
        super.onAttach(activity);
        ((BaseActivity)activity).getAppInstance().component.inject(this);
        // The presenter receives the user that userProvider returns at attach time and the config
        // repository from the base class.
        if (searchPresenter == null)
            searchPresenter = new DistributorSearchPresenter(eventBus, apiService, resourceFinder, userProvider.get(), getConfigRepository());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity)context).getAppInstance().component.inject(this);
    }

    @Override
    public void onClick(View v) {
        // Tab buttons only set the type on the presenter; the tab colours and postcode row change
        // when the resulting SearchTypeChangedEvent is handled. The search button runs the
        // postcode search, and other ids are ignored.
        DistributorSearchType searchType;
        switch(v.getId()) {
            case R.id.location:
                searchType = DistributorSearchType.LOCATION;
                break;
            case R.id.postcode:
                searchType = DistributorSearchType.POSTCODE;
                break;
            case R.id.alphabetical:
                searchType = DistributorSearchType.ALPHABETICAL;
                break;
            case R.id.searchButton:
                searchPostcode();
                return;
            default:
                return;
        }

        searchPresenter.setSearchType(searchType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Logged each time the view is created, before the layout is inflated and bound.
        analyticsTracker.logScreenView("Distributor search", getActivity());
        View parentView = inflater.inflate(R.layout.fragment_distributors, container, false);
        bindViews(parentView);
        fontApplier.applyFont(parentView, "");
        return parentView;
    }

    @annotations.Subscribe
    public void onDistributorsSearchTypeChanged(SearchTypeChangedEvent event){
        // Tab colours are updated before the type-specific behaviour runs.
        updateTabColors();
        applySearchType();
    }

    @annotations.Subscribe
    public void onDistributorsUpdateEvent(DistributorsUpdateEvent event){
        // The host activity must be a MainAppActivity, because the cast runs on every update to
        // end its loading state.
        distributorAdapter.notifyDataSetChanged();
        ((MainAppActivity)getActivity()).onLoadingDone();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with the registration in onResume, so this fragment gets no bus events while
        // paused.
        eventBus.unregister(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        eventBus.register(this);
        // After loading the first page, the current type is replayed through the event handler.
        // With location selected, this starts a lookup unless locationRequested is already set.
        searchPresenter.loadFirstPage();
        onDistributorsSearchTypeChanged(new SearchTypeChangedEvent());
    }

    /**
     * The dialog cannot be cancelled and has only a confirm button, so the user always goes on to
     * the second permission request.
     */
    @Override
    public void showPermissionRationale(String permission, int requestCode) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.permissions_explanation_title))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.permissions_explanation_message_location))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestLocationPermissionAfterExplanation();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
