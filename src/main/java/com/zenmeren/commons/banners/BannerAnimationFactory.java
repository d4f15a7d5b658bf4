/*
 * Loads seven view animations from resources once, when built, and hands out the cached instances.
 * BannerManager compares a screen's animation type id with the Long ids here and takes a start and
 * an end animation, mostly opposites: slide from left enters and slide from right exits. Setters
 * swap any cached animation.
 */
package com.zenmeren.commons.banners;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenmeren.commons.R;

public class BannerAnimationFactory {

	/**
	 * Ids are matched with equals against a Long oid, so they stay Long; id 7 leaves both widget
	 * animations null.
	 */
	public static final Long ANIMATION_SLIDE_FROM_LEFT = Long.valueOf(1);
	public static final Long ANIMATION_SLIDE_FROM_RIGHT = Long.valueOf(2);
	public static final Long ANIMATION_SLIDE_FROM_TOP = Long.valueOf(3);
	public static final Long ANIMATION_SLIDE_FROM_BOTTOM = Long.valueOf(4);
	public static final Long ANIMATION_GROW_FROM_CENTER = Long.valueOf(5);
	public static final Long ANIMATION_SHRINK_FROM_CENTER = Long.valueOf(6);
	public static final Long ANIMATION_NONE = Long.valueOf(7);
	
	private Context m_Context;
	
	private Animation m_ASlideFromLeft;
	private Animation m_ASlideFromRight;
	private Animation m_ASlideFromTop;
	private Animation m_ASlideFromBottom;
	private Animation m_AScaleGrowFromCenter;
	private Animation m_AScaleShrinkFromCenter;
	private Animation m_ANone;
	
	/**
	 * Each loadAnimation call reads an anim resource; a missing one throws, so no factory is
	 * returned half built.
	 */
	public BannerAnimationFactory(Context context){
		m_Context = context;
		m_ASlideFromLeft = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
		m_ASlideFromRight = AnimationUtils.loadAnimation(context, R.anim.slide_from_right);
		m_ASlideFromTop = AnimationUtils.loadAnimation(context, R.anim.slide_from_top);
		m_ASlideFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
		m_AScaleGrowFromCenter = AnimationUtils.loadAnimation(context, R.anim.grow_from_center);
		m_AScaleShrinkFromCenter = AnimationUtils.loadAnimation(context, R.anim.shrink_from_center);
		m_ANone = AnimationUtils.loadAnimation(context, R.anim.animation_none);
	}
	
	

	/**
	 * Getters return the same cached object on every call, so all widgets given it share its state
	 * and listener.
	 */
	public Animation getSlideFromLeft() {
		return m_ASlideFromLeft;
	}

	public Animation getSlideFromRight() {
		return m_ASlideFromRight;
	}

	public Animation getSlideFromTop() {
		return m_ASlideFromTop;
	}

	public Animation getSlideFromBottom() {
		return m_ASlideFromBottom;
	}

	public Animation getScaleGrowFromCenter() {
		return m_AScaleGrowFromCenter;
	}

	public Animation getScaleShrinkFromCenter() {
		return m_AScaleShrinkFromCenter;
	}

	public Animation getNoneAnimation() {
		return m_ANone;
	}

	/**
	 * Replacing an animation affects later picks only; a null set here reaches the widget as a
	 * null animation.
	 */
	public void setSlideFromLeft(Animation slideFromLeft) {
		this.m_ASlideFromLeft = slideFromLeft;
	}

	public void setSlideFromRight(Animation slideFromRight) {
		this.m_ASlideFromRight = slideFromRight;
	}

	public void setSlideFromTop(Animation slideFromTop) {
		this.m_ASlideFromTop = slideFromTop;
	}

	public void setSlideFromBottom(Animation slideFromBottom) {
		this.m_ASlideFromBottom = slideFromBottom;
	}

	public void setScaleGrowFromCenter(Animation scaleGrowFromCenter) {
		this.m_AScaleGrowFromCenter = scaleGrowFromCenter;
	}

	public void setScaleShrinkFromCenter(Animation scaleShrinkFromCenter) {
		this.m_AScaleShrinkFromCenter = scaleShrinkFromCenter;
	}

	public void setNoneAnimation(Animation noneAnimation) {
		this.m_ANone = noneAnimation;
	}

	/**
	 * Animation keeps one listener, so this replaces any earlier listener on that shared instance.
	 */
	public void setAnimationListener(Animation a, Animation.AnimationListener al){
		a.setAnimationListener(al);
	}
	
}
