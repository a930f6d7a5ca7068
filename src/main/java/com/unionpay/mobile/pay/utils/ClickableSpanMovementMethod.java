/*
 * Routes touches on a TextView to the ClickableSpan under the finger. A shared instance is created
 * lazily, and onTouchEvent maps each down or up touch to a text offset and fires the span's
 * onClick on the up.
 */
package com.unionpay.mobile.pay.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends BaseMovementMethod {
    public static ClickableSpanMovementMethod instance;

    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            synchronized (ClickableSpanMovementMethod.class) {
                if (instance == null) {
                    instance = new ClickableSpanMovementMethod();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == 1 || action == 0) {
            // Touch coordinates become layout coordinates by removing padding and adding scroll;
            // for example, x 50 with 10 left padding and no scroll gives 40.
            int x = ((int) event.getX()) - widget.getTotalPaddingLeft();
            int y = ((int) event.getY()) - widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == 1) {
                    link[0].onClick(widget);
                }
                // The down touch is consumed too, so the up for the same span follows; only the
                // first span at the offset is clicked.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
