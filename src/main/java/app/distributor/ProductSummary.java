/*
 * Prepares one product search row for display: its image, its code and a list price. The price is
 * shown or blanked by the same rule the product header uses, based on guest status and settings 15
 * and 5. setProduct copies the fields from the search result, or blanks them all when given null.
 */
package app.distributor;

import com.fentaria.norgrenexpress.api.models.ProductSearchResult;
import com.fentaria.norgrenexpress.api.models.User;

import utils.AuthHelper;
import utils.TextHelper;
import config.ConfigRepository;

public class ProductSummary {
    private String largeImage = null;
    private String productCode = null;
    private String listPrice = null;
    private Boolean listPriceVisible = false;
    private Boolean hasCompetitor = false;
    private String competitorMatchType = null;
    private ProductSearchResult product;
    private final ConfigRepository configRepository;
    private final User user;

    public ProductSummary(ConfigRepository configRepository, User user){
        this.configRepository = configRepository;
        this.user = user;
    }

    /**
     * Blanks fields to empty strings rather than the null the field initializers start with, so
     * after setProduct(null) the getters return empty strings.
     */
    private void clear(){
        this.largeImage = "";
        this.productCode = "";
        this.listPrice = "";
        this.hasCompetitor = this.listPriceVisible = false;
        this.competitorMatchType = "";
    }
    public String getLargeImage() {
        return largeImage;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setProduct(ProductSearchResult product) {
        this.product = product;
        if(this.product == null)
            clear();
        else {
            this.largeImage = product.LargeImage;
            this.productCode = product.ProductCode;
            // A competitor counts only when its code is non-null and non-empty.
            this.hasCompetitor = product.CompetitorCode != null && !product.CompetitorCode.isEmpty();
            this.competitorMatchType = product.CompetitorMatchType;
            // Same visibility rule as the product header, but a hidden price becomes an empty
            // string here, where the header uses null.
            if (TextHelper.isNullOrEmpty(product.ListPrice) || !(AuthHelper.isGuest(user) && configRepository.getSetting(15, this.user.getCountry()).equalsIgnoreCase("Enabled")) && !configRepository.getSetting(5, this.user.getCountry()).equalsIgnoreCase("Enabled")){
                this.listPrice = "";
                this.listPriceVisible = false;
            }
            else{
                this.listPrice = product.ListPrice;
                this.listPriceVisible = true;
            }
        }
    }
}
