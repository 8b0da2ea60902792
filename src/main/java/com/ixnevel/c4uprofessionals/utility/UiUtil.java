package com.ixnevel.c4uprofessionals.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class UiUtil {

	/**
	 * Sets the typeface named by the view's font attribute, an asset path such as
	 * "fonts/icai-font.ttf". A view without the attribute keeps its typeface.
	 */
	public static void setCustomFont(TextView view, Context ctx, AttributeSet attrs, int[] styleableAttrs, int attributeIndex) {
		TypedArray a = ctx.obtainStyledAttributes(attrs, styleableAttrs);
		String font = a.getString(attributeIndex);
		if (font != null) {
			view.setTypeface(Typeface.createFromAsset(ctx.getAssets(), font));
		}
		a.recycle();
	}
}
