package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pheelicks.visualizer.renderer.Renderer;

/**
 * Draws one buffer of recorded audio (16-bit little-endian PCM, as AudioRecord reads it into a
 * byte array) as a line across the view: each sample's value sets the line's height, so a tone
 * draws a wave and silence a flat line through the middle.
 */
public class LineRenderer extends Renderer {
    private final Paint linePaint = new Paint();
    private final Paint centerPaint = new Paint();
    private final boolean drawCenterLine;
    private float[] points;

    /**
     * strokeWidth is the wave's line width in pixels. With drawCenterLine, a thin line marks the
     * silent (zero) level under the wave. The colour is the theme's accent colour.
     */
    public LineRenderer(Context context, int strokeWidth, boolean drawCenterLine) {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = attrs.getColor(0, Color.WHITE);
        attrs.recycle();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        centerPaint.setColor(color);
        centerPaint.setAlpha(96);
        centerPaint.setStrokeWidth(1);
        this.drawCenterLine = drawCenterLine;
    }

    @Override
    public void render(Canvas canvas, byte[] data, Rect rect) {
        float centerY = rect.exactCenterY();
        if (drawCenterLine) {
            canvas.drawLine(rect.left, centerY, rect.right, centerY, centerPaint);
        }
        // Two bytes per sample; an odd last byte is ignored.
        int samples = data.length / 2;
        // A line needs two points. With fewer samples only the centre line is drawn.
        if (samples < 2) {
            return;
        }
        // Four floats per segment: x0, y0, x1 and y1. For example, 512 samples give 511 segments,
        // which is 2044 floats.
        int count = (samples - 1) * 4;
        // Reused across frames and grown only for a longer buffer. drawLines gets count, so
        // leftover floats are not drawn.
        if (points == null || points.length < count) {
            points = new float[count];
        }
        float halfHeight = rect.height() / 2f;
        // samples - 1 gaps span the width, so the last point lands on rect.right.
        float step = rect.width() / (float) (samples - 1);
        float prevX = rect.left;
        // Screen y grows downward, so positive samples draw above the centre.
        float prevY = centerY - sampleAt(data, 0) * halfHeight;
        for (int i = 1; i < samples; i++) {
            float x = rect.left + step * i;
            float y = centerY - sampleAt(data, i) * halfHeight;
            int p = (i - 1) * 4;
            points[p] = prevX;
            points[p + 1] = prevY;
            points[p + 2] = x;
            points[p + 3] = y;
            prevX = x;
            prevY = y;
        }
        canvas.drawLines(points, 0, count, linePaint);
    }

    /**
     * The sample at index i, scaled to -1..1.
     */
    private static float sampleAt(byte[] data, int i) {
        // The low byte is masked so its sign is not extended. The high byte keeps its sign, so the
        // bytes 0x00 0x80 give -32768.
        short sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        // Dividing by 32768 maps -32768 to -1 and 32767 to just under 1.
        return sample / 32768f;
    }
}
