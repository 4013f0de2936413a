// Stand-in for Hyphenate chat SDK 3.x (not usable here): told after a login has loaded the account's store.
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
