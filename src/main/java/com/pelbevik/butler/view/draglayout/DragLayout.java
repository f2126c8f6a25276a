package com.pelbevik.butler.view.draglayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧边栏滑动布局: child 0 is the menu, child 1 the content. Dragging the content to the right (or
 * open()) uncovers the menu on the left; dragging it back, tapping the uncovered content or close()
 * covers it again.
 */
public class DragLayout extends FrameLayout {

	/** 菜单宽度占布局宽度的比例 */
	private static final float MENU_RATIO = 0.7f;
	private static final long ANIMATION_DURATION = 250;

	private DragListener dragListener;
	private ValueAnimator animator;

	/** 内容区当前的水平位移, 0 = 关闭 */
	private float offset;
	private boolean opened;

	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyOffset(0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 尺寸变化后保持当前的开/关状态
		if (animator == null || !animator.isRunning())
			applyOffset(opened ? getRange() : 0);
	}

	private float getRange() {
		return getWidth() * MENU_RATIO;
	}

	public void open() {
		animateTo(true, false);
	}

	public void close() {
		animateTo(false, false);
	}

	public void toggle() {
		animateTo(!opened, false);
	}

	/**
	 * @param afterDrag true when a finger drag has already reported onDragStart
	 */
	private void animateTo(boolean open, boolean afterDrag) {
		opened = open;
		if (animator != null)
			animator.cancel();
		float target = open ? getRange() : 0;
		if (getWidth() == 0 || offset == target) {
			// 尚未布局或已在目标位置, 直接设置
			applyOffset(target);
			if (afterDrag && dragListener != null)
				dragListener.onDragEnd();
			return;
		}
		if (!afterDrag && dragListener != null)
			dragListener.onDragStart();
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (dragListener != null)
					dragListener.onDragEnd();
			}
		});
		animator.start();
	}

	private void applyOffset(float value) {
		offset = value;
		View menuView = getChildAt(0);
		View contentView = getChildAt(1);
		if (contentView != null)
			contentView.setTranslationX(value);
		if (menuView != null)
			// 关闭时菜单不可见, 也不接收点击
			menuView.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
		float range = getRange();
		if (dragListener != null && range > 0)
			dragListener.onDragProgress(value / range);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// 打开时点在内容区上: 由本布局处理(拖动或点按关闭)
			return opened && ev.getX() >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
					&& (opened ? dx < 0 : dx > 0)) {
				startDrag(ev.getX());
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
				startDrag(ev.getX());
			if (dragging) {
				float value = offset + ev.getX() - lastX;
				applyOffset(Math.max(0, Math.min(getRange(), value)));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				animateTo(offset > getRange() / 2, true);
			} else if (opened) {
				// 点按露出的内容区: 关闭菜单
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		if (animator != null)
			animator.cancel();
		if (dragListener != null)
			dragListener.onDragStart();
		getParent().requestDisallowInterceptTouchEvent(true);
	}
}
