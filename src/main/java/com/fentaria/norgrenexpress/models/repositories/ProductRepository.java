/*
 * Stores, searches and deletes Product rows and the DataSync record in Realm. Each public method
 * wraps its work in an anonymous DataContextTask, hands it to a new ProductDataContext to run, and
 * then returns the task's result. Products are matched by code and competitor flag, and
 * non-competitor products also by country and language. Saving inserts only products that are not
 * yet stored.
 */
package com.fentaria.norgrenexpress.models.repositories;

import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.Product;
import com.fentaria.norgrenexpress.models.repositories.realm.ProductDataContext;

import io.realm.RealmQuery;
import io.realm.Case;
import io.realm.Sort;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProductRepository implements IProductRepository<Realm> {

    /**
     * Inserts the product unless a matching row exists. An existing row is left unchanged, so new
     * values such as isExpress are not saved. This must run inside a transaction.
     */
    private void upsertProduct(Realm realm, Product product) {
        RealmQuery<Product> query;
        // Competitor products are identified by code alone. Others also need country and language,
        // so one code can be stored once per country and language pair.
        if (product.readCompetitorFlag()) {
            query = realm.where(Product.class).equalTo("code", product.readCode());
        }
        else {
            query = realm.where(Product.class).equalTo("code", product.readCode())
                    .equalTo("country", product.readCountry())
                    .equalTo("language", product.readLanguage());
        }
        // Both branches also require the same competitor flag, so a competitor and a
        // non-competitor product with the same code are separate rows.
        query = query.equalTo("isCompetitorProduct", product.readCompetitorFlag());

        Product existingProduct = query.findFirst();
        if (existingProduct == null) {
            // The defaults apply only to new rows and also change the caller's object. Example: a
            // product with country "" is stored with country "na".
            if (product.readCountry() == null || product.readCountry().length() == 0) {
                product.writeCountry("na");
            }

            if (product.readLanguage() == null || product.readLanguage().length() == 0) {
                product.writeLanguage("na");
            }

            realm.copyToRealm(product);
        }
    }

    /**
     * Each call is its own transaction, so batches committed earlier stay stored if a later one
     * fails.
     */
    private void upsertProducts(Realm realm, Iterable<Product> products) {

        realm.beginTransaction();

        for (Product product : products) {
            this.upsertProduct(realm, product);
        }

        realm.commitTransaction();
    }

    /**
     * Uses the same keys as upsertProduct and removes only the first match. A product with no
     * stored row is ignored.
     */
    private void deleteProduct(Realm realm, Product product) {
        RealmQuery<Product> query;
        if (!product.readCompetitorFlag()) {
            query = realm.where(Product.class).equalTo("code", product.readCode())
                    .equalTo("country", product.readCountry())
                    .equalTo("language", product.readLanguage());
        }
        else {
            query = realm.where(Product.class).equalTo("code", product.readCode());
        }

        query = query.equalTo("isCompetitorProduct", product.readCompetitorFlag());

        Product existingProduct = query.findFirst();
        if (existingProduct != null) {
            existingProduct.deleteFromRealm();
        }
    }

    @Override
    public void deleteAll() {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
            }
        };

        new ProductDataContext<Object>().execute(task);
    }

    @Override
    public List<Product> findProducts(String code, String country, String language) {
        IDataContextTask<Realm, List<Product>> task = new DataContextTask<Realm, List<Product>>() {
            @Override
            public void execute(Realm realm) {

                // Starts with an empty list, so a search with no hits returns that list instead of
                // null.
                setResult(new ArrayList<Product>(0));

                // Code matching is a case-insensitive prefix test, so "ab" matches "AB12". The
                // first branch takes non-competitor rows of the given country and language, and
                // the second takes competitor rows whatever their country and language. Results
                // come express first, then by shorter code length, then by code.
                List<Product> results= realm.where(Product.class)
                        .equalTo("isCompetitorProduct", false)
                        .beginsWith("code", code, Case.INSENSITIVE)
                        .equalTo("country", country)
                        .equalTo("language", language)
                        .or()
                        .equalTo("isCompetitorProduct", true)
                        .beginsWith("code", code, Case.INSENSITIVE)
                        .sort(new String[]{"isExpress", "codeLength", "code"}, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.ASCENDING})
                        .findAll();


                // copyFromRealm returns unmanaged copies, so the list does not depend on the Realm
                // instance it came from.
                if (results != null && results.isEmpty() == false) {
                    setResult(realm.copyFromRealm(results));
                }
            }
        };

        new ProductDataContext<List<Product>>().execute(task);

        return task.getResult();
    }

    @Override
    public void saveProducts(final Iterable<Product> products) {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
                // A batch is flushed when count is a multiple of 10 or equals the batch size, and
                // the size test holds only for the first product. Example: 25 products are
                // upserted in batches of 1, 9, 10, and then 5 in the final call, which also runs
                // when the batch is empty.
                List<Product> productsForBatch = new ArrayList<Product>();
                int count = 1;
                for (Product product : products) {
                    productsForBatch.add(product);

                    if (count % 10 == 0 || count == productsForBatch.size()) {
                        upsertProducts(realm, productsForBatch);
                        productsForBatch.clear();
                    }

                    count++;
                }

                upsertProducts(realm, productsForBatch);
                productsForBatch.clear();
            }
        };

        new ProductDataContext<Object>().execute(task);
    }

    @Override
    public DataSync getDataSync() {
        IDataContextTask<Realm, DataSync> task = new DataContextTask<Realm, DataSync>() {
            @Override
            public void execute(Realm realm) {
                // Reads only the first DataSync row and returns null when none is stored.
                // saveDataSync inserts a row only when none exists.
                DataSync dataSync = realm.where(DataSync.class).findFirst();
                if (dataSync != null) {
                    setResult(realm.copyFromRealm(dataSync));
                }
            }
        };

        new ProductDataContext<DataSync>().execute(task);

        return task.getResult();
    }

    @Override
    public void deleteProducts(final Iterable<Product> products) {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
                realm.beginTransaction();
                for (Product product : products) {
                    deleteProduct(realm, product);
                }
                realm.commitTransaction();
            }
        };

        new ProductDataContext<Object>().execute(task);
    }

    @Override
    public void saveDataSync(final DataSync dataSync) {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
                realm.beginTransaction();
                // The stored record is updated in place through copyUpdatesFrom and keeps its
                // identifier. The argument itself is stored only when no record exists.
                DataSync existingSuccessfulSync = realm.where(DataSync.class).findFirst();
                if (existingSuccessfulSync == null) {
                    realm.copyToRealm(dataSync);
                }
                else {
                    existingSuccessfulSync.copyUpdatesFrom(dataSync);
                }
                realm.commitTransaction();
            }
        };

        new ProductDataContext<Object>().execute(task);
    }
}
