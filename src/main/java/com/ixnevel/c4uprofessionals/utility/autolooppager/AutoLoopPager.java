package com.ixnevel.c4uprofessionals.utility.autolooppager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * Shows the pages of a RecycleAdapter one at a time, with a row of dots at the bottom marking the
 * current page. With auto play on, the next page comes every few seconds, and after the last page
 * the first one comes again.
 */
public class AutoLoopPager extends FrameLayout {

	private static final long PAGE_INTERVAL = 4000;
	private static final long INDICATOR_DURATION = 300;
	private static final int DOT_ACTIVE_COLOR = 0xFF555555;
	private static final int DOT_INACTIVE_COLOR = 0x66555555;

	private RecycleAdapter<RecycleAdapter.ViewHolder> adapter;
	private RecycleAdapter.ViewHolder holder;
	private int position = 0;
	private boolean autoPlay = false;
	private boolean indicatorAnimed = false;
	private float aspectRatio = 0;
	/**
	 * Where the current-page dot is drawn, in pages; between two pages while it glides.
	 */
	private float indicatorPosition = 0;
	private ValueAnimator indicatorAnimator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotRadius;
	private final float dotSpacing;
	private final float dotBottomMargin;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			showPage((position + 1) % adapter.getCount());
			handler.postDelayed(this, PAGE_INTERVAL);
		}
	};

	public AutoLoopPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		dotRadius = 3 * density;
		dotSpacing = 12 * density;
		dotBottomMargin = 10 * density;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		updateAutoPlay();
	}

	/**
	 * With true, the current-page dot glides to the new page; with false it jumps.
	 */
	public void setIndicatorAnimed(boolean indicatorAnimed) {
		this.indicatorAnimed = indicatorAnimed;
	}

	/**
	 * Width divided by height; the height follows the width given to this view.
	 */
	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(RecycleAdapter<?> newAdapter) {
		if (holder != null) {
			adapter.onRecycleViewHolder(holder);
			holder = null;
		}
		removeAllViews();
		adapter = (RecycleAdapter<RecycleAdapter.ViewHolder>) newAdapter;
		position = 0;
		indicatorPosition = 0;
		if (adapter != null && adapter.getCount() > 0) {
			holder = adapter.onCreateViewHolder(this);
			addView(holder.itemView);
			adapter.onBindViewHolder(holder, position);
		}
		updateAutoPlay();
		invalidate();
	}

	private void showPage(int page) {
		adapter.onRecycleViewHolder(holder);
		adapter.onBindViewHolder(holder, page);
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1f);
		fadeIn.setDuration(INDICATOR_DURATION);
		holder.itemView.startAnimation(fadeIn);
		moveIndicator(position, page);
		position = page;
	}

	private void moveIndicator(int from, int to) {
		if (indicatorAnimator != null) {
			indicatorAnimator.cancel();
		}
		if (indicatorAnimed) {
			indicatorAnimator = ValueAnimator.ofFloat(from, to);
			indicatorAnimator.setDuration(INDICATOR_DURATION);
			indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					indicatorPosition = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			indicatorAnimator.start();
		} else {
			indicatorPosition = to;
			invalidate();
		}
	}

	/**
	 * Pages turn only while auto play is on, there is more than one page and the pager is on a
	 * window; they stop while the window is hidden.
	 */
	private void updateAutoPlay() {
		handler.removeCallbacks(nextPage);
		if (autoPlay && adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
			handler.postDelayed(nextPage, PAGE_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		if (indicatorAnimator != null) {
			indicatorAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			updateAutoPlay();
		} else {
			handler.removeCallbacks(nextPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = adapter == null ? 0 : adapter.getCount();
		if (count < 2) {
			return;
		}
		float firstX = getWidth() / 2f - (count - 1) * dotSpacing / 2f;
		float y = getHeight() - dotBottomMargin - dotRadius;
		dotPaint.setColor(DOT_INACTIVE_COLOR);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(firstX + i * dotSpacing, y, dotRadius, dotPaint);
		}
		dotPaint.setColor(DOT_ACTIVE_COLOR);
		canvas.drawCircle(firstX + indicatorPosition * dotSpacing, y, dotRadius, dotPaint);
	}
}
