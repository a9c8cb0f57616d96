/*
 * draw gets the caller's Paint, so any setting a subclass makes on it, such as alpha, stays for
 * the next user.
 */
package k6;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A particle of a ShapeFlowView, drawn (and moved) once a frame. */
public abstract class ShapeEntity {

    public abstract void draw(Canvas canvas, Paint paint);
}
