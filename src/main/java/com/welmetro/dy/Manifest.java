/*
 * Holds the app's custom permission name as a string constant.
 */
package com.welmetro.dy;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE = "com.welmetro.dy.permission.MIPUSH_RECEIVE";
    }
}
