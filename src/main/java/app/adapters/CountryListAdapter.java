package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.interfaces.FontApplier;

/**
 * Rows follow the order of countryCodes. Flags are looked up by code each time a row is bound.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryViewHolder> implements View.OnClickListener {

    private List<String> countryCodes = new ArrayList<>();
    private Map<String, Integer> countryFlags;
    private Map<String, Integer> displayedCountryFlags = new TreeMap<>();
    private final FontApplier viewStyler;

    public CountryListAdapter(List<String> countryCodes, Map<String, Integer> countryFlags, FontApplier viewStyler) {
        this.countryCodes = countryCodes;
        this.countryFlags = countryFlags;
        this.viewStyler = viewStyler;
    }

    public int getItemCount() {
        return countryCodes.size();
    }

    public long getItemId(int i) {
        return i;
    }

    public void onClick(View view) {
        Log.e("Tap", String.valueOf(view));
    }

    public void onBindViewHolder(CountryViewHolder holder, int position) {
        String c = this.countryCodes.get(position);
        // Every listed code needs an entry in countryFlags. The Integer is unboxed for setFlag, so
        // a missing code throws NullPointerException.
        holder.setFlag(this.countryFlags.get(c));
        // The code itself is the row label.
        holder.setName(c);
    }

    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country, viewGroup, false);
        // Styling runs once per created view, not on each bind, so bound content is never
        // restyled.
        viewStyler.applyFont(v, "");
        return new CountryViewHolder(v);
    }

}
