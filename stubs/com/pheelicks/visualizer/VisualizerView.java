// Stand-in for the visualizer library's audio view (the library is not rebuilt here). It keeps
// the last audio buffer it was given and has each added renderer draw it over the whole view.
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pheelicks.visualizer.renderer.Renderer;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {
    private final List<Renderer> renderers = new ArrayList<Renderer>();
    private final Rect rect = new Rect();
    private byte[] bytes;
    private boolean paused;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
    }

    /** Removes every renderer, so nothing is drawn until one is added again. */
    public void clearRenderers() {
        renderers.clear();
        invalidate();
    }

    /** While paused, new buffers are ignored and the last wave stays on screen. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Drops the stored wave. */
    public void clearWave() {
        bytes = null;
        invalidate();
    }

    public void updateVisualizer(byte[] bytes) {
        if (paused) {
            return;
        }
        this.bytes = bytes.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            renderer.render(canvas, bytes, rect);
        }
    }
}
