/*
 * Declares a class that holds no state and defines no methods.
 */
package com.welmetro.dy.adapter;

public class LoadMoreAdapter  {
}
