// Stand-in for the Baidu search SDK's GeoCodeResult: not the real library; written from this app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of an address-to-point search (the app never starts one).
 */
public class GeoCodeResult extends SearchResult {
}
