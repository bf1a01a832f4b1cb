/*
 * Adapts one DistributorResult for a list row: its display address, its distance rounded to one
 * decimal with a unit, a stock label capped at "99+", and whether the row counts as location
 * sorted. The location flag follows the search type and is forced off when IsEDC is set.
 * setDistributor must be called before any getter.
 */
package app.distributor;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.DistributorResult;
import com.fentaria.norgrenexpress.models.DistributorSearchType;
import com.fentaria.norgrenexpress.models.IResourceFinder;

public class DistributorItem {

    private final IResourceFinder resources;

    private DistributorResult distributor;
    private Boolean locationSort = false;
    private DistributorSearchType searchType = DistributorSearchType.ALPHABETICAL;

    public DistributorItem(IResourceFinder resources) {
        this.resources = resources;
    }

    public String getDisplayAddress() {
        // When IsEDC is set, the localized R.string.de text replaces the address.
        return distributor.IsEDC ? resources.getString(R.string.de) : distributor.AddressDisplay;
    }

    public String getDistanceLabel() {
        // The unit comes from the distributor: 12.3 with "KM" gives "12.3km".
        return getDistance().toString() + distributor.DistributorStockDistanceUnit.toLowerCase();
    }

    public String getDistributorName() {
        return distributor.DistributorName;
    }

    public DistributorResult getDistributor() {
        return distributor;
    }

    public Double getDistance() {
        // Rounds to one decimal: 12.345 times 10 is 123.45, which rounds to 123, and dividing by
        // 10 gives 12.3.
        return Math.round(distributor.DistributorStockDistance * Math.pow(10, 1)) / Math.pow(10, 1);
    }

    public Boolean isLocationSorted() {
        return (distributor.IsEDC) ? false : locationSort;
    }

    public boolean hasStock() {
        return distributor.DistributorStockLevel > 0;
    }

    public String getStockLabel() {
        // Levels above 99 show as "99+", so 150 gives "99+" and 42 gives "42".
        return distributor.DistributorStockLevel > 99 ? "99+" : distributor.DistributorStockLevel.toString();
    }

    public void setSearchType(DistributorSearchType value) {
        if (searchType != value) {
            searchType = value;
            switch (searchType) {
                case ALPHABETICAL:
                case ALPHABETICAL_NO_AUTO_SEARCH:
                    locationSort = false;
                    break;
                case LOCATION:
                case POSTCODE:
                    locationSort = true;
                    break;
            }
        }
    }

    public void setDistributor(DistributorResult value) {
        distributor = value;
    }
}
