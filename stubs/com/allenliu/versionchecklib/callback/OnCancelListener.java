// Stand-in for CheckVersionLib 2.x (not served): the update dialog was cancelled.
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
