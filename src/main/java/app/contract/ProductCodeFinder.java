package app.contract;

import com.fentaria.norgrenexpress.api.models.ProductCode;

import java.util.List;

/**
 * Finds product codes in the local product store, e.g. for autocompletion.
 * Implemented by {@link app.gateway.ProductCodeProvider}.
 */
public interface ProductCodeFinder {

    /**
     * @return at most 10 codes of products matching the query in the given country and locale.
     */
    List<ProductCode> findProductCodes(String query, String country, String locale);
}
