/*
 * Builds the product page from one of two sources and keeps the loaded ProductResult in product. A
 * later rebuild of the view then fills every section from memory instead of calling productService
 * again. While product is still null, both build paths inflate the same layout, hide the detail
 * sections, start a rotating spinner and request details; the reply fills the sections and cancels
 * the spinner. Failures go through the show helpers, which end the host's loading state and open
 * dialogs, and pendingReturn decides what onAction does once a dialog closes. searchDistributors,
 * openWebStore and openDatasheet read searchResult when it is set and otherwise product.
 */
package app.camera;

import app.gateway.Analytics;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.DistributorSearch;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.IProductAccessoriesDetails;
import com.fentaria.norgrenexpress.api.models.IProductDetails;
import com.fentaria.norgrenexpress.api.models.IProductTechnicalDetails;
import com.fentaria.norgrenexpress.api.models.ProductAccessoriesResult;
import com.fentaria.norgrenexpress.api.models.ProductAccessoryResult;
import com.fentaria.norgrenexpress.api.models.ProductDetailsQuery;
import com.fentaria.norgrenexpress.api.models.ProductDetailsResult;
import com.fentaria.norgrenexpress.api.models.ProductResult;
import com.fentaria.norgrenexpress.api.models.ProductSearchResult;
import com.fentaria.norgrenexpress.api.models.ProductTechnicalDetailResult;
import com.fentaria.norgrenexpress.api.models.ProductUrl;
import com.fentaria.norgrenexpress.api.models.ProductUrlResults;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import service.ApiService;
import app.contract.UserProvider;
import messages.DialogAction;
import app.distributor.ProductHeaderViewModel;
import app.imaging.ImageLoader;
import app.imaging.ImageRequest;
import callback.ApiCallback;
import contracts.ActionCallback;
import app.interfaces.FontApplier;
import app.ui.BaseScreenFragment;
import localization.LocaleHelper;
import app.util.TextFormatter;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows one product in one of two modes. If setSearchResult was called, the header comes straight
 * from that result and the remaining sections load over the network. Otherwise the whole page is
 * fetched by productCode. Dialogs opened here report back through onAction.
 */
public class ProductDetailFragment extends BaseScreenFragment implements ActionCallback {
    /**
     * Null until a details request succeeds. Once set, both build paths fill the sections from it
     * with no new request, and the public actions fall back to it when searchResult is null.
     */
    private ProductResult product;
    /**
     * Set through setSearchResult before the view is built. A non-null value selects the preview
     * path, and its code is the one saved and used for every later request.
     */
    private ProductSearchResult searchResult;
    /**
     * Used only by the full path's query and by onSaveInstanceState. It must come from
     * setProductCode or restored state before onCreateView runs without a searchResult.
     */
    private String productCode;
    /**
     * Assigned in onCreateView from userProvider, so the public actions that read it need the view
     * to have been built at least once.
     */
    private User user;
    private LanguageConfig languageConfig;
    /**
     * Passed on when an accessory button opens another product page; updateAccessoryState replaces
     * it.
     */
    private Boolean showPrices = false;
    /**
     * Set only when loading the full view fails. onAction then leaves the screen instead of just
     * closing the dialog.
     */
    private Boolean pendingReturn = false;

    @Inject ApiService productService;
    @Inject UserProvider userProvider;
    @Inject FontApplier fontApplier;

