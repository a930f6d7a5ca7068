/*
 * Process-wide store that keeps, per string key, a keyboard's bitmaps, nine-patch drawables,
 * integer settings, strings, callbacks and the activity showing it, shared through getInstance.
 * Each kind of data has its own map with matching put, get and clear methods. Clearing a bitmap
 * entry also recycles the bitmap, while clearing a drawable, code, string or callback only drops
 * the reference. The activities map doubles as a reservation table: lockKey reserves a key with a
 * null value, putActivity fills it, and dismiss or forceDismiss removes it.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;

import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class KeyboardResourceCache {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static KeyboardResourceCache instance;

    private HashMap<String, Bitmap> bitmapCache = new HashMap();

    /**
     * Context from the first getInstance call; later calls do not replace it.
     */
    private Context context;

    private HashMap<String, NinePatchDrawable> backgroundDrawables = new HashMap();

    /**
     * One bundle for all keys. notifyCallbackError writes its error code into it, replacing any
     * earlier errorCode.
     */
    private Bundle resultBundle = new Bundle();

    private HashMap<String, Bitmap> keyBackgrounds = new HashMap();

    private HashMap<String, Bitmap> cachedBitmaps = new HashMap();

    private HashMap<String, Integer> highlightCodes = new HashMap();

    private HashMap<String, OnSafetyKeyboardCallback> keyboardCallbacks = new HashMap();

    private HashMap<String, NinePatchDrawable> cachedDrawables = new HashMap();

    /**
     * Per-key integer counters; KeyClickListener stores the current input length here after each
     * key press.
     */
    private HashMap<String, Integer> counters = new HashMap();

    /**
     * The only map keyed by Integer rather than String.
     */
    private HashMap<Integer, String> nameById = new HashMap();

    private HashMap<String, String> cachedStrings = new HashMap();

    private HashMap<String, NinePatchDrawable> highlightDrawables = new HashMap();

    private HashMap<String, NinePatchDrawable> pressedDrawables = new HashMap();

    private HashMap<String, Bitmap> highlightBitmaps = new HashMap();

    private HashMap<String, Integer> sizes = new HashMap();

    private HashMap<String, Bitmap> focusBitmaps = new HashMap();

    private HashMap<String, Integer> maxLengths = new HashMap();

    private HashMap<String, Bitmap> numberBitmaps = new HashMap();

    private HashMap<String, Integer> pressedCodes = new HashMap();

    private HashMap<String, Bitmap> pressedBitmaps = new HashMap();

    private HashMap<String, NinePatchDrawable> drawableCache = new HashMap();

    private HashMap<String, Bitmap> hoverBitmaps = new HashMap();

    /**
     * Each list is recycled element by element in clearBitmapList.
     */
    private HashMap<String, ArrayList<Bitmap>> bitmapLists = new HashMap();

    private HashMap<String, ResultCallback> resultCallbacks = new HashMap();

    /**
     * Maps a key to its keyboard activity. A present key with a null value is a reservation made
     * by lockKey, which isKeyLocked reports as locked.
     */
    private HashMap<String, KeyboardActivity> activities = new HashMap();

    private HashMap<String, Bitmap> hintBitmaps = new HashMap();

    private HashMap<String, Integer> cachedCodes = new HashMap();

    private HashMap<String, Integer> codeCache = new HashMap();

    /**
     * Both constructors are private, so instances come only from getInstance.
     */
    private KeyboardResourceCache() {
    }

    private KeyboardResourceCache(Context context) {
        super();
        this.context = context;
    }

    // Removes the activity registered for the key; unless forced, a still running activity is closed.
    private void dismissActivity(String key, boolean force) {
        // Removing the entry first means that afterwards the key is neither reserved nor attached.
        // With force set, both conditions below fail at once, so the removed activity is only
        // forgotten and left running.
        KeyboardActivity activity = this.activities.remove(key);
        if ((!force) && (activity != null) && (!activity.finishKeyboard(true) == false || true) && false) {
        }
        if ((!force) && (activity != null) && (!activity.isFinishing())) {
            activity.finishKeyboard(true);
        }
    }

    public Bitmap getFocusBitmap(String key) {
        return this.focusBitmaps.get(key);
    }

    public Integer getSize(String key) {
        return this.sizes.get(key);
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static KeyboardResourceCache getInstance(Context context) {
        if (KeyboardResourceCache.instance == null) {
            synchronized (KeyboardResourceCache.class) {
                if (KeyboardResourceCache.instance == null) {
                    KeyboardResourceCache.instance = new KeyboardResourceCache(context);
                }
            }
        }

        return KeyboardResourceCache.instance;
    }

    // True when the key has been reserved but no activity is attached to it yet.
    public boolean isKeyLocked(String key) {
        // Example: after lockKey("k") the map holds k to null, so hasKey is true and get returns
        // null, giving true. After putActivity("k", a) the result is false, and an absent key also
        // gives false.
        boolean hasKey = this.activities.containsKey(key);
        boolean locked = !hasKey || this.activities.get(key) != null ? false : true;

        return locked;
    }

    public void lockKey(String key) {
        // An existing entry is left as it is, whether it is a reservation or an attached activity,
        // so locking twice or locking a key already in use changes nothing.
        if (!this.activities.containsKey(key)) {
            this.activities.put(key, null);
        }
    }

    public void forceDismiss(String key) {
        this.dismissActivity(key, true);
    }

    public void clearCachedBitmap(String key) {
        // Recycling frees the bitmap's pixel memory, so anyone still holding this bitmap must not
        // draw it afterwards. The isRecycled check avoids recycling twice, and a missing key
        // yields null, so nothing happens. The other bitmap clear methods follow the same pattern.
        Bitmap bitmap = this.cachedBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearCachedCode(String key) {
        // After removal, getCachedCode returns -1 for this key.
        this.cachedCodes.remove(key);
    }

    public void clearCachedDrawable(String key) {
        this.cachedDrawables.remove(key);
    }

    public void clearNumberBitmap(String key) {
        Bitmap bitmap = this.numberBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearKeyBackground(String key) {
        Bitmap bitmap = this.keyBackgrounds.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearMaxLength(String key) {
        this.maxLengths.remove(key);
    }

    public void clearBackgroundDrawable(String key) {
        this.backgroundDrawables.remove(key);
    }

    public void clearHintBitmap(String key) {
        Bitmap bitmap = this.hintBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearKeyBitmap(String key) {
        Bitmap bitmap = this.bitmapCache.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearKeyCode(String key) {
        this.codeCache.remove(key);
    }

    public void clearKeyDrawable(String key) {
        this.drawableCache.remove(key);
    }

    public void clearResultCallback(String key) {
        this.resultCallbacks.remove(key);
    }

    public void clearCachedString(String key) {
        this.cachedStrings.remove(key);
    }

    public void clearHighlightBitmap(String key) {
        Bitmap bitmap = this.highlightBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearHighlightCode(String key) {
        this.highlightCodes.remove(key);
    }

    public void clearHighlightDrawable(String key) {
        this.highlightDrawables.remove(key);
    }

    public void clearBitmapList(String key) {
        // Each bitmap in the removed list is recycled, skipping null elements and ones already
        // recycled. The list object itself is not emptied.
        ArrayList<Bitmap> list = this.bitmapLists.remove(key);
        if (list != null) {
            Iterator<Bitmap> iterator = list.iterator();
            while(iterator.hasNext()) {
                Bitmap bitmap = iterator.next();
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }
        }
    }

    public void clearKeyboardCallback(String key) {
        this.keyboardCallbacks.remove(key);
    }

    public void clearCounter(String key) {
        this.counters.remove(key);
    }

    public void clearPressedBitmap(String key) {
        Bitmap bitmap = this.pressedBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public void clearPressedCode(String key) {
        this.pressedCodes.remove(key);
    }

    public String getNameById(Integer id) {
        // Returns null when no name is stored for the id.
        return this.nameById.get(id);
    }

    public void clearAllCounters() {
        Set<String> keys = this.counters.keySet();
        // An empty map returns at once. Afterwards every getCounter call returns 0 until
        // putCounter stores a value again.
        if (keys.size() <= 0) {
            return;
        }

        // Copy the keys first so the map is not modified while iterating its key set.
        ArrayList<String> keyList = new ArrayList<>();
        Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()) {
            keyList.add(iterator.next());
        }

        iterator = keyList.iterator();
        while(iterator.hasNext()) {
            this.counters.remove(iterator.next());
        }
    }

    public void setResultBundle(Bundle bundle) {
        // Replaces the bundle for every key. Passing null makes notifyCallbackError do nothing.
        this.resultBundle = bundle;
    }

    public void putNameById(Integer id, String name) {
        this.nameById.put(id, name);
    }

    public void notifyCallbackError(String key) {
        // Only a key with a registered ResultCallback is notified. The whole shared bundle is
        // passed on, with code 0039 plus whatever else it already holds.
        if ((this.resultCallbacks != null) && (this.resultBundle != null) 
                && (this.resultCallbacks.get(key) != null)) {
            this.resultBundle.putString("errorCode", "0039");
            this.resultCallbacks.get(key).onResult(this.resultBundle);
        }
    }

    public void putCachedCode(String key, int value) {
        this.cachedCodes.put(key, Integer.valueOf(value));
    }

    public void putCachedBitmap(String key, Bitmap bitmap) {
        this.cachedBitmaps.put(key, bitmap);
    }

    public void putCachedDrawable(String key, NinePatchDrawable drawable) {
        this.cachedDrawables.put(key, drawable);
    }

    public void putKeyboardCallback(String key, OnSafetyKeyboardCallback callback) {
        this.keyboardCallbacks.put(key, callback);
    }

    public void putActivity(String key, KeyboardActivity activity) {
        // Replaces a lockKey reservation, so isKeyLocked turns false for the key. Putting null
        // acts like lockKey, except it also overwrites an attached activity.
        this.activities.put(key, activity);
    }

    public void putResultCallback(String key, ResultCallback callback) {
        this.resultCallbacks.put(key, callback);
    }

    public void putKeyCode(String key, Integer value) {
        this.codeCache.put(key, value);
    }

    public void putCachedString(String key, String value) {
        this.cachedStrings.put(key, value);
    }

    public void putBitmapList(String key, ArrayList<Bitmap> list) {
        this.bitmapLists.put(key, list);
    }

    public void clearPressedDrawable(String key) {
        this.pressedDrawables.remove(key);
    }

    public Bundle getResultBundle() {
        // Returns the shared object itself, so a caller's changes are seen by notifyCallbackError
        // and by later callers.
        return this.resultBundle;
    }

    public void removeNameById(Integer id) {
        this.nameById.remove(id);
    }

    public void dismiss(String key) {
        this.dismissActivity(key, false);
    }

    public void putNumberBitmap(String key, Bitmap bitmap) {
        this.numberBitmaps.put(key, bitmap);
    }

    public void putSize(String key, Integer value) {
        this.sizes.put(key, value);
    }

    public void putBackgroundDrawable(String key, NinePatchDrawable drawable) {
        this.backgroundDrawables.put(key, drawable);
    }

    public void putMaxLength(String key, int value) {
        this.maxLengths.put(key, Integer.valueOf(value));
    }

    public void clearHoverBitmap(String key) {
        Bitmap bitmap = this.hoverBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public KeyboardActivity getActivity(String key) {
        // Returns null both for an unknown key and for a key only reserved by lockKey; isKeyLocked
        // tells the two apart.
        return this.activities.get(key);
    }

    public void putKeyBackground(String key, Bitmap bitmap) {
        this.keyBackgrounds.put(key, bitmap);
    }

    public void putKeyDrawable(String key, NinePatchDrawable drawable) {
        this.drawableCache.put(key, drawable);
    }

    public void putHighlightCode(String key, int value) {
        this.highlightCodes.put(key, Integer.valueOf(value));
    }

    public void clearFocusBitmap(String key) {
        Bitmap bitmap = this.focusBitmaps.remove(key);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    public Bitmap getCachedBitmap(String key) {
        return this.cachedBitmaps.get(key);
    }

    public void putHintBitmap(String key, Bitmap bitmap) {
        this.hintBitmaps.put(key, bitmap);
    }

    public void putHighlightDrawable(String key, NinePatchDrawable drawable) {
        this.highlightDrawables.put(key, drawable);
    }

    public void putCounter(String key, int value) {
        // Overwrites any earlier value without a range check.
        this.counters.put(key, Integer.valueOf(value));
    }

    public void clearSize(String key) {
        this.sizes.remove(key);
    }

    public int getCachedCode(String key) {
        Integer value = this.cachedCodes.get(key);

        // -1 marks a missing entry, so a stored -1 cannot be told apart from no entry. The other
        // int getters except getCounter use the same convention.
        return value == null ? -1 : value.intValue();
    }

    public void putKeyBitmap(String key, Bitmap bitmap) {
        this.bitmapCache.put(key, bitmap);
    }

    public void putPressedDrawable(String key, NinePatchDrawable drawable) {
        this.pressedDrawables.put(key, drawable);
    }

    public void putPressedCode(String key, int value) {
        this.pressedCodes.put(key, Integer.valueOf(value));
    }

    public NinePatchDrawable getCachedDrawable(String key) {
        return this.cachedDrawables.get(key);
    }

    public void putHighlightBitmap(String key, Bitmap bitmap) {
        this.highlightBitmaps.put(key, bitmap);
    }

    public Bitmap getNumberBitmap(String key) {
        return this.numberBitmaps.get(key);
    }

    public void putPressedBitmap(String key, Bitmap bitmap) {
        this.pressedBitmaps.put(key, bitmap);
    }

    public Bitmap getKeyBackground(String key) {
        return this.keyBackgrounds.get(key);
    }

    public void putHoverBitmap(String key, Bitmap bitmap) {
        this.hoverBitmaps.put(key, bitmap);
    }

    public int getMaxLength(String key) {
        Integer value = this.maxLengths.get(key);

        // Same -1-for-missing convention as getCachedCode.
        return value == null ? -1 : value.intValue();
    }

    public void putFocusBitmap(String key, Bitmap bitmap) {
        this.focusBitmaps.put(key, bitmap);
    }

    public NinePatchDrawable getBackgroundDrawable(String key) {
        return this.backgroundDrawables.get(key);
    }

    public Bitmap getHintBitmap(String key) {
        return this.hintBitmaps.get(key);
    }

    public Bitmap getKeyBitmap(String key) {
        return this.bitmapCache.get(key);
    }

    public int getKeyCode(String key) {
        Integer value = this.codeCache.get(key);

        // Same -1-for-missing convention as getCachedCode.
        return value == null ? -1 : value.intValue();
    }

    public NinePatchDrawable getKeyDrawable(String key) {
        return this.drawableCache.get(key);
    }

    public ResultCallback getResultCallback(String key) {
        return this.resultCallbacks.get(key);
    }

    public String getCachedString(String key) {
        return this.cachedStrings.get(key);
    }

    public Bitmap getHighlightBitmap(String key) {
        return this.highlightBitmaps.get(key);
    }

    public int getHighlightCode(String key) {
        Integer value = this.highlightCodes.get(key);

        return value == null ? -1 : value.intValue();
    }

    public NinePatchDrawable getHighlightDrawable(String key) {
        return this.highlightDrawables.get(key);
    }

    public ArrayList<Bitmap> getBitmapList(String key) {
        // Returns the stored list itself, so elements the caller adds are also recycled by
        // clearBitmapList.
        return this.bitmapLists.get(key);
    }

    public OnSafetyKeyboardCallback getKeyboardCallback(String key) {
        return this.keyboardCallbacks.get(key);
    }

    public int getCounter(String key) {
        Object value = this.counters.get(key);

        // Unlike the other int getters, a missing counter reads as 0, matching an empty input. The
        // value is read as Object and cast back to Integer.
        return value == null ? 0 : ((Integer)value).intValue();
    }

    public Bitmap getPressedBitmap(String key) {
        return this.pressedBitmaps.get(key);
    }

    public int getPressedCode(String key) {
        Integer value = this.pressedCodes.get(key);

        // Same -1-for-missing convention as getCachedCode.
        return value == null ? -1 : value.intValue();
    }

    public NinePatchDrawable getPressedDrawable(String key) {
        return this.pressedDrawables.get(key);
    }

    public Bitmap getHoverBitmap(String key) {
        // Returns null when absent or after clearHoverBitmap, which has recycled any bitmap
        // obtained from here before.
        return this.hoverBitmaps.get(key);
    }

}
