/*
 * Holds the badge drawable, its gravity and a preference key for NewButton, NewRadioButton and
 * NewTextView. The badge is drawn only while the boolean stored under key in the "new_controller"
 * SharedPreferences file is false. keyEnabled caches that value and is re-read whenever the key is
 * set. init must run before setKey, because setKey reads prefs.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import oms.mmc.R;

public class NewController {
	public Resources resources;
	public SharedPreferences prefs;
	
	/*按钮的key*/
	public String key;
	/*是否隐藏new按钮*/
	public boolean keyEnabled;
	/*new标记的图片*/
	public Drawable drawable;
	/*图片显示的位置*/
	public int gravity;
	
	public NewController(Context context, AttributeSet attrs) {
		key = null;
		// This value is overwritten at once by init's preference lookup.
		keyEnabled = true;
		gravity = Gravity.BOTTOM | Gravity.RIGHT;
		init(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCNewWidget);
		String key = ta.getString(R.styleable.OMSMMCNewWidget_key);
		Drawable drawable = ta.getDrawable(R.styleable.OMSMMCNewWidget_src);
		// Defaults to the BOTTOM|RIGHT value set above when the XML attribute is absent.
		int gravity = ta.getInt(R.styleable.OMSMMCNewWidget_gravity, this.gravity);
		// Only a non-blank key is applied. An empty or whitespace-only key leaves key null.
		if (key != null && key.length() > 0) {
			if (key.trim().length() > 0) {
				setKey(key);
			}
		}
		setDrawable(drawable);
		setGravity(gravity);
		// The TypedArray is recycled only after all three attributes have been read.
		ta.recycle();
	}
	
	public final void init(Context context) {
		prefs = context.getSharedPreferences("new_controller", Context.MODE_PRIVATE);
		// This runs before the XML key is applied, so keyEnabled reflects the lookup made while
		// key is still null until setKey reads it again.
		keyEnabled = prefs.getBoolean(key, false);
		resources = context.getResources();
	}
	
	/**
	 * Places the drawable at its intrinsic size. The local "bottom" holds the top edge and "top"
	 * holds the bottom edge, matching setBounds' order. Example: view 100x40, drawable 20x10,
	 * BOTTOM|RIGHT gives bounds (80, 30, 100, 40). Vertical centring is checked first, so with
	 * Gravity.CENTER only the vertical centring applies and the badge sits at the right edge.
	 */
	public void draw(Canvas canvas, View v) {
		if(!keyEnabled && drawable != null) {
			int height = drawable.getIntrinsicHeight();
			int width = drawable.getIntrinsicWidth();
			int gravity = this.gravity;
			boolean l = (gravity & Gravity.LEFT) == Gravity.LEFT;
			boolean t = (gravity & Gravity.TOP) == Gravity.TOP;
			boolean cg = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
			boolean cp = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
			int left = (l) ? 0 : v.getWidth() - width;
			int right = (l) ? width : v.getWidth();
			int bottom = (t) ? 0 : v.getHeight() - height;
			int top = (t) ? height : v.getHeight();
			if(cg) {
				bottom = (v.getHeight() / 2) - (height / 2);
				top = bottom + height;
			} else if(cp) {
				left = (v.getWidth() / 2 ) - (width / 2);
				right = left + width;
			}
			drawable.setBounds(left, bottom, right, top);
			drawable.draw(canvas);
		}
	}
	
	/**
	 * 设置位置
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	/**
	 * 设置Drawable的资源Id，-1 表示清除
	 */
	public void setDrawableResource(final int resId) {
		// -1 clears the drawable without touching resources.
		if(resId == -1) {
			drawable = null;
			return;
		}
		
		Drawable drawable = resources.getDrawable(resId);
		this.drawable = drawable;
	}
	
	/**
	 * 设置Drawable
	 */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	
	/**
	 * 设置key
	 */
	public void setKey(String key) {
		this.key = key;
		// Re-reads the flag for the new key, so switching keys can show or hide the badge on the
		// next draw.
		keyEnabled = prefs.getBoolean(key, false);
	}
}
