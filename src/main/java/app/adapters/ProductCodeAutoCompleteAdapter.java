/*
 * Supplies product code suggestions to an autocomplete text field. The filter runs the lookup off
 * the UI thread through productCodeFinder, using the user's country and a market language code
 * found from the activity's config. publishResults then replaces the adapter's items, and getView
 * draws each item's text into an inflated row. The hosting context must be a BaseActivity for the
 * lookup to run.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.ProductCode;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import localization.LocaleHelper;
import app.contract.ProductCodeFinder;
import app.interfaces.FontApplier;

/**
 * Autocomplete adapter whose filter asks productCodeFinder for matching codes. Suggestions live in
 * two places: the results field, which the filter's worker thread fills, and the ArrayAdapter
 * items, which publishResults fills on the UI thread and getView reads.
 */
public class ProductCodeAutoCompleteAdapter extends ArrayAdapter<ProductCode> {
    private int resourceId;
    /**
     * Written by performFiltering on the filter thread; getView never reads it and goes through
     * getItem instead.
     */
    private List<ProductCode> results;
    private ProductCodeFinder productCodeFinder;
    private User user;
    private final FontApplier fontApplier;

    public ProductCodeAutoCompleteAdapter(@NonNull Context context, int resource, ProductCodeFinder productCodeFinder, User user, FontApplier fontApplier)
    {
        super(context, resource);
        this.resourceId = resource;
        this.productCodeFinder = productCodeFinder;
        this.user = user;
        this.fontApplier = fontApplier;
        this.results = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
    /**
     * One filter instance is kept for the adapter's whole life and is returned by getFilter.
     */
    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue)
        {
            // When a suggestion is chosen, the text put into the field is the ProductCode's
            // toString, the same text that getView shows.
            return resultValue.toString();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            if (constraint != null)
            {
                // This cast throws ClassCastException unless the adapter was built with a
                // BaseActivity context.
                BaseActivity activity = (BaseActivity) getContext();
                // The language config is resolved again on every filter pass, from the user's
                // country config and the preferred locales.
                LanguageConfig languageConfig = activity.getConfigRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());

                ProductCodeAutoCompleteAdapter.this.results = productCodeFinder.findProductCodes(constraint.toString(), user.getCountry(), languageConfig.marketLanguageCode);

                FilterResults productCodeFilterResults = new FilterResults();
                // A null lookup result becomes an empty list with a count of 0.
                if (ProductCodeAutoCompleteAdapter.this.results != null)
                {
                    productCodeFilterResults.values = ProductCodeAutoCompleteAdapter.this.results;
                    productCodeFilterResults.count = ProductCodeAutoCompleteAdapter.this.results.size();
                }
                else
                {
                    productCodeFilterResults.values = new ArrayList<>();
                    productCodeFilterResults.count = 0;
                }

                return productCodeFilterResults;
            }
            else
            {
                // A null constraint returns empty results with a count of 0, so publishResults
                // leaves the current suggestions as they are.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The cast assumes the finder returned an ArrayList; the list is only iterated when
            // the count is above 0.
            ArrayList<ProductCode> filteredList = (ArrayList<ProductCode>)results.values;
            // With zero matches the existing items are kept, so the list keeps showing the last
            // non-empty set of suggestions.
            if(results.count > 0)
            {
                clear();
                for(ProductCode c : filteredList)
                {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater;

        if (convertView == null)
        {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.resourceId, null);

            // The font is applied only to newly inflated rows; recycled rows already carry it.
            fontApplier.applyFont(convertView, "");
        }

        // getCount comes from the ArrayAdapter items, so the row is read from those items, not
        // from results, which the worker thread replaces.
        if (position < getCount())
        {
            ProductCode productCode = getItem(position);

            if (productCode != null)
            {
                TextView resultTextView = convertView.findViewById(R.id.autocomplete_for_product);

                if (resultTextView != null)
                {
                    resultTextView.setText(productCode.toString());
                }
            }
        }

        return convertView;
    }

}
