/*
 * Puts a draggable square popup over the activity and turns a short press and release into
 * FloatButtonListener.onTap. show builds the view, the popup and one DragListener, which moves the
 * popup through owner.popup.update, so touches only work after show. The drag position lives in
 * DragListener's posX and posY, in pixels. It is bounded by the visible frame measured when show
 * ran.
 */
package com.s.plugin.platform.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The test platform's float button: a small placeholder over the game that the tester drags
 * (DragListener keeps it on the screen) and taps (FloatButtonListener.onTap()).
 */
public class FloatButton {
    private final Activity activity;
    private final FloatButtonListener listener;
    /**
     * Null until show; remove dismisses it but keeps the reference.
     */
    PopupWindow popup;

    public FloatButton(Activity activity, FloatButtonListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Lets DragListener reach the listener, which may be null; DragListener checks before calling
     * onTap.
     */
    static FloatButtonListener getListener(FloatButton owner) {
        return owner.listener;
    }

    /** Shows the button at (0, 50); DragListener keeps it within the visible screen. */
    public void show() {
        // 48 dp in pixels, e.g. density 2.0 gives 96, used for both sides.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        TextView button = new TextView(activity);
        button.setText("切换");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // maxX is the frame width less the button, so the right edge stays on screen, e.g. 1080 -
        // 96 = 984; maxY is the full frame height.
        button.setOnTouchListener(new DragListener(this, frame.width() - size, frame.height()));
        popup = new PopupWindow(button, size, size);
        // (0, 50) matches DragListener's starting posX and posY, so the first press computes its
        // offset from the real spot.
        popup.showAtLocation(decor, Gravity.LEFT | Gravity.TOP, 0, 50);
    }

    public void remove() {
        // Needs show first, as popup is null before it.
        popup.dismiss();
    }

    private static class DragListener implements View.OnTouchListener {
        /**
         * Top-left where the popup was last placed, in screen pixels.
         */
        int posX;
        int posY;
        /**
         * Popup corner minus finger, taken at each press so the button keeps its grip point while
         * dragged.
         */
        private float offsetX;
        private float offsetY;
        private final int maxX;
        private final int maxY;
        /**
         * Position at the last press, compared on release to tell a tap from a drag.
         */
        int downX;
        int downY;
        final FloatButton owner;
        
        /**
         * The start position is (0, 50); maxX limits the left edge and maxY the bottom edge.
         */
        DragListener(final FloatButton owner, final int maxX, final int maxY) {
            this.owner = owner;
            this.posX = 0;
            this.posY = 50;
            this.downX = 0;
            this.downY = 0;
            this.maxX = maxX;
            this.maxY = maxY;
        }
        
        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(final View v, final MotionEvent event) {
            // Compared whole, so a second finger's pointer down and up events match no branch and
            // just return true.
            final int action = event.getAction();
            boolean result = true;
            // ACTION_DOWN is a press. It saves the start spot for tap detection and the
            // view-to-finger offset. For example, posX 100 and rawX 130 give -30, so a finger at
            // 200 puts the view at 170.
            if (action == MotionEvent.ACTION_DOWN) {
                this.downX = this.posX;
                this.downY = this.posY;
                this.offsetX = this.posX - event.getRawX();
                this.offsetY = this.posY - event.getRawY();
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                // These checks use the previous move's position, so one step may pass a limit
                // before being pinned; then only the other axis follows.
                if (this.posX < 0) {
                    this.posY = (int)(event.getRawY() + this.offsetY);
                    // -1 for width and height keeps the popup's current size.
                    this.owner.popup.update(0, this.posY, -1, -1);
                    this.posX = 0;
                }
                else if (this.posX > this.maxX) {
                    this.posY = (int)(event.getRawY() + this.offsetY);
                    this.owner.popup.update(this.maxX, this.posY, -1, -1);
                    this.posX = this.maxX;
                }
                else if (this.posY < 0) {
                    this.posX = (int)(event.getRawX() + this.offsetX);
                    this.owner.popup.update(this.posX, 0, -1, -1);
                    this.posY = 0;
                }
                else if (this.posY + event.getY() > this.maxY) {
                    this.posX = (int)(event.getRawX() + this.offsetX);
                    // The top is pinned at maxY less the view's bottom, e.g. 1920 - 96 = 1824 for
                    // a 96-pixel view.
                    this.owner.popup.update(this.posX, this.maxY - v.getBottom(), -1, -1);
                    this.posY = this.maxY - v.getBottom();
                }
                else {
                    this.posX = (int)(event.getRawX() + this.offsetX);
                    this.posY = (int)(event.getRawY() + this.offsetY);
                    this.owner.popup.update(this.posX, this.posY, -1, -1);
                }
            }
            else if (action == MotionEvent.ACTION_UP && Math.abs(this.downX - this.posX) < 10 && Math.abs(this.downY - this.posY) < 10) {
                // released without noticeable movement: treat as a tap
                if (FloatButton.getListener(this.owner) != null) {
                    // Reached when the release is within 10 pixels of the press position on both
                    // axes, e.g. pressed at (0, 50) and released at (6, 55).
                    FloatButton.getListener(this.owner).onTap();
                }
                // Returning false leaves the release unconsumed, so the view's own touch handling
                // also sees it.
                result = false;
            }
            // True for down and move keeps the rest of the gesture coming to this listener.
            return result;
        }
    }
}
