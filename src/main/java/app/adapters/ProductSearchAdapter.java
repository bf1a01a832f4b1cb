/*
 * Shows product search results in a list view backed by BaseAdapter. Each getView call inflates a
 * new row and wraps the result at that position in a ProductSummary built with the config
 * repository and the user. It then binds the code, price and image and applies the font. The
 * results list is held by reference, so getCount follows any changes to it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.imaging.ImageLoader;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.ProductSearchResult;
import com.fentaria.norgrenexpress.api.models.User;

import java.util.ArrayList;

import app.distributor.ProductSummary;
import config.ConfigRepository;
import app.interfaces.FontApplier;

public class ProductSearchAdapter extends BaseAdapter {
    private final Context context;
    private final ConfigRepository configRepository;
    private Boolean pricesDisabled;
    private final User user;

    private final ArrayList<ProductSearchResult> results;

    FontApplier fontApplier;

    public ProductSearchAdapter(Context context, ArrayList<ProductSearchResult> results, Boolean pricesDisabled, ConfigRepository configRepository, User user, FontApplier fontApplier)
    {
        this.context = context;
        this.results = results;
        this.pricesDisabled = pricesDisabled;
        this.configRepository = configRepository;
        this.user = user;
        this.fontApplier = fontApplier;
    }

    @Override
    public int getCount() {
        return this.results.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_search_result, parent, false);

        // A new summary is built for each row, so nothing is cached between calls.
        ProductSummary product = new ProductSummary(configRepository, this.user);
        product.setProduct(this.results.get(position));

        bindItem(convertView, product);
        fontApplier.applyFont(convertView, "");

        return convertView;
    }

    private void bindItem(View convertView, ProductSummary product)
    {
        TextView code = convertView.findViewById(R.id.productCode);
        TextView cost = convertView.findViewById(R.id.productCost);
        code.setText(product.getProductCode());
        // pricesDisabled is unboxed here, so a null value throws NullPointerException.
        if(pricesDisabled)
        {
            cost.setVisibility(View.INVISIBLE);
            // Setting the height to 0 along with INVISIBLE keeps the view in the layout but takes
            // away its vertical space.
            cost.setHeight(0);
        }
        else
        {
            cost.setText(product.getListPrice());
        }

        ImageView imageView = convertView.findViewById(R.id.imgItem);
        // An empty image path skips loading and leaves the image view as the layout defines it,
        // since each row is freshly inflated. A null path throws here.
        if(!product.getLargeImage().equals(""))
        {
            // The same placeholder stands in both while the image loads and when loading fails.
            ImageLoader.with(context)
                    .load(product.getLargeImage())
                    .placeholder(R.drawable.search_no_productimage)
                    .error(R.drawable.search_no_productimage)
                    .into(imageView);
        }

    }
}
