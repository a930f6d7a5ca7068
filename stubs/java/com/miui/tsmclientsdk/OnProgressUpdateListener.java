/* Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk): progress of a card being added. */
package com.miui.tsmclientsdk;

public interface OnProgressUpdateListener {
    void onProgress(int progress);
}