    /**
     * The system recreates fragments through a public no-argument constructor. State comes from
     * the setters instead, and only the product code survives recreation.
     */
    public ProductDetailFragment() {
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Injection is requested here, in the Context overload and again in onCreate, so the
        // fields are set before onCreateView whichever overload the platform calls.
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.injectProductDetail(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.injectProductDetail(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FindITApplication app = (FindITApplication) getActivity().getApplication();
        app.getComponent().injectProductDetail(this);
        // Made again by the system, the page has only its saved state: it loads its product by code.
        if (savedInstanceState != null) {
            productCode = savedInstanceState.getString("productCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Example: a preview of code X saves X. After recreation searchResult is null and
        // productCode is X, so onCreateView takes the full path and fetches X.
        outState.putString("productCode", (searchResult != null) ? searchResult.ProductCode : productCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Read on each view creation, so a changed user or locale is picked up when the page is
        // rebuilt; languageConfig supplies the language identifier for the details query.
        user = userProvider.get();
        languageConfig = getConfigRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());
        View full;
        // A non-null searchResult always wins, even when productCode is also set.
        if (searchResult != null) {
            full = buildPreviewView(inflater, container, savedInstanceState);
        }
        else {
            full = buildFullView(inflater, container, savedInstanceState);
        }

        // Covers only the views present now. Rows that the populate methods add later, including
        // after a network reply, get their own applyFont call.
        fontApplier.applyFont(full, "");
        return full;
    }

    // draws a ring with a gap cut out of its lower half and keeps it rotating
    private void startLoadingSpinner(View full)
    {
        // Worked numbers: innerSize 114.28571 and border 10 give outerSize 134.28571, so the
        // bitmap is 134 by 134 pixels. The ring of radius 57.14 centred at 67.14 fits inside it
        // with its 10-pixel stroke.
        int border = 10;
        float innerSize = 114.28571f;
        float outerSize = innerSize + border * 2.0f;
        // The cut-out rectangle spans x from 38.57 to 95.71 and y from the centre 67.14 down to
        // 134.28. It covers the lower ring wherever the ring is within 28.57 of the vertical axis,
        // which is half the 57.14 radius, so the gap spans about 60 degrees centred at the bottom.
        float offset = innerSize / 4;
        float xMin = (outerSize / 2) - offset;
        float yMin = outerSize / 2;
        float xMax = (outerSize / 2) + offset;
        float yMax = (outerSize / 2) + (innerSize / 2) + border;


        Bitmap bitmap = Bitmap.createBitmap((int) outerSize, (int) outerSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(border);
        canvas.drawCircle(outerSize / 2f, outerSize / 2f, innerSize / 2f, paint);
        Paint paintRect = new Paint();
        paintRect.setAntiAlias(true);
        // The gap is painted in colorLighterBackground rather than made transparent, so it only
        // reads as a gap where the spinner sits over that same colour.
        int backgroundColor =  ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorLighterBackground);
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setColor(backgroundColor);
        canvas.drawRect(xMin, yMin, xMax, yMax, paintRect);


        final ImageView loadingCircle = full.findViewById(R.id.product_detail_loading_circle);
        // Resources come from the view so the drawable is scaled for the view's display density.
        loadingCircle.setImageDrawable(new BitmapDrawable(full.getResources(), bitmap));

        // One full turn per second at constant speed; the listener starts the next turn when this
        // one ends.
        loadingCircle.animate().rotation(360f).setDuration(1000).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                // Without this reset the view already sits at 360, so the next rotation(360f)
                // would have nothing to animate and the loop would stop. The loop ends when the
                // animation is cancelled once loading is done: cancel also drops the turn started
                // here.
                loadingCircle.setRotation(0f);
                // Passing this keeps one listener driving every later turn, so the loop runs until
                // the spinner's animation is cancelled.
                loadingCircle.animate().rotation(360f).setDuration(1000).setInterpolator(new LinearInterpolator()).setListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void relayout(View full)
    {
        full.requestLayout();
    }

    /**
     * Requires a MainAppActivity host. The loading indicator is cleared first, and this fragment
     * is passed as the callback so closing the dialog reaches onAction.
     */
    private void showError(String title, String message)
    {
        ((MainAppActivity)getActivity()).onLoadingDone();
        ((BaseActivity)getActivity()).showErrorDialog(title, message, this);
    }

    /**
     * Uses a plain error dialog with no callback, so onAction and pendingReturn are not
     * involved.
     */
    private void showNotFound(String message)
    {
        ((MainAppActivity)getActivity()).onLoadingDone();
        BaseActivity host = (BaseActivity)getActivity();
        host.showErrorDialog(host.getResources().getString(R.string.could_not_find_product_title), message);
    }

    /**
     * Like showNotFound, this opens a dialog with no callback; its title and text both come from
     * string resources.
     */
    private void showConnectionError(String message)
    {
        ((MainAppActivity)getActivity()).onLoadingDone();
        BaseActivity host = (BaseActivity)getActivity();
        host.showErrorDialog(host.getResources().getString(R.string.internet_connection_error), host.getResources().getString(R.string.internet_connection_error_message));
    }

    private View buildFullView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the same layout as the preview path; the two paths differ in which views they hide
        // and what the reply fills.
        View full = inflater.inflate(R.layout.fragment_product_detail, container, false);

        // The loading area gets a minimum height equal to the screen height in pixels, so it fills
        // the page while every section below is hidden.
        int height = getActivity().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        full.findViewById(R.id.product_details_loading).setMinimumHeight(height);

        // Non-null only when an earlier request on this instance succeeded, for example when the
        // view is rebuilt from the back stack. In that case no request is sent and nothing is
        // hidden.
        if(product == null)
        {
            setVisible(full.findViewById(R.id.product_details_loading), View.VISIBLE);
            setVisible(full.findViewById(R.id.product_details_standard_fields_container), View.GONE);
            setVisible(full.findViewById(R.id.attributes_container),View.GONE);
            setVisible(full.findViewById(R.id.technical_details_container), View.GONE);
            setVisible(full.findViewById(R.id.accessories_container), View.GONE);
            startLoadingSpinner(full);

            // The query takes productCode with the user's country and the language identifier from
            // languageConfig. A null productCode here means neither setProductCode nor saved state
            // provided one.
            productService.productDetails(new ProductDetailsQuery(productCode, user.getCountry(), languageConfig.isoPrefixLanguageIdentifier), new ApiCallback<ProductDetailsResult>() {
                @Override
                public void onSuccess(ProductDetailsResult result) {
                    // The user may have left the page before the reply came.
                    if (getActivity() == null) return;
                    // Logged only on the first successful load; a rebuild from the cached product
                    // does not log again.
                    trackProductView(result.Product);
                    // Cached before the sections are populated, so a later rebuild or action reads
                    // the same result.
                    product = result.Product;

                    populateHeader(full, product);
                    populateAttributes(full, inflater, product);
                    populateTechnicalDetails(full, inflater, product);
                    populateAccessories(full, inflater, product);
                    // Hiding the loading area and cancelling the rotation ends the spinner loop;
                    // the filled sections are shown after that.
                    setVisible(full.findViewById(R.id.product_details_loading), View.GONE);
                    full.findViewById(R.id.product_detail_loading_circle).animate().cancel();
                    setVisible(full.findViewById(R.id.product_details_standard_fields_container), View.VISIBLE);
                    setVisible(full.findViewById(R.id.attributes_container), View.VISIBLE);
                    setVisible(full.findViewById(R.id.technical_details_container), View.VISIBLE);
                    setVisible(full.findViewById(R.id.accessories_container), View.VISIBLE);
                    relayout(full);
                }

                @Override
                public void onUnavailable(String message) {
                    if (getActivity() == null) return;
                    // Set before showError, so the flag is already true when the user closes the
                    // dialog.
                    pendingReturn = true;
                    showError(getActivity().getResources().getString(R.string.could_not_find_product_title), message);
                }

                @Override
                public void onError(String message,ProductDetailsResult data ) {
                    if (getActivity() == null) return;
                    pendingReturn = true;
                    showError(getActivity().getResources().getString(R.string.could_not_find_product_title), message);
                }

                @Override
                public void onHttpError() {
                    if (getActivity() == null) return;
                    // An HTTP error is reported as an expired login; pendingReturn stays false, so
                    // the page remains behind the dialog.
                    showLoginExpired();
                }

                @Override
                public void onProgress(long written, long total) {
                    // Forwarded to the fragment's own onProgress.
                    ProductDetailFragment.this.onProgress(written, total);
                }

                @Override
                public void onFailure(String message) {
                    if (getActivity() == null) return;
                    showConnectionError(message);
                }
            });
        }
        else
        {
            populateHeader(full, product);
            populateAttributes(full, inflater, product);
            populateTechnicalDetails(full, inflater, product);
            populateAccessories(full, inflater, product);
        }

        return full;
    }

    private View buildPreviewView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View preview = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // On this path the product view is logged on every build, using the search result, before
        // any request is made.
        trackProductView(searchResult);
        // The header comes from the search result, so it is visible at once while the rest loads.
        populateHeader(preview, searchResult);
        relayout(preview);

        // Same cache rule as the full path: a previously loaded product skips the request.
        if(product == null)
        {
            // Unlike the full path, the standard fields container and the loading area keep the
            // visibility the layout gives them; only the three detail sections are hidden.
            setVisible(preview.findViewById(R.id.attributes_container), View.GONE);
            setVisible(preview.findViewById(R.id.technical_details_container), View.GONE);
            setVisible(preview.findViewById(R.id.accessories_container), View.GONE);
            startLoadingSpinner(preview);
            // Queries by the search result's code, not by productCode.
            productService.productDetails(new ProductDetailsQuery(searchResult.ProductCode, user.getCountry(), languageConfig.isoPrefixLanguageIdentifier), new ApiCallback<ProductDetailsResult>() {
                @Override
                public void onSuccess(ProductDetailsResult result) {
                    if (getActivity() == null) return;
                    // The header is not rebuilt from the full result, so it keeps the search
                    // result's data.
                    product = result.Product;

                    // Each populate method shows its section only when its list is non-empty, so
                    // empty sections stay hidden.
                    populateAttributes(preview, inflater, product);
                    populateTechnicalDetails(preview, inflater, product);
                    populateAccessories(preview, inflater, product);
                    setVisible(preview.findViewById(R.id.product_details_loading), View.GONE);
                    preview.findViewById(R.id.product_detail_loading_circle).animate().cancel();
                    relayout(preview);
                }

                @Override
                public void onUnavailable(String message) {
                    // No dialog here: the page keeps the header from the search result, and the
                    // hidden sections stay hidden.
                    setVisible(preview.findViewById(R.id.product_details_loading), View.GONE);
                    preview.findViewById(R.id.product_detail_loading_circle).animate().cancel();
                }

                @Override
                public void onError(String message,ProductDetailsResult data ) {
                    // Handled the same way as onUnavailable.
                    setVisible(preview.findViewById(R.id.product_details_loading), View.GONE);
                    preview.findViewById(R.id.product_detail_loading_circle).animate().cancel();
                }

                @Override
                public void onHttpError() {
                    if (getActivity() == null) return;
                    showLoginExpired();
                }

                @Override
                public void onProgress(long written, long total) {
                    ProductDetailFragment.this.onProgress(written, total);
                }

                @Override
                public void onFailure(String message) {
                    if (getActivity() == null) return;
                    showConnectionError(message);
                }

            });
        }
        else
        {
            populateAttributes(preview, inflater, product);
            populateTechnicalDetails(preview, inflater, product);
            populateAccessories(preview, inflater, product);
            relayout(preview);
        }
        return preview;
    }

    private void trackProductView( IProductDetails product )
    {
        Analytics.logScreenView("Product detail", getActivity());
        // Example: an empty or null code logs only the screen view; a code of X also logs X as
        // viewed.
        if( product.getProductCode() != null && product.getProductCode().length() > 0 )
            Analytics.logProductViewed(product.getProductCode());
    }

    private void populateAccessories(View view, LayoutInflater inflater, IProductAccessoriesDetails product)
    {
        TableLayout table = view.findViewById(R.id.accessoriesTable);

        // A null or empty list adds nothing and leaves the container's visibility as it was, which
        // on the load paths means hidden.
        List<ProductAccessoriesResult> accessories = product.getAccessories();
        if (accessories != null && accessories.size() > 0) {
            for (final ProductAccessoriesResult category : accessories) {


                // Inflated with no parent, so the layout's root must be a TableRow for the cast to
                // succeed; the row is attached to the table afterwards.
                TableRow categoryRow = (TableRow) inflater.inflate(R.layout.product_accessories, null, false);

                TextView categoryName = categoryRow.findViewById(R.id.product_accessory_category);
                categoryName.setText(category.Category);

                TableLayout itemTable = categoryRow.findViewById(R.id.product_accessory_item_table);

                if (category.Items != null && category.Items.size() > 0) {
                    for (final ProductAccessoryResult accessory : category.Items) {
                        TableRow accessoryRow = (TableRow) inflater.inflate(R.layout.product_accessory_item, null, false);

                        TextView productDescription = accessoryRow.findViewById(R.id.product_accessory_item_description);
                        productDescription.setText(accessory.Description);

                        TextView productCode = accessoryRow.findViewById(R.id.product_accessory_item_code);
                        productCode.setText(accessory.ProductCode);

                        Button searchButton = accessoryRow.findViewById(R.id.product_accessory_item_button);
                        // The tag carries the accessory's code to the click handler, which reads
                        // it back from the clicked view.
                        searchButton.setTag(accessory.ProductCode);

                        searchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String code = (String) view.getTag();
                                // Opens another product page for the accessory, passing the
                                // current showPrices.
                                ProductDetailFragment.this.getNavigationHost().showProductDetails(code, showPrices);
                            }
                        });

                        ImageView itemImage = accessoryRow.findViewById(R.id.product_accessory_item_image);

                        ImageRequest loader;
                        String imageUrl = accessory.ImageUrl;
                        // A null, empty or blank URL loads the bundled no_product_image directly.
                        // Otherwise the same image serves as the placeholder while loading and as
                        // the fallback on error.
                        if(imageUrl != null && imageUrl.trim().length() > 0)
                        {
                            loader = ImageLoader.with(getActivity())
                                    .load(imageUrl)
                                    .placeholder(R.drawable.no_product_image)
                                    .error(R.drawable.no_product_image);
                        }
                        else
                        {
                            loader = ImageLoader.with(getActivity()).loadResource(R.drawable.no_product_image);
                        }

                        loader.into(itemImage);

                        itemTable.addView(accessoryRow);
                    }

                }

                // Applied to each category row once its item rows are in it, because these rows
                // arrive after onCreateView's font pass.
                fontApplier.applyFont(categoryRow, "");
                table.addView(categoryRow);
            }
            View container = view.findViewById(R.id.accessories_container);
            // Shown when at least one category exists, even if every category has no items.
            container.setVisibility(View.VISIBLE);
            table.requestLayout();
        }
    }

