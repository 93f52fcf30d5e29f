/*
 * Draws one of three small stroked line icons, chosen by name, on a 20 by 20 unit grid scaled to
 * fit the drawable's bounds. "calendar" and "clock" are matched by name, and any other name falls
 * back to a downward chevron. Color, alpha and color filter all live on one Paint that every draw
 * reuses. The intrinsic width and height both equal the pixel size given at construction.
 */
package app.capture;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class IconDrawable extends Drawable {
    public final String iconName;
    public final Paint paint;
    public final int size;

    public IconDrawable(String name, int color, int pixelSize) {
        this.iconName = name;
        this.size = pixelSize;
        // The stroke width of 1.6 is in grid units, so lines thicken as the bounds grow.
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(color);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(1.6f);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = iconPaint;
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // save and restore keep the translate and scale from leaking into the caller's canvas.
        canvas.save();
        canvas.translate((float) getBounds().left, (float) getBounds().top);
        Rect bounds = getBounds();
        // Maps the 20-unit grid onto the bounds. For example, bounds 36 px wide give a scale of
        // 1.8, so grid x 10 lands 18 px from the left edge.
        canvas.scale(((float) bounds.width()) / 20.0f, ((float) bounds.height()) / 20.0f);
        String icon = this.iconName;
        boolean calendar = Intrinsics.areEqual(icon, "calendar");
        Paint iconPaint = this.paint;
        if (calendar) {
            canvas.drawRoundRect(3.0f, 4.0f, 17.0f, 18.0f, 2.0f, 2.0f, iconPaint);
            canvas.drawLine(3.0f, 8.0f, 17.0f, 8.0f, iconPaint);
            canvas.drawLine(6.0f, 2.0f, 6.0f, 6.0f, iconPaint);
            canvas.drawLine(14.0f, 2.0f, 14.0f, 6.0f, iconPaint);
        } else if (Intrinsics.areEqual(icon, "clock")) {
            canvas.drawCircle(10.0f, 10.0f, 7.5f, iconPaint);
            canvas.drawLine(10.0f, 5.5f, 10.0f, 10.0f, iconPaint);
            canvas.drawLine(10.0f, 10.0f, 13.5f, 12.0f, iconPaint);
        } else {
            // Any unknown name, including null, draws this chevron.
            Path chevron = new Path();
            chevron.moveTo(6.0f, 8.0f);
            chevron.lineTo(10.0f, 12.0f);
            chevron.lineTo(14.0f, 8.0f);
            canvas.drawPath(chevron, iconPaint);
        }
        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public final int getOpacity() {
        // Translucent, because the stroked lines leave most pixels transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // The alpha stays on the shared Paint and affects every later draw until it is changed
        // again.
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
