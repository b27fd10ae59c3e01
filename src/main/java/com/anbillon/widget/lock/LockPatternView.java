/*
 * Measures itself square and splits that square into sideNodeCount cells per side, with one dot at
 * the centre of each cell. onTouchEvent starts, extends and ends a pattern. Along the way addNode
 * hit-tests the finger with nodeAt and appends each newly touched dot. onDraw then draws lines
 * between successive dots, a line from the last dot to the finger while drawing, and each dot as
 * stacked circles. The drawing and finished flags, together with autoClear, decide whether a new
 * touch is taken.
 */
package com.anbillon.widget.lock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square grid of sideNodeCount x sideNodeCount dots. A finger joins the dots it touches, each dot
 * once; lifting it reports the pattern as one character a dot, the dots numbered from 1 row by row
 * ("1236" for the top row and then the right middle dot of a 3 x 3 grid).
 */
public class LockPatternView extends View {

    /**
     * Called from onTouchEvent on ACTION_UP, so on the UI thread, only when at least one dot was
     * joined.
     */
    public interface OnPatternCompleteListener {
        void onPatternComplete(String str);
    }

    /**
     * One paint is shared by every draw call; onDraw sets style, width and colour before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int colorInner;
    private final int colorNodeOn;
    private final int colorOutter;
    private final int lineColor;
    private final float lineWidth;
    /**
     * Extra touch radius beyond the drawn dot, so a finger near a dot still hits it.
     */
    private final float nodeAreaExpand;
    private final boolean nodeOnAnim;
    private final float nodeSize;
    private final int sideNodeCount;
    private boolean autoClear;

    /**
     * Dot indexes, 0-based row by row, in the order touched and without repeats.
     */
    private final List<Integer> pattern = new ArrayList<>();
    /** A finger is down and drawing. */
    private boolean drawing;
    /** A pattern was reported and is still shown. */
    private boolean finished;
    /**
     * The last touch point, used for the line that trails from the last dot while drawing.
     */
    private float fingerX, fingerY;
    /** How far the last dot's "on" circle has grown, 0 to 1. */
    private float lastNodeScale = 1f;
    private OnPatternCompleteListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns the dp defaults into pixels; for example, a 4 dp line at density 2 is 8 px
        // wide.
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        autoClear = a.getBoolean(R.styleable.LockPatternView_autoClear, true);
        colorInner = a.getColor(R.styleable.LockPatternView_colorInner, Color.DKGRAY);
        colorNodeOn = a.getColor(R.styleable.LockPatternView_colorNodeOn, 0xFF2E7D32);
        colorOutter = a.getColor(R.styleable.LockPatternView_colorOutter, Color.LTGRAY);
        lineColor = a.getColor(R.styleable.LockPatternView_lineColor, 0xFF2E7D32);
        lineWidth = a.getDimension(R.styleable.LockPatternView_lineWidth, 4 * dp);
        nodeAreaExpand = a.getDimension(R.styleable.LockPatternView_nodeAreaExpand, 8 * dp);
        nodeOnAnim = a.getBoolean(R.styleable.LockPatternView_nodeOnAnim, true);
        nodeSize = a.getDimension(R.styleable.LockPatternView_nodeSize, 32 * dp);
        sideNodeCount = a.getInt(R.styleable.LockPatternView_sideNodeCount, 3);
        // TypedArray must be recycled once read; every attribute has already been copied into a
        // field.
        a.recycle();
    }

    /**
     * With autoClear, a new touch clears the pattern shown; without it, the pattern stays and the
     * view takes no new one until clearPattern is called.
     */
    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    public void setOnPatternCompleteListener(OnPatternCompleteListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        // Both flags are reset, so the next ACTION_DOWN is taken even when autoClear is off.
        pattern.clear();
        drawing = false;
        finished = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the smaller of the two sizes for both sides; offered 600 x 900, it
        // measures 600 x 600.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // With a 600 px view and 3 dots a side, each cell is 200 px.
        return Math.min(getWidth(), getHeight()) / (float) sideNodeCount;
    }

    private float centerX(int node) {
        // Column is index mod side and row is index div side. Dot 5 in a 3 x 3 grid is at column
        // 2, row 1, so its centre is (500, 300) with 200 px cells.
        return cellSize() * (node % sideNodeCount + 0.5f);
    }

    private float centerY(int node) {
        return cellSize() * (node / sideNodeCount + 0.5f);
    }

    /** The dot within nodeSize / 2 + nodeAreaExpand of (x, y), or -1. */
    private int nodeAt(float x, float y) {
        // With the defaults, the reach is 16 dp + 8 dp = 24 dp. If the reach exceeds half a cell,
        // the lowest matching index wins.
        float reach = nodeSize / 2 + nodeAreaExpand;
        for (int node = 0; node < sideNodeCount * sideNodeCount; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) <= reach) {
                return node;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false from ACTION_DOWN declines the whole gesture, so no MOVE or UP
                // follows for it.
                if (finished && !autoClear) {
                    return false;
                }
                // The old pattern is cleared first, because clearPattern also resets drawing,
                // which is set just after.
                clearPattern();
                drawing = true;
                addNode(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addNode(event.getX(), event.getY());
                }
                // Moves are consumed only while a pattern is being drawn.
                return drawing;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                drawing = false;
                // A touch that hit no dot reports nothing and leaves finished false, so the next
                // touch is taken.
                if (!pattern.isEmpty()) {
                    finished = true;
                    StringBuilder str = new StringBuilder();
                    for (int node : pattern) {
                        // Indexes are shifted to 1-based and written in base 36. On a 3 x 3 grid,
                        // dots 0, 1, 2, 5 give "1236"; on a 4 x 4 grid, dot 9 becomes 'a'.
                        str.append(Character.forDigit(node + 1, Character.MAX_RADIX));
                    }
                    if (listener != null) {
                        listener.onPatternComplete(str.toString());
                    }
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void addNode(float x, float y) {
        fingerX = x;
        fingerY = y;
        int node = nodeAt(x, y);
        // Only dots the finger itself reaches are added. A dot lying between two joined dots is
        // not filled in.
        if (node >= 0 && !pattern.contains(node)) {
            pattern.add(node);
            if (nodeOnAnim) {
                // Each new dot starts its own 0-to-1 animator with the default duration; onDraw
                // applies lastNodeScale only to the last dot.
                ValueAnimator grow = ValueAnimator.ofFloat(0f, 1f);
                grow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lastNodeScale = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                grow.start();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        // Lines start at the second dot, so a single-dot pattern draws no line.
        for (int i = 1; i < pattern.size(); i++) {
            int from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        // The trailing line is drawn only while the finger is down.
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        float radius = nodeSize / 2;
        for (int node = 0; node < sideNodeCount * sideNodeCount; node++) {
            paint.setColor(colorOutter);
            canvas.drawCircle(centerX(node), centerY(node), radius, paint);
            int index = pattern.indexOf(node);
            if (index >= 0) {
                // Earlier dots are drawn full size; only the newest one grows when the animation
                // is on.
                float scale = nodeOnAnim && index == pattern.size() - 1 ? lastNodeScale : 1f;
                paint.setColor(colorNodeOn);
                canvas.drawCircle(centerX(node), centerY(node), radius * scale, paint);
            }
            paint.setColor(colorInner);
            // The inner dot is a third of the outer radius and is drawn last, so it shows on top
            // of the "on" fill.
            canvas.drawCircle(centerX(node), centerY(node), radius / 3, paint);
        }
    }
}
