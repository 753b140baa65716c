package com.nordeto.market.common.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.nordeto.market.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A horizontal progress bar drawn on a Canvas: a track from min to max, filled up to the current
 * value, with the current value written above its thumb. The end labels (textMin, textMax) sit
 * under the two ends, and every step gets a marker and its name under its place on the track. A
 * step's marker takes colorBefore until the current value reaches it, and colorAfter from then on.
 */
public class Slidr extends View {

    private float min = 0;
    private float max = 100;
    private float currentValue = 0;
    private String textMin = "";
    private String textMax = "";
    private final List<Step> steps = new ArrayList<>();

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float density;

    public Slidr(Context context) {
        super(context);
        init(context);
    }

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Slidr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = getResources().getDisplayMetrics().density;

        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        fillPaint.setStrokeWidth(6 * density);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        markerPaint.setStyle(Paint.Style.FILL);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1.5f * density);
        outlinePaint.setColor(ContextCompat.getColor(context, R.color.colorDefault));

        textPaint.setColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);

        valuePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        valuePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        valuePaint.setFakeBoldText(true);
    }

    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setTextMin(String textMin) {
        this.textMin = textMin == null ? "" : textMin;
        invalidate();
    }

    public void setTextMax(String textMax) {
        this.textMax = textMax == null ? "" : textMax;
        invalidate();
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    public void addStep(Step step) {
        steps.add(step);
        invalidate();
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float gap() {
        return 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // value text, the track with its thumb, then one line of labels
        float wanted = getPaddingTop() + valuePaint.getFontSpacing() + gap() + 2 * thumbRadius()
                + gap() + textPaint.getFontSpacing() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) Math.ceil(wanted), heightMeasureSpec));
    }

    /**
     * Where a value falls between the two ends of the track; values outside min..max stop at the
     * ends.
     */
    private float xOf(float value, float left, float right) {
        if (max <= min) {
            return left;
        }
        float v = Math.max(min, Math.min(max, value));
        return left + (v - min) / (max - min) * (right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        if (right <= left) {
            return;
        }
        float trackY = getPaddingTop() + valuePaint.getFontSpacing() + gap() + thumbRadius();
        float labelY = trackY + thumbRadius() + gap() - textPaint.ascent();

        canvas.drawLine(left, trackY, right, trackY, trackPaint);
        float currentX = xOf(currentValue, left, right);
        canvas.drawLine(left, trackY, currentX, trackY, fillPaint);

        // the two ends: labels aligned to the view's edges so they are never cut off
        canvas.drawText(textMin, getPaddingLeft(), labelY, textPaint);
        canvas.drawText(textMax, getWidth() - getPaddingRight() - textPaint.measureText(textMax), labelY, textPaint);

        for (Step step : steps) {
            float x = xOf(step.value, left, right);
            markerPaint.setColor(currentValue >= step.value ? step.colorAfter : step.colorBefore);
            canvas.drawCircle(x, trackY, 5 * density, markerPaint);
            canvas.drawCircle(x, trackY, 5 * density, outlinePaint);
            drawCentered(canvas, step.name == null ? "" : step.name, x, labelY, textPaint);
        }

        markerPaint.setColor(valuePaint.getColor());
        canvas.drawCircle(currentX, trackY, thumbRadius(), markerPaint);
        String value = String.format(Locale.US, "%,.0f", currentValue).replace(",", ".");
        drawCentered(canvas, value, currentX, getPaddingTop() - valuePaint.ascent(), valuePaint);
    }

    /**
     * Draws text centred on x, shifted inwards where it would run past either edge of the view.
     */
    private void drawCentered(Canvas canvas, String text, float x, float y, Paint paint) {
        float width = paint.measureText(text);
        float start = x - width / 2;
        start = Math.min(start, getWidth() - getPaddingRight() - width);
        start = Math.max(start, getPaddingLeft());
        canvas.drawText(text, start, y, paint);
    }

    /**
     * A named point on the track, e.g. the BV a member needs for the next status.
     */
    public static class Step {
        final String name;
        final float value;
        final int colorBefore;
        final int colorAfter;

        public Step(String name, float value, int colorBefore, int colorAfter) {
            this.name = name;
            this.value = value;
            this.colorBefore = colorBefore;
            this.colorAfter = colorAfter;
        }
    }
}
