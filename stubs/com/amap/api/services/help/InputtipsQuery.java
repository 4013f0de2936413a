// Stand-in for AMap search (it asks AMap's servers): the typed keyword (the city is not used).
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }
}
