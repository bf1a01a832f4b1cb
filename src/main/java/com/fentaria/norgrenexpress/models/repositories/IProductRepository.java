package com.fentaria.norgrenexpress.models.repositories;

import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.Product;

import java.util.List;

/**
 * Used to manage interaction with the Realm Product database.
 */
public interface IProductRepository<T> {

    /**
     * Removes all stored products.
     */
    public void deleteAll();

    /**
     * Gets product results for a given search term
     */
    public List<Product> findProducts(String code, String country, String language);

    /**
     * Adds the products not yet stored in the database
     */
    public void saveProducts(Iterable<Product> products);

    /**
     * Retrieves the DataSync from the database
     */
    DataSync getDataSync();

    /**
     * Deletes products from the database
     */
    public void deleteProducts(Iterable<Product> products);

    /**
     * Stores the sync timestamps. ProductRepository keeps a single DataSync row and updates it in
     * place.
     */
    public void saveDataSync(DataSync dataSync);
}
