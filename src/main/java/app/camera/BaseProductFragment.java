/*
 * Base class for the child fragments of a product page. It runs the application component's
 * injection on attach and again in onCreate, and keeps the product and user that subclasses
 * display. Its open helpers pass each action to the parent ProductDetailFragment, so subclass
 * click listeners never navigate on their own.
 */
package app.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.contract.AnalyticsTracker;
import app.interfaces.FontApplier;
import config.ConfigRepository;
import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.IProductDetails;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

/**
 * Must be nested inside a ProductDetailFragment. The open helpers cast getParentFragment() and call it
 * directly.
 */
public abstract class BaseProductFragment extends Fragment {
    /**
     * The host must be a BaseActivity; any other activity throws ClassCastException on this cast.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FindITApplication app = (FindITApplication) getActivity().getApplication();
        app.getComponent().inject(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The repository is fetched through the Application on every call, so the fragment must be
     * attached; getActivity() is null before attach and after detach.
     */
    protected ConfigRepository getRepository() {
        return ((FindITApplication)getActivity().getApplication()).getConfigRepository();
    }

    /**
     * Package-private so BaseProductFragmentInjector can set it from outside the class.
     */
    FontApplier fontApplier;
    protected AnalyticsTracker analyticsTracker;
    protected IProductDetails productDetails;
    protected User user;

    protected void openDistributors() {
        ((ProductDetailFragment)getParentFragment()).searchDistributors();
    }

    protected void openProductUrl() {
        ((ProductDetailFragment)getParentFragment()).openWebStore();
    }

    /**
     * Every "[PRODUCT]" in the template is replaced with the product code. For example, the
     * template "About [PRODUCT]" with the code "X1" gives "About X1". A null productDetails throws
     * NullPointerException.
     */
    protected void openEnquiry() {
        ((ProductDetailFragment)getParentFragment()).openEnquiry(getResources().getString(R.string.product_enquiry_message_template).replace("[PRODUCT]", productDetails.getProductCode()));
    }

    protected void openLogin() {
        ((ProductDetailFragment)getParentFragment()).openLogin();
    }

    protected void openDatasheet() {
        ((ProductDetailFragment)getParentFragment()).openDatasheet();
    }
}
