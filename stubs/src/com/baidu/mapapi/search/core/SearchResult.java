// Stand-in for the Baidu search SDK's SearchResult: not the real library; written from this app's calls.
package com.baidu.mapapi.search.core;

/**
 * Base of every search answer; error says whether the search found something.
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
