/*
 * Holds one distributor result row and toggles its stock and distance parts. Views are found once
 * in the constructor. The show and hide methods switch visibility in pairs, so a label and its
 * title or marker always appear together.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

public class DistributorViewHolder extends RecyclerView.ViewHolder  {

    private TextView nameView;
    private TextView distanceView;
    private ImageView markerView;
    private TextView addressView;
    private TextView stockLevelView;
    private TextView stockTitleView;
    private Button detailsButton;

    public DistributorViewHolder(View itemView) {
        super(itemView);

        this.nameView = itemView.findViewById(R.id.distributor_name);
        this.distanceView = itemView.findViewById(R.id.distance);
        this.markerView = itemView.findViewById(R.id.distance_marker);
        this.addressView = itemView.findViewById(R.id.mini_address);
        this.stockLevelView = itemView.findViewById(R.id.stock_level);
        this.detailsButton = itemView.findViewById(R.id.view_details);
        this.stockTitleView = itemView.findViewById(R.id.stock_title);

    }

    /**
     * GONE removes the marker and the distance from the layout, so the row closes up the space
     * they used.
     */
    public void hideDistance() {
        markerView.setVisibility(View.GONE);
        distanceView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE, unlike the GONE in hideDistance, keeps the stock views' space, so the row layout
     * does not shift when there is no stock.
     */
    public void hideStock() {
        stockLevelView.setVisibility(View.INVISIBLE);
        stockTitleView.setVisibility(View.INVISIBLE);
    }

    public void setDistance(String distance) {
        this.distanceView.setText(distance);
    }

    public void setName(String distributorName) {
        this.nameView.setText(distributorName);
    }

    public void setAddress(String address) {
        this.addressView.setText(address);
    }

    /**
     * Both views are made visible again because a reused holder may have been hidden by hideStock
     * on an earlier bind.
     */
    public void showStock(String stockLabel) {
        this.stockLevelView.setText(stockLabel);
        this.stockLevelView.setVisibility(View.VISIBLE);
        this.stockTitleView.setVisibility(View.VISIBLE);
    }

    public void showDistance() {
        this.markerView.setVisibility(View.VISIBLE);
        this.distanceView.setVisibility(View.VISIBLE);
    }
}
