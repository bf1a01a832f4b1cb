/*
 * Carries what the details screen needs: the chosen result, the searched product code, and the
 * user's latitude and longitude as strings. All four are final and set only by the constructor.
 */
package events;

import com.fentaria.norgrenexpress.api.models.DistributorResult;

/**
 * Asks the host to open a distributor's details.
 */
public class OpenDistributorEvent {
    public final DistributorResult distributor;
    /**
     * The product code the distributors were searched for.
     */
    public final String searchText;
    public final String userLatitude;
    public final String userLongitude;

    public OpenDistributorEvent(DistributorResult distributor, String searchText, String userLatitude, String userLongitude) {
        this.distributor = distributor;
        this.searchText = searchText;
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
    }
}
