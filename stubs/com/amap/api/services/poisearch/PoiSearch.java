// Stand-in for AMap search (it asks AMap's servers): PoiSearchActivity only declares fields of these types.
package com.amap.api.services.poisearch;

public class PoiSearch {
    public static class Query {
    }
}
