/*
 * A FrameLayout whose load, pause and destroy ad methods have empty bodies, so calling them has no
 * effect. Its children come only from layout XML or addView.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MMCAdSizeView extends FrameLayout {

	/**
	 * Delegates to the three-argument constructor with defStyle 0.
	 */
	public MMCAdSizeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MMCAdSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadAd() {
	}
	
	public void pauseAd() {
	}
	
	public void destroyAd() {
	}
	
}
