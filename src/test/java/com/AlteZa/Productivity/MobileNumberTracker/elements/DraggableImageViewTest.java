/*
 * Checks DraggableImageView's touch handling through synthetic motion events and a fake
 * main-looper clock. A touch held within VALUES.DRAGGABLEIMG_TOUCHDOWN_MIN_MOVED for
 * DRAGGABLEIMG_TOUCHDOWN_TIME is reported once as a long press. A drag moves the view by the
 * finger's distance and is reported only when released. A cancel keeps the move but reports
 * nothing. The listener appends each reported view to reported, and the absence of a listener must
 * not crash.
 */
package com.AlteZa.Productivity.MobileNumberTracker.elements;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraggableImageViewTest {
    final DraggableImageView view = new DraggableImageView(RuntimeEnvironment.getApplication());
    final List<View> reported = new ArrayList<>();

    // Not in a window, so the raw coordinates are the event's x/y.
    void touch(int action, float x, float y) {
        // Down time, event time and meta state are all zero; recycle returns the event to the
        // system pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The view has to consume every event, or later events of the gesture would not reach it.
        assertTrue(view.dispatchTouchEvent(event));
        event.recycle();
    }

    static void idle(long ms) {
        // Advances the main looper's clock, running the delayed callbacks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void heldStillWithASmallWobbleReportsOneLongPressAfterTheTouchDownTime() {
        view.setListener(reported::add);
        int wobble = VALUES.DRAGGABLEIMG_TOUCHDOWN_MIN_MOVED;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A move of exactly MIN_MOVED on both axes still counts as held still.
        touch(MotionEvent.ACTION_MOVE, 100 + wobble, 100 - wobble);
        // 100 ms short of the touchdown time nothing is reported; 200 ms more passes it.
        idle(VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME - 100);
        assertTrue(reported.isEmpty());
        idle(200);
        assertEquals(1, reported.size());
        assertSame(view, reported.get(0));
        // A long press does not move the view.
        assertEquals(0f, view.getX(), 0f);
        touch(MotionEvent.ACTION_UP, 100 + wobble, 100 - wobble);
        idle(VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME * 2);
        assertEquals("a hold released is no drop", 1, reported.size());

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        idle(VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME / 2);
        touch(MotionEvent.ACTION_UP, 100, 100);
        idle(VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME * 2);
        assertEquals("a tap is no long press", 1, reported.size());
    }

    @Test
    public void aDragMovesTheViewByTheDistanceAndReportsOnlyTheDrop() {
        view.setListener(reported::add);
        view.setX(50);
        view.setY(60);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The moves add up to (+70, +40), so the view goes from (50, 60) to (120, 100).
        touch(MotionEvent.ACTION_MOVE, 130, 90);
        touch(MotionEvent.ACTION_MOVE, 170, 140);
        assertEquals(120f, view.getX(), 0.01f);
        assertEquals(100f, view.getY(), 0.01f);
        idle(VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME * 2);
        assertTrue("a drag is no long press", reported.isEmpty());
        touch(MotionEvent.ACTION_UP, 170, 140);
        assertEquals(1, reported.size());
        assertSame(view, reported.get(0));

        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 40, 0);
        touch(MotionEvent.ACTION_CANCEL, 40, 0);
        // The cancelled drag still moved the view: 120 + 40 = 160.
        assertEquals(160f, view.getX(), 0.01f);
        assertEquals("a cancelled drag is no drop", 1, reported.size());
    }

    @Test
    public void withoutAListenerHoldAndDragDoNotCrash() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        idle(VALUES.DRAGGABLEIMG_TOUCHDOWN_TIME * 2);
        touch(MotionEvent.ACTION_MOVE, 60, 10);
        touch(MotionEvent.ACTION_UP, 60, 10);
        // Even without a listener the 50-pixel drag moves x from 0 to 50.
        assertEquals(50f, view.getX(), 0.01f);
    }
}
