/*
 * Works out which price, description and action buttons a product header shows for the current
 * user. It decides from the product's fields, from per-country settings read by number from the
 * config repository, and from whether the user is a guest. bind computes every flag at once and
 * must run before the getters mean anything; loadLabelIds separately fills the string resource ids
 * for button labels. clear resets everything except headerTag back to hidden or null, so both
 * loadLabelIds and bind are needed again after it.
 */
package app.distributor;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.IProductDetails;
import com.fentaria.norgrenexpress.api.models.User;

import utils.AuthHelper;
import utils.TextHelper;
import config.ConfigRepository;

public class ProductHeaderViewModel {
    private IProductDetails productDetails;
    private String price = null;
    private Boolean showPrice = false;
    private String description = null;
    private Boolean hasDescription = false;
    private Boolean showStock = false;
    private Boolean showEnquiry = false;
    private Boolean showRequestQuote = false;
    private Boolean showAddToCart = false;
    private Boolean showLocalDistributor = false;
    private Boolean showLogin = false;
    private Boolean showMoreInfo = false;
    private Integer datasheetLabelId = null;
    private Integer buyNowLabelId = null;
    private Integer enquiryLabelId = null;
    private Integer requestQuoteLabelId = null;
    private Integer moreInfoLabelId = null;
    private Integer localDistributorLabelId = null;
    private Integer findStockLabelId = null;
    private Integer loginLabelId = null;
    private Integer registerLabelId = null;
    /**
     * Default header tag, replaced on each bind by setting 7 for the user's country and left as is
     * by clear.
     */
    private String headerTag= "StoreProductHeaderFragmentOne";

    private final ConfigRepository configRepository;
    private final User user;

    public ProductHeaderViewModel(ConfigRepository configRepository, User user)
    {
        this.configRepository = configRepository;
        this.user = user;
    }

    /**
     * Label ids do not depend on the product or the settings; they start null, and clear sets them
     * back to null.
     */
    public void loadLabelIds(){
            buyNowLabelId = R.string.buy_it_now;
            enquiryLabelId = R.string.enquiry_button;
            requestQuoteLabelId = R.string.product_header_request_quote;
            moreInfoLabelId = R.string.product_header_more_information;
            findStockLabelId = R.string.product_header_find_stock;
            localDistributorLabelId = R.string.find_your_local_distributor;
            datasheetLabelId = R.string.product_header_product_datasheet;
            loginLabelId = R.string.product_header_login;
            registerLabelId = R.string.product_header_register;
    }