    private void populateAttributes(View view, LayoutInflater inflater, IProductDetails product)
    {
        TableLayout table = view.findViewById(R.id.attributesTable);
        List<String> attributes = product.getAttributes();
        if(attributes != null && attributes.size() > 0) {
            for (String feature : attributes) {

                // Uses the same parentless inflate and TableRow cast as the accessory rows.
                TableRow row = (TableRow) inflater.inflate(R.layout.item_features, null, false);

                TextView featureText = row.findViewById(R.id.feature_content);
                featureText.setText(feature);
                // Multi-line so long attribute text wraps instead of being cut to one line.
                featureText.setSingleLine(false);
                fontApplier.applyFont(row, "");
                table.addView(row);
            }
            View container = view.findViewById(R.id.attributes_container);
            container.setVisibility(View.VISIBLE);
            table.requestLayout();
        }
    }

    /**
     * Each call puts a new header fragment in the child container in place of any earlier one (a
     * recreated view gets the old one back from the child manager) and pushes it on the child back
     * stack.
     */
    private void populateHeader(View view, IProductDetails product) {
        // A fresh view model on every call, built from the config repository and the current user,
        // so user must already be set.
        ProductHeaderViewModel viewModel = new ProductHeaderViewModel(getConfigRepository(), this.user);
        viewModel.clear();
        viewModel.bind(product);
        viewModel.loadLabelIds();
        ProductHeaderFragment fragment = ProductHeaderFragment.newInstance(viewModel, product, this.user);
        getChildFragmentManager().beginTransaction().replace(R.id.product_detail_model_specific_container, fragment).addToBackStack(null).commit();

        // setTextOf skips ids that are missing from the layout.
        setTextOf(view, R.id.product_code_title, product.getProductCode());
        setTextOf(view, R.id.product_detail_title, product.getDescription());

        TextView fullyCompatible = view.findViewById(R.id.productDetailFullyCompatible);
        TextView partiallyCompatible = view.findViewById(R.id.productDetailPartiallyCompatible);
        String matchType = product.getCompetitorMatchType();
        // Example: match type MATCH_FULL with competitor code C shows the full-compatible text
        // followed by C and hides the partial line; any other value, null included, hides the full
        // line. Comparing from the literal avoids a null dereference.
        if ("MATCH_FULL".equals(matchType)) {
            fullyCompatible.setText(getResources().getString(R.string.full_compatible) + " " + product.getCompetitorCode());
        } else {
            fullyCompatible.setVisibility(View.GONE);
        }

        if ("MATCH_PARTIAL".equals(matchType)) {
            partiallyCompatible.setText(getResources().getString(R.string.partial_compatible) + " " + product.getCompetitorCode());
        } else {
            partiallyCompatible.setVisibility(View.GONE);
        }



        // Uses the large image URL, with the same placeholder rules as the accessory images.
        loadProductImage(view, R.id.product_detail_product_image, product);
    }

