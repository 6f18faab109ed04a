/*
 * Wraps another Drawable and, on every draw, scales it to cover the bounds at its own aspect
 * ratio, centres it and clips what overflows. Alpha, colour filter and opacity pass straight to
 * the wrapped drawable.
 */
package fenvedex.tools.weddingcountdown.userimage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the wrapped drawable scaled to cover its bounds, centred, the overflow cropped.
 */
public class CenterCropDrawable extends Drawable {
    private final Drawable drawable;

    public CenterCropDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a plain colour, just fill the bounds.
        if (w <= 0 || h <= 0) {
            drawable.setBounds(b);
        } else {
            // The larger scale makes both sides cover the bounds: a 100x50 image in 20x40 bounds
            // scales by 0.8 to 80x40, placed at left -30, top 0.
            float scale = Math.max((float) b.width() / w, (float) b.height() / h);
            int sw = Math.round(w * scale), sh = Math.round(h * scale);
            int left = b.centerX() - sw / 2, top = b.centerY() - sh / 2;
            drawable.setBounds(left, top, left + sw, top + sh);
        }
        canvas.save();
        // The clip keeps the overflow inside the bounds; restore removes the clip for later
        // drawing.
        canvas.clipRect(b);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
}
