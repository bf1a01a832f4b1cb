/*
 * Shows distributor search results in a RecyclerView, reading the count and the rows from a
 * DistributorSearchPresenter rather than from a list of its own. Each bind copies name, distance
 * and address into the holder, then shows or hides the stock and distance parts according to the
 * item's flags. Binding the final row asks the presenter to load more, so scrolling to the end
 * drives paging.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

import app.distributor.DistributorItem;
import app.distributor.DistributorSearchPresenter;
import app.interfaces.FontApplier;

public class DistributorListAdapter extends RecyclerView.Adapter<DistributorViewHolder> {

    private DistributorSearchPresenter distributors;
    private final FontApplier fontApplier;

    public DistributorListAdapter(DistributorSearchPresenter distributors, FontApplier fontApplier) {
        this.distributors = distributors;
        this.fontApplier = fontApplier;
    }

    @Override
    public int getItemCount() {
        return distributors.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(DistributorViewHolder distributorViewHolder, int position) {
        DistributorItem distributorModel = distributors.getItem(position);

        // When the presenter returns null for a position, none of the holder's views are touched.
        if (distributorModel != null) {
            distributorViewHolder.setName(distributorModel.getDistributorName());
            distributorViewHolder.setDistance(distributorModel.getDistanceLabel());
            distributorViewHolder.setAddress(distributorModel.getDisplayAddress());

            if(distributorModel.hasStock()) {
                distributorViewHolder.showStock(distributorModel.getStockLabel());
            } else {
                distributorViewHolder.hideStock();
            }

            // The distance text is set in every case, but it is only shown when the results are
            // sorted by location.
            if(distributorModel.isLocationSorted()) {
                distributorViewHolder.showDistance();
            } else {
                distributorViewHolder.hideDistance();
            }
        }

        // Binding the last row requests the next page
        if(position == (distributors.getItemCount() - 1)) {
            // Example: with 20 items, binding position 19 calls loadMore. This check runs whether
            // or not the item was null.
            distributors.loadMore();
        }

    }

    @Override
    public DistributorViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_distributor_result, viewGroup, false);
        fontApplier.applyFont(v, "");
        return new DistributorViewHolder(v);
    }

}
