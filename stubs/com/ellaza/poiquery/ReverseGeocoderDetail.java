/* Stand-in for the offline reverse geocoder of the native engine that com.ellaza.* wraps: there is no offline data here, so every request fails with "no local data". */
package com.ellaza.poiquery;

public class ReverseGeocoderDetail {

    public String province;
    public String city;
    public String area;
    public String poiAddress;

    @Override
    public String toString() {
        return province + city + area + poiAddress;
    }
}
