// Stand-in for com.baidu.mapapi.search.core.SearchResult of the Baidu map SDK (search): the base of every answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
