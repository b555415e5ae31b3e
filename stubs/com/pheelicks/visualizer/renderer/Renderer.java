// Stand-in for the visualizer library's renderer base (the library is not rebuilt here). A
// renderer draws one audio buffer into the given area of the canvas.
package com.pheelicks.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class Renderer {
    public abstract void render(Canvas canvas, byte[] data, Rect rect);
}
