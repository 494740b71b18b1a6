/*
 * Reduces a Places reply to a list of results. Each result has a name, an address in one of two
 * fields, and a location nested under geometry. A reader walks results, then geometry, then
 * location, and turns lat and lng into numbers. Any level is null when its key is absent, so each
 * step needs a check.
 */
package com.lorvavan.lorvavan_ht.bean;

import java.util.List;

/**
 * Google Places search reply, just the parts read: results[].name, formatted_address (text
 * search) or vicinity (nearby search), geometry.location.lat/lng. lat and lng are kept as text
 * (fastjson turns the numbers into strings) and parsed by the caller.
 */
public class GoogleMapSearchBean {

    /**
     * Null when the reply has no results key; an empty array gives an empty list.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean {

        private String name;
        /**
         * Only one of formatted_address and vicinity is filled for a given search, so the other
         * stays null; read whichever is non-null.
         */
        private String formatted_address;
        private String vicinity;
        private GeometryBean geometry;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public String getVicinity() {
            return vicinity;
        }

        public void setVicinity(String vicinity) {
            this.vicinity = vicinity;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class GeometryBean {

            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            public static class LocationBean {

                /**
                 * Text such as "22.3" rather than a double, so the caller must parse it and handle
                 * a null or non-numeric value.
                 */
                private String lat;
                private String lng;

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }
            }
        }
    }
}
