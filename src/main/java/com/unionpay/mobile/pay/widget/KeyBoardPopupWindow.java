/*
 * Hosts the digital keyboard in a non-focusable popup and routes its key events through a
 * forwarder to the replaceable keyBoardListener field. The constructor also swaps the popup's
 * internal window manager for a proxy built around the original one.
 */
package com.unionpay.mobile.pay.widget;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.PopupWindowProxyHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * 数字键盘PopupWindow
 */
public class KeyBoardPopupWindow extends PopupWindow {

	/**
	 * Read by the forwarder on each key event; null means key presses are ignored.
	 */
	public UPDigitalKeyBoard.KeyBoardListener keyBoardListener = null;

	public KeyBoardPopupWindow(UPDigitalKeyBoard keyboard) {
		// The height is four rows of the 48 dp dimension, e.g. 4 × 144 px = 576 px at 3x density.
		super(keyboard, WindowManager.LayoutParams.MATCH_PARENT, AppUtils.getDimensionSafe(keyboard.getContext(),
                R.dimen.upmp_dp_48) * 4, false);
		PopupWindowProxyHandler handler = new PopupWindowProxyHandler();
		try {
			// 用代理替换PopupWindow内部的WindowManager
			Field mWindowManagerField = PopupWindow.class.getDeclaredField("mWindowManager");
			mWindowManagerField.setAccessible(true);
			handler.target = mWindowManagerField.get(this);
			// The proxy is installed only when the field held a value; on a reflection failure the
			// popup keeps its own manager.
			if (handler.target != null) {
				mWindowManagerField.set(this, Proxy.newProxyInstance(Handler.class.getClassLoader(),
						new Class[] { WindowManager.class }, handler));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		setBackgroundDrawable(null);
		setOutsideTouchable(false);
		// Not focusable, so it does not take input focus from the window beneath.
		setFocusable(false);
		keyboard.setKeyBoardListener(new KeyBoardListenerForwarder(this));
	}
}
