package com.ixnevel.c4uprofessionals.activityswitcher_animation;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Animates a screen's container in and out when one screen hands over to another. The container
 * grows and fades in, or shrinks and fades out, about the middle of the display.
 */
public class ActivitySwitcher {

	private static final int DURATION = 300;
	private static final float SMALL_SCALE = 0.85f;

	public interface AnimationFinishedListener {
		/**
		 * Called once the out-animation has ended.
		 */
		void onAnimationFinished();
	}

	public static void animationIn(View container, WindowManager windowManager) {
		AnimationSet animation = buildAnimation(windowManager, SMALL_SCALE, 1f, 0f, 1f);
		animation.setInterpolator(new DecelerateInterpolator());
		container.startAnimation(animation);
	}

	/**
	 * The container stays shrunk and hidden after the animation, until the next animationIn.
	 */
	public static void animationOut(View container, WindowManager windowManager, final AnimationFinishedListener listener) {
		AnimationSet animation = buildAnimation(windowManager, 1f, SMALL_SCALE, 1f, 0f);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.onAnimationFinished();
			}
		});
		container.startAnimation(animation);
	}

	private static AnimationSet buildAnimation(WindowManager windowManager, float fromScale, float toScale, float fromAlpha, float toAlpha) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		float centerX = metrics.widthPixels / 2f;
		float centerY = metrics.heightPixels / 2f;

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				Animation.ABSOLUTE, centerX, Animation.ABSOLUTE, centerY));
		set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		set.setDuration(DURATION);
		return set;
	}
}
