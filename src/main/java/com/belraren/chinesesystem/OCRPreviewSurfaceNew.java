/*
 * Camera preview surface that keeps the screen on and hands its holder to the OcrCameraView
 * controller when the surface is created, marking previewReady. When the surface is destroyed it
 * detaches the camera's buffered preview callback and stops the preview. The controller has to be
 * set before the surface exists, otherwise this view does not start the preview.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//// preview surface for the ocr camera
public class OCRPreviewSurfaceNew extends SurfaceView implements SurfaceHolder.Callback {
	public OcrCameraView controller = null;
	public boolean previewReady = false;
	public OCRPreviewSurfaceNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setKeepScreenOn(true);
	}
			
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (controller != null) {
			controller.startPreviewDisplay(holder);
			previewReady = true;
		}
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (controller != null) {
			Camera camera = controller.camera;
			if (camera != null) { // ensures callbacks won't still be going on after the preview surface is gone
				camera.setPreviewCallbackWithBuffer(null); 
				controller.camera.stopPreview();
			}
			previewReady = false;
		}
	}
	
	@Override public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
}
