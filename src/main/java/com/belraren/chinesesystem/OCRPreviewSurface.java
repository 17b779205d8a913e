/*
 * Shows the camera preview on this surface: once the surface exists, the OcrFragment controller
 * opens the preview, and when the surface is destroyed the camera's preview callback is cleared
 * and the preview stopped. surfaceReady tracks availability, and the screen stays on while the
 * view is shown. If the controller is unset, both callbacks do nothing.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.OcrFragment;

public class OCRPreviewSurface extends SurfaceView implements SurfaceHolder.Callback {

	/** The controller that opens and stops the camera preview. */
	public OcrFragment controller;
	
	/** A flag indicating the availability of the Surface object. */
	public boolean surfaceReady = false;

	public OCRPreviewSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.getHolder().addCallback(this);

		this.setKeepScreenOn(true);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	
	}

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
				c.setPreviewCallbackWithBuffer(null);
				c.stopPreview();
			}

			this.surfaceReady = false;
		}
	}

}
