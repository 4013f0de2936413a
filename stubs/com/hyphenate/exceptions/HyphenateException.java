// Stand-in for Hyphenate chat SDK 3.x (not usable here).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
