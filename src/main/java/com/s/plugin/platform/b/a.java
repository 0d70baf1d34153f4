package com.s.plugin.platform.b;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The test platform's float button: a small placeholder over the game that the tester drags
 * (a$1 keeps it on the screen) and taps (b.T()).
 */
public class a {
    private final Activity activity;
    private final b listener;
    PopupWindow az;

    public a(Activity activity, b listener) {
        this.activity = activity;
        this.listener = listener;
    }

    static Activity a(a owner) {
        return owner.activity;
    }

    static b b(a owner) {
        return owner.listener;
    }

    /** Shows the button at (0, 50); a$1 keeps it within the visible screen. */
    public void show() {
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        TextView button = new TextView(activity);
        button.setText("切换");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        button.setOnTouchListener(new a$1(this, frame.width() - size, frame.height()));
        az = new PopupWindow(button, size, size);
        az.showAtLocation(decor, Gravity.LEFT | Gravity.TOP, 0, 50);
    }

    public void remove() {
        az.dismiss();
    }
}
