// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: not the real library; written from this app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * The parts of the address; a missing part is "".
     */
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String street = "";
        public String streetNumber = "";
        public String town = "";
    }

    AddressComponent addressDetail;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
