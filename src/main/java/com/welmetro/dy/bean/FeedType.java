/*
 * Holds one integer id, fixed when the object is built and not exposed by any method here.
 */
package com.welmetro.dy.bean;

/**
 *     desc   : 订阅类型bean
 */

public class FeedType {

    private int id;

    public FeedType(int id) {
        this.id = id;
    }
}
