/*
 * Runs a product search through the repository and converts the matching products, in repository
 * order, into ProductCode objects built from each product's code.
 */
package app.gateway;

import com.fentaria.norgrenexpress.api.models.ProductCode;
import com.fentaria.norgrenexpress.models.Product;
import com.fentaria.norgrenexpress.models.repositories.IProductRepository;

import app.contract.ProductCodeFinder;

import java.util.ArrayList;
import java.util.List;

public class ProductCodeProvider implements ProductCodeFinder
{
 private IProductRepository productRepository;

    public ProductCodeProvider(IProductRepository productRepository)
    {
        this.productRepository = productRepository;
    }

    /**
     * Returns the codes of at most the first 10 matching products.
     */
    @Override
    public List<ProductCode> findProductCodes(final String query, final String country, final String locale)
    {
        List<ProductCode> productCodes = new ArrayList<>();

        List<Product> products = productRepository.findProducts(query, country, locale);

        int i = 0;
        boolean hasMoreProducts = products.size() > 0;
        boolean canAddProducts = i < 10;
        // The loop stops at whichever limit comes first: with 3 matches it adds indexes 0 to 2 and
        // returns 3 codes, with 25 it stops after index 9 and returns 10, and an empty result list
        // skips the loop and returns an empty list.
        while (canAddProducts && hasMoreProducts)
        {
            Product product = products.get(i);
            ProductCode productCode = new ProductCode(product.readCode());
            productCodes.add(productCode);

            hasMoreProducts = products.size() > (i += 1);
            canAddProducts = i < 10;
        }

        return productCodes;
    }
}
