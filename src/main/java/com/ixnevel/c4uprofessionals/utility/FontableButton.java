/*
 * Button that reads a custom font from its XML attributes through UiUtil.setCustomFont, using the
 * FontableTextView styleable, whenever it is built with attributes.
 */
package com.ixnevel.c4uprofessionals.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanriria.professionals.R;

public class FontableButton extends Button {

	/**
	 * Built from code alone there are no attributes, so no custom font is applied.
	 */
	public FontableButton(Context context) {
		super(context);
	}

	public FontableButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The styleable comes from com.lanriria.professionals.R, not this package's own R.
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.com_ixnevel_c4uprofessionals_FontableTextView, 0);
	}

	public FontableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.com_ixnevel_c4uprofessionals_FontableTextView, 0);
	}

}
