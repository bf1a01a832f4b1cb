/*
 * Product-page header that shows or hides its price, datasheet and action buttons from the flags
 * in a ProductHeaderViewModel, and sets each visible button's label. Clicks go to the base class
 * open helpers, which act through the parent product page. Register is the exception: it opens the
 * registration URL from config itself. The view model, product and user come only from
 * newInstance, and onCreateView needs them before it binds anything.
 */
package app.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.distributor.ProductHeaderViewModel;
import localization.LocaleHelper;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.IProductDetails;
import com.fentaria.norgrenexpress.api.models.User;

public class ProductHeaderFragment extends BaseProductFragment {
    private Button loginButton;
    private Button registerButton;
    private Button enquiryButton;
    private Button buyButton;
    private Button websiteButton;
    private TextView price;
    private Button distributorButton;
    private Button findStockButton;
    private TextView pdfText;
    private View pdfButton;
    private View pdfWrapper;

    /**
     * Supplies every visibility flag and label that updateViews reads.
     */
    private ProductHeaderViewModel viewModel;

    /**
     * The three values live only in fields, not in the arguments bundle, so they exist only on an
     * instance made by this method. One the system makes again has none and shows nothing; the
     * product page puts a new header in its place.
     */
    public static ProductHeaderFragment newInstance(ProductHeaderViewModel viewModel, IProductDetails productDetails, User user) {
        ProductHeaderFragment fragment = new ProductHeaderFragment();
        fragment.viewModel = viewModel;
        fragment.productDetails = productDetails;
        fragment.user = user;
        return fragment;
    }

    /**
     * Needs the views bound by onCreateView first; before that, the fields are null and this
     * throws NullPointerException. Calling it again reapplies the current view model to the same
     * views.
     */
    public void updateViews() {

        if (!viewModel.getShowPrice()) {
            price.setVisibility(View.GONE);
        }
        else {
            price.setVisibility(View.VISIBLE);
            price.setText(viewModel.getPrice());
        }

        // The datasheet button follows getHasDescription, and the label goes on the separate
        // pdfText view, not on the button.
        if (!viewModel.getHasDescription()) {
            pdfButton.setVisibility(View.GONE);
        }
        else {
            pdfButton.setVisibility(View.VISIBLE);
            pdfText.setText(viewModel.getDatasheetLabelId());
        }

        if (!viewModel.getShowAddToCart()) {
            buyButton.setVisibility(View.GONE);
        }
        else {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setText(viewModel.getBuyNowLabelId());
        }

        // The button is hidden only when both flags are false. If request-quote is on, its label
        // wins. For example, showEnquiry true with showRequestQuote true shows the request-quote
        // label.
        if (!viewModel.getShowEnquiry() && !viewModel.getShowRequestQuote()) {
            enquiryButton.setVisibility(View.GONE);
        }
        else {
            enquiryButton.setText(viewModel.getShowRequestQuote() ?
                    viewModel.getRequestQuoteLabelId() : viewModel.getEnquiryLabelId());
            enquiryButton.setVisibility(View.VISIBLE);
        }

        // The website button's visibility follows getShowLocalDistributor, not getShowMoreInfo.
        if (!viewModel.getShowLocalDistributor()) {
            websiteButton.setVisibility(View.GONE);
        }
        else {
            websiteButton.setVisibility(View.VISIBLE);
            websiteButton.setText(viewModel.getMoreInfoLabelId());
        }

        // With stock shown, exactly one of the two buttons is visible, and the header tag decides
        // which one.
        if (!viewModel.getShowStock()) {
            distributorButton.setVisibility(View.GONE);
            findStockButton.setVisibility(View.GONE);
        }
        else {
            // The tag is compared ignoring case. A null header tag throws NullPointerException.
            if (viewModel.getHeaderTag().equalsIgnoreCase("StoreProductHeaderFragmentThree")) {
                distributorButton.setVisibility(View.GONE);
                findStockButton.setVisibility(View.VISIBLE);
                findStockButton.setText(viewModel.getFindStockLabelId());
            }
            else {
                findStockButton.setVisibility(View.GONE);
                distributorButton.setVisibility(View.VISIBLE);
                distributorButton.setText(viewModel.getLocalDistributorLabelId());
            }
        }

        if (!viewModel.getShowLogin()) {
            loginButton.setVisibility(View.GONE);
        }
        else {
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setText(viewModel.getLoginLabelId());
        }

        // The register button's visibility follows getShowMoreInfo.
        if (!viewModel.getShowMoreInfo()) {
            registerButton.setVisibility(View.GONE);
        }
        else {
            registerButton.setVisibility(View.VISIBLE);
            registerButton.setText(viewModel.getRegisterLabelId());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // A header without a view model returns no view, so none of the fields below are bound.
        if (viewModel == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_product_header, container, false);

        loginButton = rootView.findViewById(R.id.product_detail_login_button);
        registerButton = rootView.findViewById(R.id.product_detail_register_button);
        price = rootView.findViewById(R.id.product_detail_product_price);
        pdfText = rootView.findViewById(R.id.product_detail_pdf_Text);
        pdfWrapper = rootView.findViewById(R.id.product_detail_pdf_wrapper);
        enquiryButton = rootView.findViewById(R.id.product_detail_enquiry_button);
        pdfButton = rootView.findViewById(R.id.product_detail_pdf_button);
        websiteButton = rootView.findViewById(R.id.product_detail_website_button);
        buyButton = rootView.findViewById(R.id.product_detail_buy_button);
        distributorButton = rootView.findViewById(R.id.product_detail_distributor_button);
        findStockButton = rootView.findViewById(R.id.product_detail_find_stock_button);

        // Must run after every view is looked up above, because it touches them all.
        updateViews();

        // Enquiry logs no analytics event before opening the enquiry.
        enquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEnquiry();
            }
        });

        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.logUserInteraction("Open product URL");
                openProductUrl();
            }
        });

        // Buy and website both open the product URL, but they log different interaction names.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.logUserInteraction("Buy now");
                openProductUrl();
            }
        });

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.logUserInteraction("Datasheet");
                openDatasheet();
            }
        });

        distributorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDistributors();
            }
        });

        // The find-stock and distributor buttons lead to the same distributor search; only one of
        // them is visible at a time.
        findStockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDistributors();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the user's country config, then the language config that
                // matches the preferred locales. A null user throws NullPointerException, and an
                // empty URL makes the tap do nothing.
                String registerUrl = getRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales()).registrationUrl;
                if (!registerUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(registerUrl));
                    startActivity(intent);
                }
            }
        });

        // Fonts are applied after updateViews has set the texts, and then a new layout pass is
        // requested.
        fontApplier.applyFont(rootView, "");
        rootView.requestLayout();

        return rootView;
    }
}
