// Stand-in for Appnext's callback of the same name, which is not rebuilt.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
