package com.ixnevel.c4uprofessionals.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanriria.professionals.R;

/**
 * This is a TextView-like class that can have a custom font, read from its
 * FontableTextView styleable attributes.
 */
public class FontableTextView extends TextView {
	
	public FontableTextView(Context context) {
		super(context);
	}
	
	public FontableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Use a utility method to set it to our custom font
		UiUtil.setCustomFont(this, context, attrs, R.styleable.com_ixnevel_c4uprofessionals_FontableTextView, 0);
	}
	
	public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Use a utility method to set it to our custom font
		UiUtil.setCustomFont(this, context, attrs, R.styleable.com_ixnevel_c4uprofessionals_FontableTextView, 0);
	}
}
