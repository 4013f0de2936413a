/*
 * Plain data shape for one movie with public fields, a nested set of image strings in three sizes,
 * and a rating holding an average, its bounds and a star string.
 */
package com.welmetro.dy.bean;

public class Movie {
    public String collect_count;
    public MovieImage images;
    public String original_title;
    public Rate rating;
    public String subtype;
    public String title;
    public String year;

    public static class MovieImage {
        public String large;
        public String medium;
        public String small;
    }

    public static class Rate {
        public float average;
        public int max;
        public int min;
        public String stars;
    }
}
