/*
 * Reads and writes typed values in one private preferences file, uppreference_tsm, for the given
 * context. Reads return the caller's default when the key is absent. Each write opens its own
 * editor, sets a single value and hands the editor to PrefsCommitter to persist.
 */
package com.unionpay.tsm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefs
{
    public static final long getLong2(Context context, String name, long defaultValue)
    {
        return getPrefs(context).getLong(name, defaultValue);
    }

    private static SharedPreferences getPrefs(Context context)
    {
        // The context must be non-null; a null context throws NullPointerException here, so every
        // method in this class needs one.
        return context.getSharedPreferences("uppreference_tsm", Context.MODE_PRIVATE);
    }

    public static final String getString2(Context context, String name, String defaultValue)
    {
        return getPrefs(context).getString(name, defaultValue);
    }

    public static final boolean contains2(Context context, String name)
    {
        return getPrefs(context).contains(name);
    }

    public static final boolean getBoolean2(Context context, String name, boolean defaultValue)
    {
        return getPrefs(context).getBoolean(name, defaultValue);
    }

    public static final void putLong(Context context, String name, long value)
    {
        // The lint suppression is needed because the commit happens in PrefsCommitter, not in this
        // method.
        @SuppressLint("CommitPrefEdits") final Editor editor = getPrefs(context).edit();
        editor.putLong(name, value);
        PrefsCommitter.commit(editor);
    }

    public static final void putString(Context context, String name, String value)
    {
        @SuppressLint("CommitPrefEdits") final Editor editor = getPrefs(context).edit();
        editor.putString(name, value);
        PrefsCommitter.commit(editor);
    }

    public static final void putBoolean(Context context, String name, boolean value)
    {
        @SuppressLint("CommitPrefEdits") final Editor editor = getPrefs(context).edit();
        editor.putBoolean(name, value);
        PrefsCommitter.commit(editor);
    }
}
