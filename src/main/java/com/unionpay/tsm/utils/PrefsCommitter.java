/*
 * Saves an editor's pending changes. The class holds no state and cannot be instantiated.
 */
package com.unionpay.tsm.utils;

import android.content.SharedPreferences;

/**
 * Writes one editor's changes. commit() writes synchronously.
 */
final class PrefsCommitter {
    private PrefsCommitter() {
    }

    static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