    private void populateTechnicalDetails(View view, LayoutInflater inflater, IProductTechnicalDetails product)
    {
        TableLayout table = view.findViewById(R.id.technicalDetailsTable);
        List<ProductTechnicalDetailResult> details = product.getTechnicalDetails();
        if(details!=null && details.size()>0) {
            for (ProductTechnicalDetailResult detail : details) {

                TableRow row = (TableRow) inflater.inflate(R.layout.product_technical_details, null, false);

                TextView name = row.findViewById(R.id.product_technical_detail_name);
                name.setText(detail.Name);
                TextView values = row.findViewById(R.id.product_technical_detail_values);
                // All values of one detail are joined into a single text by TextFormatter.join.
                values.setText(TextFormatter.join(detail.Values));

                values.setSingleLine(false);
                // Wraps to at most 100 lines, so a long value list is not cut to one line.
                values.setMaxLines(100);
                fontApplier.applyFont(row, "");
                table.addView(row);
            }
            View container = view.findViewById(R.id.technical_details_container);
            container.setVisibility(View.VISIBLE);
            table.requestLayout();
        }
    }

    private void onProgress(long written, long total )
    {
        // download progress is not displayed
    }

    private void loadProductImage(View view,  int imageViewId, IProductDetails details)
    {
        ImageView imageView = view.findViewById(imageViewId);
        // A layout without this image view gets no image and raises no error.
        if (imageView != null) {
            ImageRequest loader;
            String imageUrl = details.getLargeImage();
            if(imageUrl != null && imageUrl.trim().length() > 0)
            {
                loader = ImageLoader.with(getActivity())
                        .load(imageUrl)
                        .placeholder(R.drawable.no_product_image)
                        .error(R.drawable.no_product_image);
            }
            else
            {
                loader = ImageLoader.with(getActivity()).loadResource(R.drawable.no_product_image);
            }

            loader.into(imageView);
        }
    }