    public void bind(IProductDetails product){
        this.productDetails = product;
        headerTag = configRepository.getSetting(7, user.getCountry());

        // A non-empty datasheet string doubles as the description; null and empty both mean no
        // description.
        if(this.productDetails.getDatasheet() != null && !this.productDetails.getDatasheet().isEmpty()){
            hasDescription = true;
            description = this.productDetails.getDatasheet();
        }
        else{
            hasDescription = false;
            description = null;
        }

        // Because && binds tighter than ||, the price is hidden when the list price is null or
        // empty, or when neither (guest user with setting 15 Enabled) nor (setting 5 Enabled)
        // holds. So a signed-in user sees a price only with setting 5 Enabled, while a guest sees
        // it with either setting.
        if(TextHelper.isNullOrEmpty(product.getListPrice()) || !(AuthHelper.isGuest(user) && configRepository.getSetting(15, this.user.getCountry()).equalsIgnoreCase("Enabled")) && !configRepository.getSetting(5, this.user.getCountry()).equalsIgnoreCase("Enabled")) {
            showPrice = false;
            price =  null;
        } else {
            showPrice = true;
            price = this.productDetails.getListPrice();
        }
        // Settings are compared case-insensitively, so Enabled, enabled and ENABLED all match.
        showStock = configRepository.getSetting(8, user.getCountry()).equalsIgnoreCase("Enabled") ? true : false;
        showLocalDistributor = configRepository.getSetting(6, user.getCountry()).equalsIgnoreCase("Enabled") && (!AuthHelper.isGuest(user)) ? true : false;
        // Requires setting 13 to be Enabled or PriceDependent and a signed-in user; with
        // PriceDependent it also needs a non-null price and setting 5 Enabled. Because price is
        // only non-null when it is shown, this must run after the price block.
        showAddToCart = (configRepository.getSetting(13, user.getCountry()).equalsIgnoreCase("Enabled") || configRepository.getSetting(13, user.getCountry()).equalsIgnoreCase("PriceDependent")) &&
                (!AuthHelper.isGuest(user)) &&
                ((!configRepository.getSetting(13, user.getCountry()).equalsIgnoreCase("PriceDependent")) || (price != null && configRepository.getSetting(5, user.getCountry()).equalsIgnoreCase("Enabled"))) ?
                true : false;

        // Setting 14 picks at most one of the two buttons, and neither is shown to guests or when
        // a price is shown; with no price, RequestQuote shows the quote button and Enquire shows
        // the enquiry button.
        if(configRepository.getSetting(14, user.getCountry()).equalsIgnoreCase("Enquire") || configRepository.getSetting(14, user.getCountry()).equalsIgnoreCase("RequestQuote")){
            if(AuthHelper.isGuest(user))
                showRequestQuote = showEnquiry = false;
            else {
                if (price == null) {
                    if(configRepository.getSetting(14, user.getCountry()).equalsIgnoreCase("RequestQuote")){
                        showRequestQuote = true;
                        showEnquiry = false;
                    }
                    else
                    {
                        showRequestQuote = false;
                        showEnquiry = true;
                    }
                } else
                    showRequestQuote = showEnquiry = false;
            }
        }
        else
            showRequestQuote = showEnquiry = false;


        // The login and more-information links are only for guests: login needs setting 1 Enabled,
        // and more information needs setting 3 to be Instructions or Visible.
        showLogin = configRepository.getSetting(1, user.getCountry()).equalsIgnoreCase("Enabled") && AuthHelper.isGuest(user) ? true : false;
        showMoreInfo = (configRepository.getSetting(3, user.getCountry()).equalsIgnoreCase("Instructions") || configRepository.getSetting(3, user.getCountry()).equalsIgnoreCase("Visible")) && AuthHelper.isGuest(user) ? true : false;

    }

    public Integer getBuyNowLabelId() {
        return buyNowLabelId;
    }

    public Boolean getShowAddToCart() {
        return showAddToCart;
    }

    public Boolean getShowEnquiry() {
        return showEnquiry;
    }

    public Boolean getShowStock() {
        return showStock;
    }

    public Boolean getShowLocalDistributor() {
        return showLocalDistributor;
    }

    public Boolean getShowLogin() {
        return showLogin;
    }

    public Boolean getShowMoreInfo() {
        return showMoreInfo;
    }

    public Boolean getShowRequestQuote() {
        return showRequestQuote;
    }

    public Integer getEnquiryLabelId() {
        return enquiryLabelId;
    }

    public Integer getLocalDistributorLabelId() {
        return localDistributorLabelId;
    }

    public Integer getFindStockLabelId() {
        return findStockLabelId;
    }

    public Boolean getHasDescription() {
        return hasDescription;
    }

    public Boolean getShowPrice() {
        return showPrice;
    }

    public Integer getMoreInfoLabelId() {
        return moreInfoLabelId;
    }

    public Integer getLoginLabelId() {
        return loginLabelId;
    }

    public Integer getDatasheetLabelId() {
        return datasheetLabelId;
    }

    public String getPrice() {
        return price;
    }

    public Integer getRegisterLabelId() {
        return registerLabelId;
    }

    public Integer getRequestQuoteLabelId() {
        return requestQuoteLabelId;
    }

    public String getHeaderTag() {
        return headerTag;
    }

    public void clear(){
        this.productDetails = null;
        this.showPrice = false;
        this.price = null;
        this.hasDescription = false;
        this.description = null;
        this.showStock = false;
        this.showEnquiry = false;
        this.showRequestQuote = false;
        this.showAddToCart = false;
        this.showLocalDistributor = false;
        this.showLogin = false;
        this.showMoreInfo = false;
        this.datasheetLabelId = null;
        this.buyNowLabelId = null;
        this.enquiryLabelId = null;
        this.requestQuoteLabelId = null;
        this.moreInfoLabelId = null;
        this.localDistributorLabelId = null;
        this.findStockLabelId = null;
        this.loginLabelId = null;
        this.registerLabelId = null;
    }
}
