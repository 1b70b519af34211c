/*
 * Draws a track with two round thumbs and converts between three scales: the caller's values of
 * type T, fractions from 0 to 1 that hold the selection, and pixel x positions on the view.
 * setRangeValues must come before the selected-value setters, because normalize reads the absolute
 * bounds. A touch-down picks a thumb, each move shifts it, and lifting the finger reports the
 * selection as T values. A cancel ends the drag without reporting. The min fraction is never left
 * above the max fraction.
 */
package com.ralmenex.in.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that select a range between the range values. The user drags either
 * thumb; the listener hears the selected values once the drag ends.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private T absoluteMinValue, absoluteMaxValue;
    // The selected values as fractions of the range, 0 at the minimum and 1 at the maximum.
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private boolean draggingMin, draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        super(context);
        // The radius is 12 dp in pixels. On a density-2 screen it is 24 px, which makes the bar 72
        // px tall in onMeasure.
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        // Clamped so the min thumb never passes the max thumb. With range 0..100 and max at 0.4,
        // setting 70 gives a min of 0.4.
        normalizedMinValue = Math.min(normalize(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(normalize(value), normalizedMinValue);
        invalidate();
    }

    private T getSelectedMinValue() {
        return toValue(normalizedMinValue);
    }

    private T getSelectedMaxValue() {
        return toValue(normalizedMaxValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double normalize(T value) {
        double min = absoluteMinValue.doubleValue();
        double span = absoluteMaxValue.doubleValue() - min;
        // A zero or inverted range maps every value to 0 rather than dividing by zero or flipping
        // the scale. With range 100..200, a value of 150 gives 0.5 and a value of 250 is clamped
        // to 1.
        if (span <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / span));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMinValue.doubleValue();
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        // The boxed type of the minimum decides the type of the result. Integer and Long round to
        // the nearest whole number, so 0.333 of the range 0..10 gives 3. Any type not tested here
        // comes back as a Double.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        // Thumb centres are inset by the radius so a thumb at either end is drawn fully inside the
        // view. With a width of 300 and a radius of 24, fraction 0.5 lands at x = 24 + 0.5 * 252 =
        // 150.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float screenX) {
        double width = getWidth() - 2 * thumbRadius;
        // Guards a view too narrow to hold both thumbs, such as one with width 0 before layout.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (screenX - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the bar asks for 200 dp. The height is always three radii,
        // which is a thumb's diameter plus half a radius above and below.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (3 * thumbRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(Color.rgb(106, 27, 154));
        canvas.drawLine(toScreenX(normalizedMinValue), centerY, toScreenX(normalizedMaxValue), centerY, paint);
        canvas.drawCircle(toScreenX(normalizedMinValue), centerY, thumbRadius, paint);
        canvas.drawCircle(toScreenX(normalizedMaxValue), centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the touch is the one that moves.
                float toMin = Math.abs(event.getX() - toScreenX(normalizedMinValue));
                float toMax = Math.abs(event.getX() - toScreenX(normalizedMaxValue));
                // An exact tie happens when both thumbs sit on the same spot. Then a touch left of
                // them grabs the min thumb and any other touch grabs the max thumb, so the pair
                // can be pulled apart in either direction.
                draggingMin = toMin < toMax || (toMin == toMax && event.getX() < toScreenX(normalizedMinValue));
                draggingMax = !draggingMin;
                // Stops a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied before reporting, so the listener gets the values
                // where the finger lifted.
                moveThumb(event.getX());
                draggingMin = draggingMax = false;
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggingMin = draggingMax = false;
                return true;
        }
        return false;
    }

    private void moveThumb(float screenX) {
        if (draggingMin) {
            // Each thumb is clamped against the other, so dragging min past max stops it at max,
            // and the reverse.
            normalizedMinValue = Math.min(toNormalized(screenX), normalizedMaxValue);
        } else if (draggingMax) {
            normalizedMaxValue = Math.max(toNormalized(screenX), normalizedMinValue);
        }
        invalidate();
    }
}
