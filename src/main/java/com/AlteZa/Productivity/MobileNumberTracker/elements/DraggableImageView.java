/*
 * Turns raw touches into a press-and-hold or a drag. ACTION_DOWN records the start point and
 * schedules the long-press runnable on the main looper. ACTION_MOVE cancels that runnable once the
 * finger passes the threshold, and from then on moves the view by each raw change. ACTION_UP or
 * ACTION_CANCEL drops any pending runnable. Both a long press and a drop end in report(), so the
 * listener gets the same callback for either.
 */
package com.AlteZa.Productivity.MobileNumberTracker.elements;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.DraggableLongPressedListener;

/**
 * An image that a drag moves. Held for DRAGGABLEIMG_TOUCHDOWN_TIME without moving more than
 * DRAGGABLEIMG_TOUCHDOWN_MIN_MOVED it reports a long press, and when dropped after a drag it
 * reports the drop, each to the listener when one is set.
 */
public class DraggableImageView extends ImageView {

    private DraggableLongPressedListener listener;
    /**
     * Set on down and reset on up or cancel; a move whose first pointer is a different one is
     * ignored.
     */
    private int activePointerId = VALUES.INVALID_POINTER_ID;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    /**
     * Bound to the main looper, so longPress runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public DraggableImageView(Context context) {
        super(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(DraggableLongPressedListener listener) {
        this.listener = listener;
    }

    private void report() {
        if (listener != null) listener.OnDraggableLongPressedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // Raw screen coordinates are used because setX and setY move the view itself,
                // which would shift coordinates measured inside the view.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                handler.postDelayed(longPress, VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerId(0) != activePointerId) return true;
                // Each axis is checked on its own against the down point: if the threshold were
                // 10, a move of 8 in x and 8 in y would still count as a press.
                if (!dragging && (Math.abs(event.getRawX() - downX) > VALUES.DRAGGABLEIMG_TOUCHDOWN_MIN_MOVED
                        || Math.abs(event.getRawY() - downY) > VALUES.DRAGGABLEIMG_TOUCHDOWN_MIN_MOVED)) {
                    dragging = true;
                    handler.removeCallbacks(longPress);
                }
                if (dragging) {
                    // Only the change since the last event is added, so the view follows the
                    // finger without jumping back to the down point.
                    setX(getX() + event.getRawX() - lastX);
                    setY(getY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                activePointerId = VALUES.INVALID_POINTER_ID;
                // A cancel ends the drag without a report. A tap that never dragged reports
                // nothing either, because the runnable was already removed above.
                if (dragging && event.getActionMasked() == MotionEvent.ACTION_UP) report();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
