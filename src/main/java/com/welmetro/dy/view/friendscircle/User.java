/*
 * Plain holder of a user's id, name and avatar url; toString labels all three.
 */
package com.welmetro.dy.view.friendscircle;

public class User {
    public String id;
    public String name;
    public String headUrl;

    @Override
    public String toString() {
        return "id = " + id + "; name = " + name + "; headUrl = " + headUrl;
    }
}
