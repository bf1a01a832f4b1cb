/*
 * Checks that the two mediator wrappers hand each model class to the mediator that owns it. One
 * test builds a composite from the schema mediators of two Realm configurations. It checks the
 * composite's class set, schema map, class names, detached copies and a real write. It then wraps
 * the composite in a filter that narrows the class set. Last, it checks the failures for classes
 * outside the filter and outside a one-module composite. The steps run in order, and the product
 * written early on is reused at the end.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentaria.norgrenexpress.models.DataBuild;
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.Product;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.realm.modules.RealmProducts;
import com.fentaria.norgrenexpress.models.repositories.realm.modules.RealmUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;

/**
 * The composite mediator over the product and user modules' mediators, and the filtered one over
 * the composite, each handing a call to the mediator that owns the class.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmMediatorsTest {

    /**
     * Builds a configuration with a single module, so its schema mediator knows only that module's
     * classes; the name picks the Realm file.
     */
    private static RealmConfiguration configuration(String name, Object module) {
        return new RealmConfiguration.Builder().name(name).modules(module).build();
    }

    @Test
    public void compositeServesBothModulesAndFilterServesItsSubset() {
        // The products configuration is kept because it is opened again below to write through the
        // composite.
        RealmConfiguration products = configuration("composite-products.realm", new RealmProducts());
        RealmProxyMediator composite = new CompositeRealmModule(
                products.getSchemaMediator(), configuration("composite-users.realm", new RealmUsers()).getSchemaMediator());

        // The composite's class set must be the union of both modules' classes, four in all. The
        // comparison uses sets, so order does not matter.
        assertEquals(new HashSet<Class<?>>(Arrays.asList(Product.class, DataSync.class, DataBuild.class, UserState.class)),
                new HashSet<Class<?>>(composite.getModelClasses()));
        // Every class must have schema info and no extra keys may appear, which holds only if the
        // composite merges the maps of both mediators.
        assertEquals(composite.getModelClasses(), composite.getExpectedObjectSchemaInfoMap().keySet());
        assertEquals("UserState", composite.getSimpleClassName(UserState.class));

        // An unmanaged object copied at depth 0 shows that createDetachedCopy reaches the mediator
        // for UserState and that field values survive the copy.
        UserState user = new UserState();
        user.writeEmail("jane@example.com");
        UserState copy = composite.createDetachedCopy(user, 0, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
        assertEquals("jane@example.com", copy.readEmail());

        // a product stored through the composite lands in the products file
        Realm realm = Realm.getInstance(products);
        // Realm writes need an open transaction, so copyOrUpdate runs between beginTransaction and
        // commitTransaction, with update set to false.
        realm.beginTransaction();
        Product product = new Product();
        product.writeCode("VX100");
        composite.copyOrUpdate(realm, product, false, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
        realm.commitTransaction();
        // Reading the product back from the products Realm shows that the composite chose the
        // products mediator for Product.
        List<Product> stored = realm.where(Product.class).findAll();
        assertEquals("VX100", stored.get(0).readCode());
        realm.close();

        // RealmModel.class is in the allowed list but in neither module, so the filter keeps only
        // the classes the composite also has: Product and UserState.
        RealmProxyMediator filtered = new FilteredRealmModule(composite,
                Arrays.<Class<? extends RealmModel>>asList(Product.class, UserState.class, RealmModel.class));
        assertEquals(new HashSet<Class<?>>(Arrays.asList(Product.class, UserState.class)), filtered.getModelClasses());
        assertEquals(filtered.getModelClasses(), filtered.getExpectedObjectSchemaInfoMap().keySet());
        assertEquals("Product", filtered.getSimpleClassName(Product.class));
        // A class the filter leaves out is refused with IllegalArgumentException instead of being
        // passed on to the composite.
        try {
            filtered.getSimpleClassName(DataSync.class);
            fail("DataSync is outside the filter");
        } catch (IllegalArgumentException expected) {
            // expected
        }

        // A composite over one mediator must reject a class it does not own. The product from the
        // write above is reused, and the exception message must name the class.
        RealmProxyMediator usersOnly = new CompositeRealmModule(configuration("composite-users.realm", new RealmUsers()).getSchemaMediator());
        try {
            usersOnly.createDetachedCopy(product, 0, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
            fail("Product is not in the users module");
        } catch (RealmException expected) {
            assertTrue(expected.getMessage().contains("Product"));
        }
    }
}
