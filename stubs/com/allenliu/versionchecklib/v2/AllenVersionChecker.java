// Stand-in for CheckVersionLib 2.x (not served): entry point; see DownloadBuilder.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Hands out one shared instance whose downloadOnly starts a DownloadBuilder.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker instance = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return instance;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
