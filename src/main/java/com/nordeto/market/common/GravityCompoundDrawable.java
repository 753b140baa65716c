package com.nordeto.market.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Wraps a drawable given to TextView.setCompoundDrawables. TextView centres a side drawable
 * vertically; this one draws it at the top of that area instead, beside the first line of text.
 * The wrapped drawable must have its bounds set by the caller.
 */
public class GravityCompoundDrawable extends Drawable {

    private final Drawable mDrawable;

    public GravityCompoundDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        int shift = 0;
        // The TextView is this drawable's callback. Its drawable area is the height between the
        // compound paddings, and the drawable was placed in the middle of it.
        if (getCallback() instanceof TextView) {
            TextView view = (TextView) getCallback();
            int space = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
            shift = (space - getBounds().height()) / 2;
        }
        canvas.save();
        canvas.translate(0, -shift);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }
}