    private void setTextOf(View view, int controlId, String text)
    {
        TextView toSet = view.findViewById(controlId);
        if (toSet != null) {
            toSet.setText(text);
        }
    }

    /**
     * No null check here: the id must exist in the inflated layout.
     */
    private void setVisible(View view, int visibility)
    {
        view.setVisibility(visibility);
    }


    /**
     * Goes through showError without setting pendingReturn, so closing the dialog only calls
     * onDialogDismissed.
     */
    private void showLoginExpired() {
        BaseActivity host = (BaseActivity) getActivity();
        showError(host.getResources().getString(R.string.login_expired_error_title),
                host.getResources().getString(R.string.login_expired_error_description));
    }


    // searches for distributors that stock this product
    public void searchDistributors() {
        // Resolves the language the same way onCreateView does, but sends its market language code
        // rather than the ISO prefix.
        LanguageConfig lang = getConfigRepository().getCountryConfig(user.getCountry())
                .findLanguageConfig(LocaleHelper.getPreferredLocales());

        DistributorSearch distributorSearch = new DistributorSearch();
        // Needs either searchResult or a loaded product; on the full path before the reply
        // arrives, product is still null.
        distributorSearch.ProductCode = (searchResult != null) ? searchResult.ProductCode : product.ProductCode;
        // Country is sent upper-cased. Location and postcode are sent empty, and paging starts at
        // 0 with the default page size.
        distributorSearch.Country = user.getCountry().toUpperCase();
        distributorSearch.Language = lang.marketLanguageCode;
        distributorSearch.Latitude = "";
        distributorSearch.Longitude = "";
        distributorSearch.StartAt = 0;
        distributorSearch.Take = DistributorSearchResult.DEFAULT_PAGE_SIZE;
        distributorSearch.Postcode = "";
        distributorSearch.UserEmail = user.getEmail();

        // The loading indicator is shown after the request starts. Every outcome of
        // distributorCallback other than progress ends it, either directly or through a show
        // helper.
        productService.distributorSearch(distributorSearch, distributorCallback);
        ((BaseActivity)getActivity()).showLoading(getResources().getString(R.string.searching_distributor_message), false);
    }

