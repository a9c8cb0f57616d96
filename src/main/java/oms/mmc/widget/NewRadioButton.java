/*
 * A RadioButton that draws a "new" badge over itself through a NewController built from its XML
 * attributes. draw paints the button first and the badge afterwards, so the badge stays on top.
 * Each setter forwards to the controller and invalidates so the change appears on the next draw.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class NewRadioButton extends RadioButton {
	
	public NewController controller;
	
	public NewRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new NewController(context, attrs);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		controller.draw(canvas, this);
	}

	/**
	 * 获得按钮的控制器，更换Drawable，设置key等
	 */
	public NewController getNewController() {
		// Edits made directly on this controller do not invalidate the view, so the caller must
		// trigger a redraw.
		return controller;
	}
	
	
	/**
	 * 设置Drawable
	 */
	public void setNewDrawable(Drawable drawable) {
		controller.setDrawable(drawable);
		invalidate();
	}
	
	/**
	 * 设置Drawable的资源Id
	 */
	public void setNewDrawableResource(final int resId) {
		controller.setDrawableResource(resId);
		invalidate();
	}
	
	/**
	 * 设置位置
	 */
	public void setNewGravity(int gravity) {
		controller.setGravity(gravity);
		invalidate();
	}
	
	/**
	 * 设置Key
	 */
	public void setNewKey(String key) {
		controller.setKey(key);
		invalidate();
	}

}
