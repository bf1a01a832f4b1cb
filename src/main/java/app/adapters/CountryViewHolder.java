/*
 * Holds one country row: the constructor finds the flag image and name text once, and the setters
 * put a drawable resource id and a label into them when the adapter binds a row.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

public class CountryViewHolder extends RecyclerView.ViewHolder {

    private ImageView flagView;
    private TextView nameView;

    public CountryViewHolder(View itemView) {
        super(itemView);
        this.flagView = itemView.findViewById(R.id.country_selector_flag);
        this.nameView = itemView.findViewById(R.id.country_name);
    }

    public void setFlag(int flagId) {
        this.flagView.setImageResource(flagId);
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }
}
