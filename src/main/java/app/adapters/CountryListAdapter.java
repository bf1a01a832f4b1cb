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
 * Rows follow the order of countryNames. Flags are looked up by name each time a row is bound.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryViewHolder> implements View.OnClickListener {

    private List<String> countryNames = new ArrayList<>();
    private Map<String, Integer> countryFlags;
    private Map<String, Integer> displayedCountryFlags = new TreeMap<>();
    private final FontApplier fontApplier;

    public CountryListAdapter(List<String> countryNames, Map<String, Integer> countryFlags, FontApplier fontApplier) {
        this.countryNames = countryNames;
        this.countryFlags = countryFlags;
        this.fontApplier = fontApplier;
    }

    public int getItemCount() {
        return countryNames.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public void onClick(View view) {
        Log.e("Tap", String.valueOf(view));
    }

    public void onBindViewHolder(CountryViewHolder holder, int position) {
        String countryName = this.countryNames.get(position);
        // Every listed name needs an entry in countryFlags. The Integer is unboxed for setFlag, so
        // a missing name throws NullPointerException.
        holder.setFlag(this.countryFlags.get(countryName));
        // The name itself is the row label.
        holder.setName(countryName);
    }

    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country, viewGroup, false);
        // Styling runs once per created view, not on each bind, so bound content is never
        // restyled.
        fontApplier.applyFont(v, "");
        return new CountryViewHolder(v);
    }

}
