// Stand-in for AMap search (it asks AMap's servers): PoiSearchActivity only declares a field of this type.
package com.amap.api.services.poisearch;

public class PoiResult {
}
