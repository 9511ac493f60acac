package com.pritelor.locker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pritelor.locker.pattren.PatternView;

/** Draws on a PatternView as a finger would, and counts the pixels that a view shows in a colour. */
class Touch {

    /** Each cell is row * 3 + column; the finger goes down on the first and lifts on the last. */
    static void drawPattern(PatternView view, int... cells) {
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(view, downTime, action, cells[i]);
        }
        send(view, downTime, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    static void send(PatternView view, long downTime, int action, int cell) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static int pixels(View view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
