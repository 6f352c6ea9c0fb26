/*
 * Stand-in for the device's geocoding service, which can't be had here (tests and the start command):
 * a Robolectric shadow of Geocoder whose address line for a location names its coordinates.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    /**
     * Always one address and maxResults ignored; the real Geocoder may return none or throw
     * IOException.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, String.format(Locale.ROOT, "Near %.4f, %.4f", latitude, longitude));
        return Collections.singletonList(address);
    }
}
