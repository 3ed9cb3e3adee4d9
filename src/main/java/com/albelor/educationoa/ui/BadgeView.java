/*
 * Places a rounded red count badge over a target view. The target moves into a new FrameLayout at
 * the same index with the same layout params, and the badge is added as the frame's second child.
 * The badge starts hidden; show applies the chosen corner and margins as FrameLayout gravity and
 * makes it visible.
 */
package com.albelor.educationoa.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标控件上的数字角标
 * 创建时把目标控件放进一个FrameLayout，角标叠在它上面，默认隐藏
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	public static final int POSITION_CENTER_RIGHT = 6;	// 右侧垂直居中

	private View target;
	private GradientDrawable background;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int marginH, marginV;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		background = new GradientDrawable();
		background.setCornerRadius(dp(10));
		background.setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinWidth(dp(20));
		setPadding(dp(5), 0, dp(5), 0);
		setVisibility(View.GONE);
		// Without a target, or when the target's parent is not a ViewGroup, the badge is not put
		// into any layout.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The index and layout params are read before removal. The target must leave its
			// parent before the frame can take it, and the frame then fills the target's old slot.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			container.addView(target, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// Added after the target, so the frame draws the badge on top.
			container.addView(this);
			parent.addView(container, index, lp);
		}
	}

	/**
	 * Converts dp to pixels, so at density 2 dp(10) is 20.
	 */
	private int dp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics()));
	}

	/**
	 * The position and margins take effect at the next show, which rebuilds the layout params.
	 */
	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	/** 角标与目标边缘的距离(dp) */
	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = dp(horizontal);
		marginV = dp(vertical);
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Margins apply only on the sides the badge is anchored to, and CENTER ignores them. Any
		// value not listed, including POSITION_TOP_RIGHT, lands top-right.
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(marginH, marginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(marginH, 0, 0, marginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, marginH, marginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		case POSITION_CENTER_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.setMargins(0, marginV, marginH, 0);
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, marginV, marginH, 0);
			break;
		}
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public View getTarget() {
		return target;
	}
}