    /**
     * Created with the fragment and shared by every distributor search.
     */
    private ApiCallback<DistributorSearchResult> distributorCallback = new ApiCallback<DistributorSearchResult>(){
        @Override
        public void onSuccess(DistributorSearchResult result) {
            ((MainAppActivity)getActivity()).onLoadingDone();
            // If at least one distributor is found, the location search opens with the same
            // product code that was searched. If none is found, a no-results dialog opens, and
            // closing it reaches onAction.
            if( result.Distributors.length > 0 )
            {
                String productCode = searchResult != null ? searchResult.ProductCode : product.ProductCode;
                getNavigationHost().showLocationSearch(result, productCode);
            }
            else
            {
                ((MainAppActivity)getActivity()).showNoResultsDialog(getResources().getString(R.string.no_distributors_with_stock), ProductDetailFragment.this);
            }
        }

        @Override
        public void onUnavailable(String message) {
            showNotFound(message);
        }

        @Override
        public void onError(String message, DistributorSearchResult data) {
            // Goes through showError, so closing this dialog reaches onAction.
            showError(getActivity().getResources().getString(R.string.could_not_find_product_title), message);
        }

        @Override
        public void onHttpError() {
            showLoginExpired();
        }

        @Override
        public void onProgress(long written, long total) {
            ProductDetailFragment.this.onProgress(written, total);
        }

        @Override
        public void onFailure(String message) {
            showConnectionError(message);
        }
    };

