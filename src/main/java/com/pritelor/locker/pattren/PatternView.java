/*
 * Keeps the drawn cells in one ordered list that the touch handler fills and onDraw paints, green
 * normally and red after setDisplayMode(Wrong). Listeners get copies, so a list they hold isn't
 * changed by later touches. All geometry comes from cellSize, the smaller side split in three, so
 * on a non-square view the grid fills the top-left square. A new touch or clearPattern resets the
 * display mode to Correct, so a red result lasts only until the next attempt.
 */
package com.pritelor.locker.pattren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern grid. A touch starts a pattern, each cell that the finger passes joins it once,
 * and lifting the finger ends it. In stealth mode neither the path nor the chosen cells show.
 */
public class PatternView extends View {

    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode;
    /**
     * Last touch point, where the next move's interpolation starts.
     */
    private float lastX;
    private float lastY;

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
        // Called even when the pattern was already empty.
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches, so they pass to its parents.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous pattern without onPatternCleared; listeners get
                // onPatternStart instead.
                pattern.clear();
                displayMode = DisplayMode.Correct;
                if (listener != null) {
                    listener.onPatternStart();
                }
                lastX = event.getX();
                lastY = event.getY();
                addCellAt(lastX, lastY);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Steps along the finger's way from the last point, so that no cell passed is
                // skipped.
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Sampling every cellSize/8 can't hop over a hit circle of radius cellSize/3.
                // Example: with 300 px cells, a 100 px move gives (int)(100/37.5) = 2, plus 1, so
                // 3 samples about 33 px apart; the +1 also samples the end of a tiny move.
                int steps = (int) (Math.hypot(dx, dy) / (cellSize() / 8)) + 1;
                for (int i = 1; i <= steps; i++) {
                    addCellAt(lastX + dx * i / steps, lastY + dy * i / steps);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) {
                    // A gesture that never hit a cell reports nothing.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                // ACTION_CANCEL and any other action go to View's handling, so the cells stay and
                // no pattern is reported.
                return super.onTouchEvent(event);
        }
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private void addCellAt(float x, float y) {
        float size = cellSize();
        // The int cast truncates toward zero, so a point just left of the grid still gets column
        // 0; the distance check then rejects it, e.g. x = -10 with 300 px cells lies 160 px from
        // the centre, beyond the 100 px limit.
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.hypot(x - (column + 0.5f) * size, y - (row + 0.5f) * size) > size / 3) {
            return;
        }
        PatternCell cell = new PatternCell(row, column);
        // equals compares row and column, so each cell joins once and crossing it again adds
        // nothing.
        if (!pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
            if (listener != null) {
                listener.onPatternCellAdded(new ArrayList<>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN;
        paint.setStrokeWidth(size / 12);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Chosen dots grow from size/10 to size/6, e.g. from 30 to 50 px with 300 px
                // cells; in stealth mode every dot stays small and grey.
                boolean chosen = !inStealthMode && pattern.contains(new PatternCell(row, column));
                paint.setColor(chosen ? color : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * size, (row + 0.5f) * size, size / (chosen ? 6 : 10), paint);
            }
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(color);
        // Lines join consecutive cells in draw order, so a one-cell pattern draws none.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * size, (from.row + 0.5f) * size,
                    (to.column + 0.5f) * size, (to.row + 0.5f) * size, paint);
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public static class PatternCell {
        final int row;
        final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof PatternCell && ((PatternCell) other).row == row
                    && ((PatternCell) other).column == column;
        }

        @Override
        public int hashCode() {
            // Distinct for every grid cell, 0 to 8, and the same index PatternCodec hashes.
            return row * 3 + column;
        }
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /**
     * The same listener under the names that SetPatternFragment implements: the start of a
     * pattern calls showCorrectPattern and each added cell onCellsChanged.
     */
    public interface OnPatternListener extends PatternListener {
        /**
         * Implementers still write onPatternCleared and onPatternDetected; overriding either
         * default would skip the call it forwards to.
         */
        void showCorrectPattern();

        void onCellsChanged(List<PatternCell> patternCells);

        @Override
        default void onPatternStart() {
            showCorrectPattern();
        }

        @Override
        default void onPatternCellAdded(List<PatternCell> pattern) {
            onCellsChanged(pattern);
        }
    }
}
