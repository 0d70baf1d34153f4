package com.s.plugin.platform.b;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

	class a$1 implements View.OnTouchListener {
	    int posX;
	    int posY;
	    private float offsetX;
	    private float offsetY;
	    private final int maxX;
	    private final int maxY;
	    int downX;
	    int downY;
	    final a owner;
	    
	    /**
	     * The start position is (0, 50); maxX limits the left edge and maxY the bottom edge.
	     */
	    a$1(final a owner, final int maxX, final int maxY) {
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
	        final int action = event.getAction();
	        boolean result = true;
	        // Action 0 is a press. It saves the start spot for tap detection and the
	        // view-to-finger offset. For example, posX 100 and rawX 130 give -30, so a finger at
	        // 200 puts the view at 170.
	        if (action == 0) {
	            this.downX = this.posX;
	            this.downY = this.posY;
	            this.offsetX = this.posX - event.getRawX();
	            this.offsetY = this.posY - event.getRawY();
	        }
	        else if (action == 2) {
	            final Rect rect = new Rect();
	            a.a(this.owner).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	            // These checks use the previous move's position, so one step may pass a limit
	            // before being pinned; then only the other axis follows.
	            if (this.posX < 0) {
	                this.posY = (int)(event.getRawY() + this.offsetY);
	                this.owner.az.update(0, this.posY, -1, -1);
	                this.posX = 0;
	            }
	            else if (this.posX > this.maxX) {
	                this.posY = (int)(event.getRawY() + this.offsetY);
	                this.owner.az.update(this.maxX, this.posY, -1, -1);
	                this.posX = this.maxX;
	            }
	            else if (this.posY < 0) {
	                this.posX = (int)(event.getRawX() + this.offsetX);
	                this.owner.az.update(this.posX, 0, -1, -1);
	                this.posY = 0;
	            }
	            else if (this.posY + event.getY() > this.maxY) {
	                this.posX = (int)(event.getRawX() + this.offsetX);
	                this.owner.az.update(this.posX, this.maxY - v.getBottom(), -1, -1);
	                this.posY = this.maxY - v.getBottom();
	            }
	            else {
	                this.posX = (int)(event.getRawX() + this.offsetX);
	                this.posY = (int)(event.getRawY() + this.offsetY);
	                this.owner.az.update(this.posX, this.posY, -1, -1);
	            }
	        }
	        else if (action == 1 && Math.abs(this.downX - this.posX) < 10 && Math.abs(this.downY - this.posY) < 10) {
	            // released without noticeable movement: treat as a tap
	            if (a.b(this.owner) != null) {
	                a.b(this.owner).T();
	            }
	            // Returning false leaves the release unconsumed, so the view's own touch handling
	            // also sees it.
	            result = false;
	        }
	        return result;
	    }
	}
