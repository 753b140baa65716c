/*
 * Builds ShowcaseView guide overlays with a rectangular cut-out and keeps a weak reference to the
 * most recent one, so that hideShowcase can close it. setShowcaseView configures the builder, then
 * sets the button's position and text on the built view. RectangleDrawer is the drawer that
 * ShowcaseView calls to paint the dim layer and clear the rectangle.
 */
package com.nordeto.market.common.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.lang.ref.WeakReference;

/**
 * Shows one guide overlay at a time: a dimmed screen with a clear rectangle of the given size
 * around the target, a title, a text and a button. Each shotId is shown only once; ShowcaseView
 * records it as "hasShot" + shotId in the "showcase_internal" preferences.
 */
public class ShowcaseViewHelper {

    /**
     * The reference is weak, so a screen left behind is not kept alive by this static field; only
     * the overlay set last can be hidden.
     */
    private static WeakReference<ShowcaseView> showcaseView = new WeakReference<>(null);

    public static void setShowcaseView(Activity activity, ViewTarget target, int width, int height,
                                       String title, String text, String buttonText,
                                       RelativeLayout.LayoutParams buttonParams,
                                       View.OnClickListener listener, long shotId) {
        ShowcaseView.Builder builder = new ShowcaseView.Builder(activity)
                .setTarget(target)
                .setShowcaseDrawer(new RectangleDrawer(width, height))
                .setContentText(text)
                .singleShot(shotId);
        // A null title leaves the overlay with only the content text.
        if (title != null) {
            builder.setContentTitle(title);
        }
        // Without a listener the button just hides the overlay.
        if (listener != null) {
            builder.setOnClickListener(listener);
        }
        ShowcaseView view = builder.build();
        view.setButtonPosition(buttonParams);
        view.setButtonText(buttonText);
        showcaseView = new WeakReference<>(view);
    }

    public static void hideShowcase() {
        ShowcaseView view = showcaseView.get();
        if (view != null) {
            view.hide();
            // Clearing the reference makes a second call do nothing.
            showcaseView.clear();
        }
    }

    /**
     * Draws the dim background and cuts a width x height rectangle centred on the target.
     */
    private static class RectangleDrawer implements ShowcaseDrawer {
        private final int width;
        private final int height;
        private final Paint eraser = new Paint();
        private final Paint basic = new Paint();
        /**
         * The default dim layer is black at alpha 200 of 255, until a colour is passed to
         * setBackgroundColour.
         */
        private int backgroundColour = Color.argb(200, 0, 0, 0);

        RectangleDrawer(int width, int height) {
            this.width = width;
            this.height = height;
            // CLEAR mode sets every pixel it touches to fully transparent, which is how the
            // rectangle is cut out of the dim layer.
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraser.setAntiAlias(true);
        }

        @Override
        public void setShowcaseColour(int colour) {
        }

        @Override
        public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
            Canvas canvas = new Canvas(buffer);
            // Example: width 200 and height 100, with the target centre at (300, 400), clear x
            // from 200 to 400 and y from 350 to 450.
            canvas.drawRect(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f, eraser);
        }

        @Override
        public int getShowcaseWidth() {
            return width;
        }

        @Override
        public int getShowcaseHeight() {
            return height;
        }

        @Override
        public float getBlockedRadius() {
            // Half of the shorter side, for example 50 for a 200x100 rectangle.
            return Math.min(width, height) / 2f;
        }

        @Override
        public void setBackgroundColour(int backgroundColor) {
            backgroundColour = backgroundColor;
        }

        @Override
        public void erase(Bitmap bitmap) {
            // Fills the whole buffer with the dim colour, which is the layer that drawShowcase
            // cuts into.
            bitmap.eraseColor(backgroundColour);
        }

        @Override
        public void drawToCanvas(Canvas canvas, Bitmap bitmap) {
            canvas.drawBitmap(bitmap, 0, 0, basic);
        }
    }
}