    private ApiCallback<ProductUrlResults> productUrlCallback = new ApiCallback<ProductUrlResults>(){

        @Override
        public void onSuccess(ProductUrlResults result) {
            ((MainAppActivity)getActivity()).onLoadingDone();
            // Opens the returned URL with whatever app handles ACTION_VIEW for it.
            Intent webStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.Url));
            startActivity(webStoreIntent);
        }

        @Override
        public void onHttpError() {
            showLoginExpired();
        }

        @Override
        public void onError(String message, ProductUrlResults data) {
            // Errors here are shown with the login-expired title and description.
            showError(getActivity().getResources().getString(R.string.login_expired_error_title),
                    getResources().getString(R.string.login_expired_error_description));
        }

        @Override
        public void onUnavailable(String message) {
            showNotFound(message);
        }

        @Override
        public void onProgress(long done, long total) {
            ProductDetailFragment.this.onProgress(done, total);
        }

        @Override
        public void onFailure(String message) {
            showConnectionError(message);
        }
    };

    public void openWebStore() {
        LanguageConfig lang = getConfigRepository().getCountryConfig(user.getCountry())
                .findLanguageConfig(LocaleHelper.getPreferredLocales());

        ProductUrl productUrl = new ProductUrl();
        productUrl.ProductCode = (searchResult != null) ? searchResult.ProductCode : product.ProductCode;
        // The request carries the user's auth token, and the user's country also serves as the web
        // store value.
        productUrl.AuthToken = user.getAuthenticationToken();
        productUrl.Language = lang.marketLanguageCode;
        productUrl.WebStore = user.getCountry();

        ((MainAppActivity)getActivity()).showLoading(getResources().getString(R.string.launching_webstore), false);

        productService.productUrl(productUrl, productUrlCallback);
    }

    public void openDatasheet() {
        String datasheet;
        // The search result's datasheet wins; without a search result, product must already be
        // loaded.
        if( searchResult != null )
        {
            datasheet = searchResult.Datasheet;
        }
        else
        {
            datasheet = product.Datasheet;
        }

        // A null or blank link does nothing and shows no message.
        if( datasheet != null && datasheet.trim().length() > 0 )
        {
            Intent datasheetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(datasheet));
            startActivity(datasheetIntent);
        }
    }


    public void updateAccessoryState(int requestCode, Boolean showPrices) {
        // Passes the request code to the base screen and keeps showPrices for accessory
        // navigation.
        setRequestCode(requestCode);
        this.showPrices = showPrices;
    }

    @Override
    public void onAction(DialogAction action)
    {
        // The flag is cleared before navigating, so one failed load causes at most one back
        // navigation.
        if(pendingReturn)
        {
            pendingReturn = false;
            getNavigationHost().onNavigateBack();
        }
        else
        {
            getNavigationHost().onDialogDismissed();
        }

    }

    @Override
    public boolean allowsBack()
    {
        return true;
    }

    public void openEnquiry(String message)
    {
        getNavigationHost().showEnquiry(message);
    }

    @Override
    public String getLayoutName()
    {
        return "ProductDetail_" + getUniqueId();
    }

    public void openLogin()
    {
        getNavigationHost().showQuickLogin(user);
    }

    /**
     * Must be called before the view is built, so that the full path has a code to query.
     */
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    /**
     * Call this before the view is built. It is not saved, so after recreation the page falls back
     * to the full path by code.
     */
    public void setSearchResult(ProductSearchResult result)
    {
        this.searchResult = result;
    }
}
