/*
 * Draws one particle each frame and then moves it, keeping its position between frames in x and y.
 */
package k6;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.talvavan.mingdeng.view.ShapeFlowView;

/**
 * A spark rising through its view and fading as it goes; it starts at height/60 of the way up
 * (height: 0 to 60) and climbs speed dp a frame, starting again at the bottom.
 */
public class FlowShapeEntity extends ShapeEntity {

    private final ShapeFlowView view;
    private final float speed;
    private final double height;
    private float x = -1, y;

    public FlowShapeEntity(double height, float speed, ShapeFlowView view) {
        this.height = height;
        this.speed = speed;
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int h = view.getHeight();
        float density = view.getResources().getDisplayMetrics().density;
        // x starts at -1, so the first frame uses the start height: height 15 on a 600 px view
        // gives y = 600 × (1 − 0.25) = 450. Once y drops below 0, it restarts at the bottom with a
        // new random x.
        if (x < 0 || y < 0) {
            y = x < 0 ? h * (float) (1 - height / 60) : h;
            x = (float) (Math.random() * view.getWidth());
        }
        // Alpha is 255 at the bottom and 0 at the top: y = 300 of 600 gives 127. max(h, 1) keeps a
        // view of height 0 from dividing by zero.
        paint.setAlpha((int) (255 * y / Math.max(h, 1)));
        canvas.drawCircle(x, y, 2 * density, paint);
        y -= speed * density;
    }
}
