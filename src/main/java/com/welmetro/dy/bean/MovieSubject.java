/*
 * Holds one page of movies with its count, start, total and title fields.
 */
package com.welmetro.dy.bean;

import java.util.List;

public class MovieSubject {
    public int count;
    public int start;
    public List<Movie> subjects;
    public String title;
    public int total;
}
