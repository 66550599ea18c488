/*
 * Rotates a view a full 360 degrees about the vertical axis through a given centre point over 500
 * ms, using an android.graphics.Camera for the 3D projection. Each frame first reports the
 * interpolated progress to an optional listener, then builds that frame's matrix.
 */
package com.dg11185.lifeservice.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D翻转动画：视图绕过中心的竖直轴翻转一整圈，每一帧把插值进度报给监听者
 */
public class OverturnAnimation extends Animation {
	private static final long DURATION = 500;

	private final float mCenterX;
	private final float mCenterY;
	/** true时向右翻（角度递增），false时向左翻 */
	private final boolean mToRight;
	private Camera mCamera;
	private InterpolatedTimeListener mListener;

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	public OverturnAnimation(float centerX, float centerY, boolean toRight) {
		mCenterX = centerX;
		mCenterY = centerY;
		mToRight = toRight;
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		mListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here rather than in the constructor, so applyTransformation relies
		// on initialize having run, which the framework does before animating.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (mListener != null) {
			mListener.interpolatedTime(interpolatedTime);
		}
		// Example: interpolatedTime 0.25 gives 90 degrees, with the view edge-on; 0.5 gives 180
		// degrees, with the view mirrored.
		float degrees = 360 * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save/restore keeps rotations from piling up across frames, since the same Camera is
		// reused on every frame.
		mCamera.save();
		mCamera.rotateY(mToRight ? degrees : -degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// 绕视图中心而不是左上角翻转
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
