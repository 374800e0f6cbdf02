// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.3
// is served, and this app is written for 2.x: months run 1 to 12). Written for this project from
// its callers; it is not the vendor's code.
package com.prolificinteractive.materialcalendarview.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Draws a filled dot of the given radius (px) and colour centred under the line of text.
 */
public class DotSpan implements LineBackgroundSpan {
    private final float radius;
    private final int color;

    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lineNumber) {
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((left + right) / 2f, bottom + radius, radius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
