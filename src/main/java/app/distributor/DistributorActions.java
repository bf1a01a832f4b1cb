/*
 * Wraps one DistributorResult, given through setDistributor, and exposes its fields to a view. It
 * also offers three actions that build Android intents and post them on the EventBus as CallEvent,
 * EmailEvent and GetDirectionsEvent for a subscriber to launch. The distributor must be set before
 * any getter, has-check or action that reads it is called. Search text, the user's coordinates and
 * the callable flag are separate state set by the caller, and the coordinates only shape the start
 * of the map link.
 */
package app.distributor;

import android.content.Intent;
import android.net.Uri;

import bus.EventBus;
import events.EmailEvent;
import events.CallEvent;
import events.GetDirectionsEvent;

import com.fentaria.norgrenexpress.api.models.DistributorResult;

public class DistributorActions {

    private final EventBus bus;
    private DistributorResult distributor;
    private String searchText = "";
    /**
     * The coordinates start as empty strings, and openMap treats empty or null as no user
     * location.
     */
    private String userLatitude = "";
    private String userLongitude = "";
    /**
     * Off by default, so call posts nothing until setCallable(true) has been called.
     */
    private boolean callable = false;

    public DistributorActions(EventBus bus) {
        this.bus = bus;
    }

    public String getAddress1() {
        return distributor.Address1;
    }

    public String getAddress2() {
        return distributor.Address2;
    }

    public String getAddress3() {
        return distributor.Address3;
    }

    public String getAddress4() {
        return distributor.Address4;
    }

    public String getAddress5() {
        return distributor.Address5;
    }

    public String getDistributorCode() {
        return distributor.DistributorCode;
    }

    public String getEmail() {
        return distributor.Email;
    }

    public String getLatitude() {
        return distributor.Latitude;
    }

    public String getLongitude() {
        return distributor.Longitude;
    }

    public String getDistributorName() {
        return distributor.DistributorName;
    }

    public String getPostcode() {
        return distributor.Postcode;
    }

    public Double getDistributorStockDistance() {
        return distributor.DistributorStockDistance;
    }

    public String getDistributorStockDistanceUnit() {
        // Lowercases the unit, so "KM" becomes "km"; the unit must be non-null or toLowerCase
        // throws.
        return distributor.DistributorStockDistanceUnit.toLowerCase();
    }

    public String getTelephone() {
        return distributor.Telephone;
    }

    public boolean isEDC() {
        return distributor.IsEDC;
    }

    public boolean isCallable() {
        return callable;
    }

    public String getSearchText() {
        return searchText;
    }
    public String getUserLatitude() {
        return userLatitude;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setDistributor(DistributorResult value) {
        distributor = value;
    }

    /**
     * An email counts as present only when it is non-null and non-empty; sendEmail posts nothing
     * otherwise.
     */
    public boolean hasEmail() {
        return distributor.Email != null && !distributor.Email.isEmpty();
    }

    public boolean hasTelephone() {
        return distributor.Telephone != null && !distributor.Telephone.isEmpty();
    }

    // region command pattern

    public void call() {
        // Only the callable flag gates the call; hasTelephone is a separate check and is not
        // consulted here.
        if (isCallable()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getTelephone()));

            bus.post(new CallEvent(intent));
        }
    }

    public void sendEmail() {
        if (hasEmail()) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // The intent carries only the recipient address, and EmailEvent also gets a fixed
            // caption string.
            intent.setType("plain/text");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getEmail() });
            bus.post(new EmailEvent(intent, "Send mail..."));
        }
    }

    public void openMap() {
        StringBuilder mapsURL = new StringBuilder();

        mapsURL.append("http://maps.google.com/maps?saddr=");
        // If either coordinate is missing (null or empty), the start becomes "my+location", so a
        // half-set position is never sent; with both set it reads, for example, saddr=51.5,-0.1.
        if (getUserLongitude() == null || getUserLongitude().equals("")
                || getUserLatitude() == null || getUserLatitude().equals("")) {
            // user location was not supplied
            mapsURL.append("my+location");
        } else {
            mapsURL.append(getUserLatitude()).append(",").append(getUserLongitude());
        }

        // The destination always uses the distributor's stored coordinates, giving for example
        // "&daddr=52.4,-1.9".
        mapsURL.append("&daddr=").append(getLatitude()).append(",").append(getLongitude());

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(mapsURL.toString()));
        bus.post(new GetDirectionsEvent(intent));
    }

    public void setCallable(boolean callable) {
        this.callable = callable;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }
}
