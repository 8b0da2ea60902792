/*
 * Stand-in written for this project, not the SlidingMenu library itself (Maven Central does not
 * serve com.jeremyfeinstein.slidingmenu). It has only the members the app calls.
 *
 * A FrameLayout that holds the screen's content and, behind it, the menu (the "behind view").
 * showMenu() slides the content to the right so that the menu shows at the left, as wide as this
 * view minus the behind offset; showContent() slides it back and hides the menu. There is no
 * dragging: the menu opens and closes at once, so the touch mode, the behind scroll scale and the
 * fade degree, which only act while a finger drags the content, are kept but change nothing here.
 * While the menu shows, a tap on the strip of content still in view closes it (unless sliding is
 * disabled), and the shadow drawable is drawn along the content's left edge.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int LEFT = 0;

	private View content;
	private View menu;
	private boolean menuShowing = false;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int mode = LEFT;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private Drawable shadowDrawable;
	private float behindScrollScale = 0.33f;
	private float fadeDegree = 0.33f;

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * Puts the screen's content above the menu.
	 */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		applyState();
	}

	/**
	 * Puts the menu behind the content, hidden until showMenu().
	 */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		applyState();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/**
	 * Only LEFT (the menu at the left of the content) is used, and is what this view does.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The width of content that stays in view while the menu shows.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		applyState();
	}

	public void showContent() {
		menuShowing = false;
		applyState();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * Width of the menu: this view's width less the behind offset.
	 */
	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void applyState() {
		if (menu != null) {
			menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		}
		if (content != null) {
			content.setTranslationX(menuShowing ? getMenuWidth() : 0);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (menu != null && menu.getVisibility() != View.GONE) {
			int menuWidth = Math.max(0, getMeasuredWidth() - behindOffset);
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The menu width is known only now, so the content is placed again.
		if (content != null) {
			content.setTranslationX(menuShowing ? getMenuWidth() : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && content != null && shadowDrawable != null && shadowWidth > 0) {
			int edge = content.getLeft() + (int) content.getTranslationX();
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/**
	 * While the menu shows, touches on the content still in view belong to this view.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing && slidingEnabled && ev.getX() >= getMenuWidth()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuShowing && slidingEnabled && ev.getX() >= getMenuWidth()) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
