/*
 * Draws a character's strokes into a view, either all at once or animated piece by piece, and lets
 * the user build a stroke order by touch. loadCharacter fetches stroke outlines from the native
 * engine, sized to a square, and resetCanvas prepares a possibly downsampled cache bitmap with
 * guide lines. advanceAnimation paints strokes into that bitmap and reschedules itself through the
 * handler until endIndex is reached. onDraw only copies the cache bitmap, plus an overlay holding
 * the touched stroke, scaled back up by sampleScale. strokeIndex, pointIndex, animating and
 * strokeOrder are shared by these methods, and strokes must be loaded and the canvas built before
 * anything is drawn.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.EngineHandle;
import unnamed.FrameRunnable;
import unnamed.BelrarenEngineApi;
import unnamed.RenderMode;
import unnamed.StringUtils2;
import unnamed.StrokeOrderListener;
import unnamed.StrokeStyle;
import unnamed.Preconditions3;

public class StrokeOrderBox extends View implements View.OnTouchListener {
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Base drawing colour; it is also the outline colour and the starting point for gradient
	 * shades.
	 */
	public int color;
	public int typeOneColor, typeTwoColor;
	/**
	 * Index into strokes of the stroke highlighted on the overlay, or -1 when none is.
	 */
	public int selected = -1;
	public RenderMode renderMode;
	public StrokeStyle strokeStyle;
	public boolean gradient, outlined, altMode, alignLeft;
	public float speed;
	public boolean interactive;
	public boolean simplified;
	/**
	 * Factor by which the cache bitmap is smaller than the view (1, 2, 4 or 8). addSegment divides
	 * view coordinates by it and scaleMatrix multiplies them back in onDraw. It is zero until
	 * resetCanvas first allocates a bitmap.
	 */
	public int sampleScale;
	
	public final FrameRunnable frameRunnable = new FrameRunnable(this, (byte) 1);
	public final EngineHandle engine;
	public Handler handler;
	public Bitmap cacheBitmap, overlayBitmap;
	public Canvas cacheCanvas, overlayCanvas;
	public Paint bitmapPaint, strokePaint;
	public Matrix scaleMatrix;
	public Rect bounds;
	public long strokeHandle;
	/**
	 * One float array per stroke, in view coordinates. Each outline segment takes 8 floats: a
	 * start point, two cubic control points and an end point. Entries may be null when the engine
	 * stopped returning data early.
	 */
	public float[][] strokes;
	/**
	 * Used in interactive mode: entry k holds the stroke index the user chose as the k-th stroke,
	 * or -1 while unassigned.
	 */
	public int[] strokeOrder, strokeTypes;
	/**
	 * pendingStart is set when startAnimation is called before strokes exist, so that
	 * loadCharacter or onLayout can run the start once data arrives.
	 */
	public boolean animating, useOrder, pendingStart = false;
	/**
	 * When animating, this refers to the next stroke that is currently being animated.
	 * Otherwise, it refers to the number of completed strokes.
	 */
	public int strokeIndex;
	/**
	 * Exclusive limit on strokeIndex for the current run; advanceAnimation stops there.
	 */
	public int endIndex;
	/**
	 * When animating, this refers to the point within a stroke that is currently being animated.
	 */
	public int pointIndex;
	public StrokeOrderListener listener;
	/** Hint and grading levels a flashcard stroke-order test sets (session settings 176, 177); nothing here reads them yet. */
	public int hintMode, gradeMode;
	
	public StrokeOrderBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		final BelrarenDroid pd = (BelrarenDroid)getContext().getApplicationContext();
		engine = pd.getEngine(null);
		// Without an engine no paints, handler, matrix or touch listener are created, so only the
		// layout attribute below is read.
		if (engine != null) {
			handler = new Handler();
			bitmapPaint = new Paint();
			strokePaint = new Paint();
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(2);
			strokePaint.setAntiAlias(true);
			renderMode = RenderMode.renderBold;
			try {
				// The engine value is mapped to a StrokeStyle. The fast path uses it directly as
				// an index when VALUES is ordered by value; otherwise all eight entries are
				// searched.
				final int value = (int)BelrarenEngineApi.getEngineLongValue(engine, 448L);
				final StrokeStyle[] styles = StrokeStyle.VALUES;
				StrokeStyle style = null;
				if (value < 8 && value >= 0 && styles[value].value == value) {
					style = styles[value];
				} else {
					int i = 0;
					for (; i < 8; i++) {
						if (styles[i].value == value) {
							style = styles[i];
							break;
						}
					}
					if (i >= 8) {
						Preconditions3.illegalArgument(StringUtils2.concat("No enum ", StrokeStyle.class, " with value ", value));
					}
				}
				strokeStyle = style;
			} catch (IllegalArgumentException ex) {
				strokeStyle = StrokeStyle.DEFAULT;
			}
			scaleMatrix = new Matrix();
			setOnTouchListener(this);
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeOrderBox);
		// A nonzero first styleable attribute aligns the drawing square to the left edge instead
		// of centring it.
		final int gravity = a.getInt(0, DEFAULT_VALUE);
		if (gravity != 0) alignLeft = true;
		a.recycle();
	}
	
	/**
	 * startingStroke acts as a count. A positive value draws that many strokes beyond strokeIndex,
	 * capped at strokes.length; zero or less draws to the end. Example: strokeIndex 2,
	 * startingStroke 3 and 4 strokes give endIndex 4. A speed of 0 or less draws everything in one
	 * call.
	 */
	public final void startAnimation(float speed, int startingStroke, boolean useOrder) {
		if (animating) return;
		// With no data yet, the request is only remembered; loadCharacter later replays it
		// atomically.
		if (strokes == null) {
			pendingStart = true;
			return;
		}
		// A finished character restarts from an empty canvas, and strokeTypes is dropped.
		if (strokeIndex >= strokes.length) {
			resetCanvas(false);
		}
		this.speed = speed;
		pointIndex = 0;
		if (!animating) {
			animating = true;
			if (listener != null) listener.onStrokeStarted(this);
		}
		if (startingStroke > 0) {
			if (strokeIndex + startingStroke < strokes.length) {
				endIndex = strokeIndex + startingStroke;
			} else {
				endIndex = strokes.length;
			}
		} else {
			endIndex = strokes.length;
		}
		this.useOrder = useOrder;
		advanceAnimation();
	}
	
	/**
	 * Removes the last drawn stroke by clearing its recorded choice, then wipes the canvas while
	 * keeping strokeTypes and strokeOrder and redraws the rest instantly. Example: with
	 * strokeIndex 3, entry 2 is cleared and strokes 0 and 1 are redrawn; with strokeIndex 1
	 * nothing is redrawn.
	 */
	public final void undo() {
		if (animating) return;
		if (strokeIndex == 0) return;
		if (strokeOrder != null) strokeOrder[strokeIndex - 1] = -1;
		boolean useOrder = strokeOrder != null;
		final int startingStroke = strokeIndex - 1;
		resetCanvas(true);
		if (startingStroke > 0) {
			startAnimation(0, startingStroke, useOrder);
		}
	}
	
	public final void notifyProgress() {
		if (listener != null && strokes != null) {
			listener.onStrokeProgress(this, strokeIndex, strokes.length);
		}
	}
	
	/**
	 * Performs one drawing step. In atomic mode it draws every stroke up to endIndex; in animated
	 * mode it draws up to jumpSize pieces of the current stroke. It then either schedules itself
	 * again or ends the run.
	 */
	public final void advanceAnimation() {
		if (strokes == null) return;
		if (cacheCanvas == null) return;
		if (strokeIndex >= strokes.length) return;
		float delay = 0.0f;
		final Canvas canvas = cacheCanvas;
		float[] stroke = null;
		if (!(speed > 0)) { // atomic
			while (strokeIndex < endIndex) {
				int color = this.color;
				final int[] types = strokeTypes;
				boolean type;
				// Colours from strokeTypes take priority over the gradient, and OR-ing with
				// 0xFF000000 forces them opaque.
				if (types != null && strokeIndex < types.length) {
					type = false;
					if (types[strokeIndex] == 1) {
						color = typeOneColor | 0xFF000000;
					} else if (types[strokeIndex] == 2) {
						color = typeTwoColor | 0xFF000000;
					}
				} else {
					type = false;
					if (gradient) {
						color = gradientColor(strokeIndex);
						type = outlined;
					}
				}
				// With useOrder, the user's recorded choice replaces the positional stroke;
				// entries of -1 keep the position.
				int strokeIndex = this.strokeIndex;
				if (useOrder) {
					if (strokeOrder[strokeIndex] >= 0) {
						strokeIndex = strokeOrder[strokeIndex];
					}
				}
				stroke = strokes[strokeIndex];

				drawStroke(canvas, stroke, color, false, true);
				if (type) {
					drawStroke(canvas, stroke, this.color, true, false);
				}
				this.strokeIndex++;
			}
		} else {
			int jumpSize;
			int strokeIndex = this.strokeIndex;
			if (useOrder) {
				if (strokeOrder != null && strokeOrder[strokeIndex] >= 0) {
					strokeIndex = strokeOrder[strokeIndex];
				}
			}
			final float sec = 1.0f / 30.0f;
			// jumpSize is how many pieces fit into one 1/30 s frame when each piece takes speed/48
			// seconds. Example: speed 0.5 gives 0.0333/0.0104 = 3.2, so 3 pieces per frame and a
			// 31 ms delay. Speed 1 gives 1.6, so 1 piece and about 21 ms.
			jumpSize = (int)Math.floor(sec / (speed / 48.0f));
			if (jumpSize < 1) jumpSize = 1;
			stroke = strokes[strokeIndex];
			int color = this.color;
			final int[] types = strokeTypes;
			if (types != null && this.strokeIndex < types.length) {
				if (types[this.strokeIndex] == 1) {
					color = typeOneColor | 0xFF000000;
				} else if (types[this.strokeIndex] == 2) {
					color = typeTwoColor | 0xFF000000;
				}
			} else if (gradient) {
				color = gradientColor(this.strokeIndex);
			}
			if (animating) {
				// The outline runs out along one side and back along the other, so segment p pairs
				// with its mirror pointCount-p-1. Filling between each pair for p below mid sweeps
				// the stroke from its start.
				final int pointCount = stroke == null ? 0 : stroke.length / 8;
				final int mid = pointCount / 2;
				if (pointIndex < mid) {
					final int endIndex = Math.min(pointIndex + jumpSize, mid);
					for (; pointIndex < endIndex; pointIndex++) {
						final int index = pointIndex * 8;
						final int index2 = (pointCount - pointIndex - 1) * 8;
						Path path = new Path();
						// Each piece also includes the previous segment on both sides, so
						// neighbouring pieces overlap and leave no seams.
						if (pointIndex > 0) {
							int index0 = (pointIndex - 1) * 8;
							addSegment(path, stroke, index0, 0);
							addSegment(path, stroke, index0, 2);
						} else {
							addSegment(path, stroke, index, 0);
						}
						addSegment(path, stroke, index, 2);
						addSegment(path, stroke, index2, 1);
						addSegment(path, stroke, index2, 2);
						if (pointIndex > 0) {
							addSegment(path, stroke, index2 + 8, 2);
						}
						// With outlining, a piece in the base colour is filled and stroked in one
						// pass when gradient is set. A piece in another colour gets a second
						// STROKE pass in the base colour.
						if (gradient && outlined && color == this.color) {
							strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
						} else {
							strokePaint.setStyle(Paint.Style.FILL);
						}
						strokePaint.setColor(color);
						canvas.drawPath(path, strokePaint);
						if (outlined && color != this.color) {
							strokePaint.setStyle(Paint.Style.STROKE);
							strokePaint.setColor(this.color);
							canvas.drawPath(path, strokePaint);
						}
					}
					invalidate();
				}
				// Reaching mid means the stroke is complete: move to the next stroke and pause for
				// half of speed before it.
				if (pointIndex < mid) {
					delay = (speed / 48.0f) * jumpSize;
				} else {
					delay = speed / 2.0f;
					this.strokeIndex++;
					pointIndex = 0;
					notifyProgress();
				}
			}
		}
		if (strokeIndex < this.endIndex) {
			// When not animating while a stroke is partly drawn, the stroke is completed in one
			// pass instead of scheduling another frame.
			if (!this.animating && speed > 0) {
				if (pointIndex > 0) {
					drawStroke(canvas, stroke,
							this.color, gradient && (outlined || interactive),
							true);
					strokeIndex++;
					pointIndex = 0;
					notifyProgress();
					invalidate();
				} else {
					return;
				}
			} else {
				// Removing pending callbacks first keeps at most one frame queued.
				handler.removeCallbacks(frameRunnable);
				handler.postDelayed(frameRunnable, (long)(delay * 1000f));
			}
		} else {
			if (animating) {
				animating = false;
				if (listener != null) listener.onStrokeStopped(this);
			}
			// Animated runs already report progress per stroke; atomic runs report and redraw once
			// here.
			if (speed <= 0) { // atomic
				notifyProgress();
				invalidate();
			}
		}
	}
	
	/**
	 * Sets the style and colour of the shared strokePaint and leaves them set. With both flags
	 * false, the previous style is kept.
	 */
	public final void drawStroke(Canvas canvas, float[] stroke, int color, boolean stroked, boolean filled) {
		if (stroke == null || canvas == null) return;
		final Path path = buildPath(stroke);
		final Paint paint = strokePaint;
		if (stroked & filled) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		} else if (filled) {
			paint.setStyle(Paint.Style.FILL);
		} else if (stroked) {
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * For dark colours, shades move from the colour toward white as the stroke index grows; for
	 * bright colours they move from the full colour toward black. The +2 keeps step below 1.
	 * Example with 3 strokes and black: stroke 1 gives step 0.2, so each channel is 255×0.2 = 51.
	 * With white, step becomes 0.8, giving 204.
	 */
	public final int gradientColor(int stroke) {
		float step = (float)(1.0 / (strokes.length + 2)) * stroke;
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int dr, dg, db;
		final int brightness = (r + g + b) / 3;
		if (brightness >= 127) {
			step = 1.0f - step;
			dr = r;
			dg = g;
			db = b;
			r = g = b = 0;
		} else {
			dr = 255 - r;
			dg = 255 - g;
			db = 255 - b;
		}
		return Color.rgb(r + (int)(dr * step),
				g + (int)(dg * step),
				b + (int)(db * step));
	}
	
	/**
	 * Builds the whole outline as one closed curve: a move to the first start point, then one
	 * cubic per 8-float segment.
	 */
	public final Path buildPath(float[] stroke) {
		final Path path = new Path();
		addSegment(path, stroke, 0, 0);
		final int count = stroke.length / 8;
		for (int i = 0; i < count; i++) {
			addSegment(path, stroke, i * 8, 2);
		}
		path.close();
		return path;
	}
	
	/**
	 * changed is computed before the fields are overwritten, and it decides whether strokeTypes
	 * and strokeOrder survive. Before layout, at zero size, only the parameters are stored;
	 * onLayout calls this again once the view has a size.
	 */
	public final void loadCharacter(long strokeHandle, boolean simp, boolean alt) {
		final boolean changed = (this.strokeHandle != strokeHandle || alt != this.altMode);
		this.strokeHandle = strokeHandle;
		this.simplified = simp;
		this.altMode = alt;
		final int w = getWidth();
		final int h = getHeight();
		if (w <= 0 || h <= 0) return;
		// Example: a 300×200 view gives a 200-pixel square at x offset 50 (0 with alignLeft) and y
		// offset 0.
		final int size = Math.min(w, h);
		int xOffset = alignLeft ? 0 : (w - size) / 2;
		int yOffset = (h - size) / 2;
		bounds = new Rect(xOffset, yOffset,
				xOffset + size, yOffset + size);
		final EngineHandle engine = this.engine;
		// Fall back to the other stroke data set if the requested one is unavailable
		if (alt) {
			if (plecoengineJNI.uh(EngineHandle.getCPtr(engine), strokeHandle) != 0) {
				if (plecoengineJNI.ue(EngineHandle.getCPtr(engine), this.strokeHandle) != 0) {
					return;
				} else {
					alt = false;
				}
			}
		} else {
			if (plecoengineJNI.ue(EngineHandle.getCPtr(engine), strokeHandle) != 0) {
				if (plecoengineJNI.uh(EngineHandle.getCPtr(engine), this.strokeHandle) != 0) {
					return; 
				} else {
					alt = true;
				}
			}
		}
		float[][] strokes;
		if (!alt) {
			// A nonzero status from uf ends the load and keeps the previous strokes.
			if (plecoengineJNI.uf(EngineHandle.getCPtr(engine), this.strokeHandle, bounds.right - bounds.left,
					bounds.bottom - bounds.top, renderMode.enabled ? 1 : 0) != 0) return;
			final int count = plecoengineJNI.ua(EngineHandle.getCPtr(engine));
			if (count == 0) return;
			strokes = new float[count][];
			for (int i = 0; i < count; i++) {
				float[] stroke = plecoengineJNI.Ag(EngineHandle.getCPtr(engine), i, simplified ? 1 : 0);
				// A null or empty stroke ends the loop, leaving the remaining entries null.
				if (stroke == null || stroke.length == 0) break;
				strokes[i] = stroke;
				// Engine coordinates are relative to the square, so every x,y pair is shifted into
				// view coordinates.
				final int pointCount = stroke.length / 2;
				for (int j = 0; j < pointCount; j++) {
					final int index = j * 2;
					stroke[index] += (float) xOffset;
					stroke[index + 1] += (float) yOffset;
				}
			}
		} else {
			if ((strokes = plecoengineJNI.Aga(EngineHandle.getCPtr(engine), this.strokeHandle,
					bounds.right - bounds.left,
					bounds.bottom - bounds.top, 0)) == null) return;
			final int count = strokes.length;
			if (count == 0) return;
			for (int i = 0; i < count; i++) {
				final int pointCount = strokes[i].length / 2;
				for (int j = 0; j < pointCount; j++) {
					final int index = j * 2;
					strokes[i][index] += xOffset;
					strokes[i][index + 1] += yOffset;
				}
			}
		}
		this.strokes = strokes;
		// The interactive order is reset only for a new character or a length mismatch, so a
		// re-layout keeps the user's choices.
		if (interactive && (changed || strokeOrder == null || strokeOrder.length != strokes.length)) {
			strokeOrder = new int[strokes.length];
			Arrays.fill(strokeOrder, -1);
		}
		// For the same character, strokeTypes and the order are kept.
		resetCanvas(!changed);
		if (pendingStart) {
			pendingStart = false;
			// A deferred start always draws the whole character instantly.
			startAnimation(0, 0, false);
		}
	}
	
	/**
	 * Picks the unplaced stroke nearest a touch point. Strokes listed in the first strokeIndex
	 * entries of strokeOrder are skipped, so strokeOrder must exist once any stroke is placed.
	 */
	public final int findStrokeAt(Point point) {
		if (strokes == null) return 0;
		final int count = strokes.length;
		final Region region = new Region();
		final Region clip = new Region(0, 0, getWidth(), getHeight());
		final PointF pointf = new PointF();
		final PointF pointf2 = new PointF();
		final PointF pointf3 = new PointF();
		final PointF pointf4 = new PointF();
		int nearIdx = -1;
		float nearDist = -1;
		boolean nearContains = false;
		for (int i = 0; i < count; i++) {
			boolean alreadyDown = false;
			for (int j = 0; j < strokeIndex; j++) {
				if (strokeOrder[j] == i) {
					alreadyDown = true;
					break;
				}
			}
			if (alreadyDown) continue;
			float[] stroke = strokes[i];
			if (stroke == null) continue;
			final Path path = buildPath(stroke);
			region.setPath(path, clip);
			final boolean contains = region.contains(point.x, point.y);
			final int count2 = stroke.length / 8;
			// The stroke's centre line is approximated by chords: segment j and its mirror give a
			// chord joining the midpoints of their facing ends, and the touch's distance is
			// measured to these chords.
			final int mid = count2 / 2;
			float minDist = -1f;
			for (int j = 0; j < mid; j++) {
				pointf.set(stroke[j * 8], stroke[j * 8 + 1]);
				pointf2.set(stroke[j * 8 + 6], stroke[j * 8 + 7]);
				pointf3.set(stroke[(count2 - j - 1) * 8], stroke[(count2 - j - 1) * 8 + 1]);
				pointf4.set(stroke[(count2 - j - 1) * 8 + 6], stroke[(count2 - j - 1) * 8 + 7]);
				pointf.x = (pointf.x + pointf4.x) / 2.0f;
				pointf.y = (pointf.y + pointf4.y) / 2.0f;
				pointf2.x = (pointf2.x + pointf3.x) / 2.0f;
				pointf2.y = (pointf2.y + pointf3.y) / 2.0f;
				// Projects the point onto the chord and clamps the parameter to 0..1. Example:
				// chord (0,0)-(10,0) and point (5,5) give dp 50, mag2 100, param 0.5, nearest
				// point (5,0) and squared distance 25. Zero-length chords are skipped.
				final float ax = point.x - pointf.x;
				final float ay = point.y - pointf.y;
				final float bx = pointf2.x - pointf.x;
				final float by = pointf2.y - pointf.y;
				final float dp = ax * bx + ay * by;
				final float mag2 = bx * bx + by * by;
				float param;
				float x;
				float y;
				if (mag2 != 0) {
					param = dp / mag2;
					if (param < 0.0f) {
						x = pointf.x;
						y = pointf.y;
					} else if (param > 1.0f) {
						x = pointf2.x;
						y = pointf2.y;
					} else {
						x = pointf.x + param * bx;
						y = pointf.y + param * by;
					}
					final float xd = x - point.x;
					final float yd = y - point.y;
					final float dist = xd * xd + yd * yd;
					if (dist < minDist || minDist < 0) {
						minDist = dist;
					}
				}
			}
			// The first candidate is always taken. A later stroke wins when it is closer, or when
			// it contains the point and the current best does not. The result stays -1 when every
			// stroke is placed or null.
			if (nearIdx < 0 || minDist < nearDist || contains && !nearContains) {
				nearIdx = i;
				nearDist = minDist;
				nearContains = contains;
			}
		}
		return nearIdx;
	}
	
	/**
	 * type 0 moves to the segment start, 1 draws a line to it, and 2 adds its cubic. Coordinates
	 * are divided by sampleScale to land on the cache bitmap.
	 */
	public final void addSegment(Path path, float[] stroke, int index, int type) {
		if (type == 0) {
			path.moveTo(stroke[index] / sampleScale, stroke[index + 1] / sampleScale);
		} else if (type == 1) {
			path.lineTo(stroke[index] / sampleScale, stroke[index + 1] / sampleScale);
		} else if (type == 2) {
			path.cubicTo(stroke[index + 2] / sampleScale, stroke[index + 3] / sampleScale,
					stroke[index + 4] / sampleScale, stroke[index + 5] / sampleScale,
					stroke[index + 6] / sampleScale, stroke[index + 7] / sampleScale);
		}
	}
	
	/**
	 * Cancels any scheduled frame and running animation, rewinds strokeIndex to 0 and rebuilds the
	 * background. A false preserveStrokeTypes also clears strokeTypes and the interactive order.
	 */
	public final void resetCanvas(boolean preserveStrokeTypes) {
		if (handler != null && frameRunnable != null) {
			handler.removeCallbacks(frameRunnable);
		}
		if (animating) {
			animating = false;
			if (listener != null) listener.onStrokeStopped(this);
		}
		strokeIndex = 0;
		if (!preserveStrokeTypes) {
			strokeTypes = null;
		}
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) return;
		if (cacheBitmap == null || cacheCanvas == null || sampleScale == 0
				|| cacheBitmap.getWidth() != w / sampleScale || cacheBitmap.getHeight() != h / sampleScale) {
			if (cacheBitmap != null) {
				cacheBitmap.recycle();
				cacheBitmap = null;
			}
			Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
			// Try progressively smaller bitmaps until one can be allocated
			for (int attemptCount = 1; attemptCount <= 8; attemptCount *= 2) {
				int attemptW = w / attemptCount;
				int attemptH = h / attemptCount;
				if (attemptW % 2 != 0) attemptW--;
				if (attemptH % 2 != 0) attemptH--;
				try {
					cacheBitmap = Bitmap.createBitmap(attemptW, attemptH, bitmapConfig);
					if (cacheBitmap == null) continue;
				} catch (OutOfMemoryError ex) {
					cacheBitmap = null;
					continue;
				} catch (IllegalArgumentException ex) {
					cacheBitmap = null;
					continue;
				} catch (NegativeArraySizeException ex) {
					cacheBitmap = null;
					bitmapConfig = Bitmap.Config.ARGB_8888;
					continue;
				} catch (Throwable ex) {
					break;
				}
				// From here on, w and h are bitmap pixels, so the guides are drawn at bitmap
				// scale.
				w = attemptW;
				h = attemptH;
				sampleScale = attemptCount;
				break;
			}
			if (cacheBitmap != null) {
				cacheBitmap.setDensity(sampleScale);
				cacheCanvas = new Canvas(cacheBitmap);
			}
		}
		if (cacheBitmap == null || cacheCanvas == null) return;
		cacheCanvas.drawColor(BelrarenDroid.backgroundColor);
		scaleMatrix.setScale(sampleScale, sampleScale);
		if (strokeStyle != StrokeStyle.NONE) {
			strokePaint.setColor(0xFFCCCCCC); // Light gray
			int left, right, top, bottom;
			// Guides fill the largest centred square. Example: 200×300 gives top 50, bottom 250,
			// size 200 and centre lines at 100.
			if (h > w) {
				left = 0;
				right = w;
				top = (h - w) / 2;
				bottom = h - top;
			} else if (w > h) {
				top = 0;
				bottom = h;
				left = (w - h) / 2;
				right = w - left;
			} else {
				left = top = 0;
				right = w;
				bottom = h;
			}
			int size = right - left;
			int halfSize = size / 2;
			int thirdSize = size / 3;
			boolean drawBorder = true;
			if (strokeStyle == StrokeStyle.CROSSHAIR
					|| strokeStyle == StrokeStyle.CROSSHAIR_DIAGONAL) {
				cacheCanvas.drawLine(left + halfSize, top, left + halfSize, bottom, strokePaint);
				cacheCanvas.drawLine(left, top + halfSize, right, top + halfSize, strokePaint);
				if (strokeStyle == StrokeStyle.CROSSHAIR_DIAGONAL) {
					cacheCanvas.drawLine(left, top, right, bottom, strokePaint);
					cacheCanvas.drawLine(right, top, left, bottom, strokePaint);
				}
			} else if (strokeStyle == StrokeStyle.GRID) {
				cacheCanvas.drawLine(left + thirdSize, top, left + thirdSize, bottom, strokePaint);
				cacheCanvas.drawLine(left + thirdSize * 2, top, left + thirdSize * 2, bottom, strokePaint);
				cacheCanvas.drawLine(left, top + thirdSize, right, top + thirdSize, strokePaint);
				cacheCanvas.drawLine(left, top + thirdSize * 2, right, top + thirdSize * 2, strokePaint);
			} else {
				drawBorder = false;
			}
			if (drawBorder) {
				cacheCanvas.drawLine(left + 1, top + 1, right - 1, top + 1, strokePaint);
				cacheCanvas.drawLine(left + 1, bottom - 1, right - 1, bottom - 1, strokePaint);
				cacheCanvas.drawLine(left + 1, top + 1, left + 1, bottom - 1, strokePaint);
				cacheCanvas.drawLine(right - 1, top + 1, right - 1, bottom - 1, strokePaint);
			}
		}
		// Restores the stroke colour after the grey guides.
		strokePaint.setColor(this.color);
		if (interactive) {
			// The overlay uses ARGB so that cleared pixels stay transparent over the cache bitmap.
			if (overlayBitmap == null || overlayCanvas == null
					|| overlayBitmap.getWidth() != w || overlayBitmap.getHeight() != h) {
				if (overlayBitmap != null) {
					overlayBitmap.recycle();
					overlayBitmap = null;
				}
				overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				overlayBitmap.setDensity(sampleScale);
				if (overlayBitmap != null) overlayCanvas = new Canvas(overlayBitmap);
			}
			if (overlayBitmap == null) return;
			if (overlayCanvas == null) return;
			overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			if (!preserveStrokeTypes && strokeOrder != null) {
				for (int i = 0; i < strokeOrder.length; i++) {
					strokeOrder[i] = -1;
				}
			}
		}
		// Outlined and interactive modes show every stroke's outline as a tracing guide before any
		// stroke is filled.
		if (outlined || interactive) {
			if (strokes != null) {
				final int len = strokes.length;
				for (int i = 0; i < len; i++) {
					float[] curStroke = strokes[i];
					drawStroke(cacheCanvas, curStroke, color, true, false);
				}
				invalidate();
			}
		}
		invalidate();
		notifyProgress();
	}
	
	/**
	 * Requires overlayCanvas, which only an interactive resetCanvas creates. The overlay is
	 * cleared only if something was highlighted before.
	 */
	public final void selectStroke(int stroke) {
		if (stroke == selected) return;
		if (strokes == null) return;
		if (selected >= 0) {
			overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		if (stroke >= 0) {
			drawStroke(overlayCanvas, strokes[stroke], BelrarenDroid.accentColor, false, true);
		}
		invalidate();
		selected = stroke;
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		// Both bitmaps are at reduced size, and scaleMatrix enlarges them to the view size.
		if (cacheBitmap != null) {
			cacheBitmap.prepareToDraw();
			canvas.drawBitmap(cacheBitmap, scaleMatrix, bitmapPaint);
		}
		if (overlayBitmap != null && selected >= 0) {
			overlayBitmap.prepareToDraw();
			canvas.drawBitmap(overlayBitmap, scaleMatrix, bitmapPaint);
		}
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Stroke coordinates depend on the view size, so a size change reloads the character and
		// instantly redraws the strokes already done.
		if (changed && strokeHandle != 0) {
			final int oldIndex = strokeIndex;
			loadCharacter(strokeHandle, simplified, altMode);
			if (oldIndex > 0 || pendingStart) {
				startAnimation(0, oldIndex, useOrder && strokeOrder != null);
				pendingStart = false;
			}
		}
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (!interactive) return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching down and moving both highlight the stroke under the finger.
			selectStroke(findStrokeAt(new Point((int)event.getX(), (int)event.getY())));
			return true;
			
		case MotionEvent.ACTION_MOVE:
			selectStroke(findStrokeAt(new Point((int)event.getX(), (int)event.getY())));
			return true;
			
		case MotionEvent.ACTION_UP:
			// Lifting the finger records the highlighted stroke as the next in order and draws
			// exactly that one stroke at once through useOrder.
			if (selected >= 0 && strokes != null &&
					strokeIndex < strokes.length) {
				strokeOrder[strokeIndex] = selected;
				startAnimation(0, 1, true);
			}
			selectStroke(-1);
			return true;
			
		case MotionEvent.ACTION_CANCEL:
			selectStroke(-1);
			return true;
			
		default:
			return false;
		}
	}
}
