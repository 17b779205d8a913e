/*
 * Hosts a single SurfaceView child for the camera preview and sizes it to cover the container at
 * the preview's aspect ratio, cropping the overflow equally on both sides. onMeasure asks the
 * OcrFragment controller for a preview size matching the measured dimensions and forces a new
 * layout when that size changes. The surface callbacks open the preview through the controller and
 * stop it when the surface goes away. If the controller is unset when the surface is created, the
 * preview is not opened and surfaceReady stays false.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import unnamed.OcrFragment;

/** Container that lays out the camera preview surface to fill the view. */

public class OCRPreviewContainer extends ViewGroup implements SurfaceHolder.Callback {
	
	public final SurfaceView surfaceView;
	public final SurfaceHolder surfaceHolder;
	public OcrFragment controller;
	public Camera.Size previewSize;

	/** A flag indicating the availability of the Surface object. */
	public boolean surfaceReady = false;

	/** A dedicated flag that indicates the view should fix its layout. */
	public boolean needsLayout = false;

	public OCRPreviewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.surfaceView = new SurfaceView(context);
		this.addView(surfaceView);

		this.surfaceHolder = surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);
	}
		
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		if((changed || this.needsLayout) && this.getChildCount() > 0) {
			final View child = this.getChildAt(0);
			
			final int width = r - l;
			final int height = b - t;

			// In portrait the preview width and height are swapped before the ratios are compared.
			int previewWidth = (this.previewSize == null) ? width : (this.controller.landscape ? this.previewSize.width : this.previewSize.height);
			int previewHeight = (this.previewSize == null) ? height : (this.controller.landscape ? this.previewSize.height : this.previewSize.width);
			
			// Center the child SurfaceView within the parent.
			
			final float viewRatio = (float)width / (float)height;
			final float previewRatio = (float)previewWidth / (float)previewHeight;
			int scaledChildWidth = width;
			int scaledChildHeight = height;

			// The child grows along one axis to cover the view, then is centered using negative
			// offsets. Example: a 1080 x 1920 view and a portrait 1080 x 1440 preview give ratios
			// 0.5625 < 0.75, a child width of 1440, offsetX 180, and a layout from -180 to 1260.
			if (viewRatio < previewRatio) {
				scaledChildWidth = (int)((float)height * previewRatio);
			} else if (viewRatio > previewRatio) {
				scaledChildHeight = (int)((float)width / previewRatio);
			}

			final int offsetX = (scaledChildWidth - width) / 2;
			final int offsetY = (scaledChildHeight - height) / 2;
			child.layout(-offsetX, -offsetY, width + offsetX, height + offsetY);

			this.needsLayout = false;
		}
	}

	/** Overridden to enforce a change of view bounds. */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		this.setMeasuredDimension(width, height);
		
		if(this.controller != null) {
			Camera.Size newSize = this.controller.getPreviewSize(width, height);
			
			if((this.previewSize == null) || (!this.previewSize.equals(newSize))) {
				this.previewSize = newSize;
				// needsLayout makes onLayout reposition the child even when the container bounds
				// are unchanged.
				this.needsLayout = true;
				this.requestLayout();
			}
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if(this.controller != null) {
			this.controller.openCameraPreview(holder);

			this.surfaceReady = true;
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if(this.controller != null) {
			Camera c = this.controller.camera;
			
			if(c != null) {
				// The buffered preview callback is detached before the preview stops. The camera
				// is not released here and stays with the controller.
				c.setPreviewCallbackWithBuffer(null);
				c.stopPreview();
			}

			this.surfaceReady = false;
		}
	}
	
}
