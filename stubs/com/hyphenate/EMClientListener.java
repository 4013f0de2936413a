// Stand-in for Hyphenate chat SDK 3.x (not usable here): told after a migration of the local store (this IM has none to migrate).
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
