/*
 * Draws a circular progress indicator on a Canvas using values read from a
 * CircularProgressIndicatorSpec. drawIndicator must run first: it moves the origin to the center
 * of the bounds, rotates and scales the canvas, and stores stroke width, cap radius, gap and arc
 * radius (trimOffset) in fields that the later draw calls read. drawSegment and drawWave both go
 * through drawArcSegment. That method either strokes a plain arc with drawArc or, when the spec
 * enables it through b, cuts a piece from a path held in the inherited pathMeasure. clearAnimation
 * rebuilds that path, and drawArcSegment calls it only when the radius, gap or segment count
 * cached in fields has changed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Pair;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;

import java.util.ArrayList;

public final class CircularDrawingDelegate extends IndicatorSpecBase
{
	/**
	 * Arc length of one step of the rebuilt path, set in clearAnimation as path length over the
	 * even segment count; drawArcSegment divides the circumference by it to phase-shift the piece
	 * it cuts.
	 */
	public float segmentLength;

	/**
	 * lastRadius, segmentCount and ringGapDistance record the inputs the current path was built
	 * with; drawArcSegment compares them with new values and calls clearAnimation only when one
	 * differs.
	 */
	public float lastRadius;
	public int segmentCount;

	/**
	 * gapSize times the segment position; clearAnimation reads it as the shift, doubled, of every
	 * second anchor, so it must be assigned before that call.
	 */
	public float ringGapDistance;
	/**
	 * 1 unless drawIndicator gets endButton with spec.h == 3, where it equals fraction; below 1 it
	 * narrows the start and end ranges and allows splitting at the circle joint.
	 */
	public float progressScale;
	/**
	 * fraction times the smaller of spec.a / 2 and spec.a(); its angle at radius trimOffset gives
	 * the cap angle segmentEndDegree.
	 */
	public float arcRadius;
	/**
	 * Chooses the argument to spec.b and whether spec.j or spec.k sets the segment length;
	 * drawWave always sets it false.
	 */
	public boolean isReversed;
	public float strokeWidth;
	/**
	 * Radius of every arc and of the master path, in the scaled canvas units set by drawIndicator.
	 */
	public float trimOffset;
	public float gapSize;

	/**
	 * Bounds of the circle of radius trimOffset passed to drawArc; refilled before each use.
	 */
	public final RectF arcRect = new RectF();
	/**
	 * Reused between calls; drawArcSegment resets both points before each use so positions from an
	 * earlier segment do not reach the caps.
	 */
	public final Pair<PathPoint, PathPoint> arcPair = new Pair<>(new PathPoint(), new PathPoint());

	public CircularDrawingDelegate(final CircularProgressIndicatorSpec spec)
	{
		super(spec);
	}

	/**
	 * Prepares the canvas and the size fields for the draw calls that follow and draws nothing
	 * itself; its transforms are not undone here.
	 */
	@Override
	public final void drawIndicator(final Canvas canvas, final Rect bounds, float fraction, final boolean showButtons, final boolean endButton)
	{
		// width and height are scale factors, not sizes: bounds of 96 by 96 with a diameter of 48
		// give 2 each.
		final float diameter = this.getOuterDiameter();
		final float width = (float)bounds.width() / diameter;
		final float height = (float)bounds.height() / diameter;
		final CircularProgressIndicatorSpec spec = (CircularProgressIndicatorSpec)this.spec;
		// Half the outer diameter, so translating by it times the scale reaches the center of the
		// bounds, e.g. left + 24 * 2 = left + 48 in the example above.
		final float radius = spec.r / 2.0f + spec.s;
		canvas.translate(bounds.left + radius * width, bounds.top + radius * height);
		// Turning by -90 degrees makes angle 0 point to the top of the circle instead of the
		// right.
		canvas.rotate(-90.0f);
		canvas.scale(width, height);
		if(spec.t != 0)
		{
			// Mirroring the y axis reverses the direction of every later arc when spec.t is
			// non-zero.
			canvas.scale(1.0F, -1.0F);
			if(Build.VERSION.SDK_INT == 29)
			{
				// Slight extra rotation applied only on API level 29.
				canvas.rotate(0.1f);
			}
		}
		canvas.clipRect(-radius, -radius, radius, radius);
		this.strokeWidth = fraction * spec.a;
		final int smallSize = Math.min(spec.a / 2, spec.a());
		this.arcRadius = smallSize * fraction;
		this.gapSize = spec.l * fraction;
		// With spec.r 40 and spec.a 4 this is 18; the branch below moves it by spec.a * (1 -
		// fraction) / 2, so at fraction 0.5 it becomes 19 or 17.
		this.trimOffset = (spec.r - spec.a) / 2.0f;
		if(showButtons || endButton)
		{
			float offset = spec.a * (1.0f - fraction) / 2.0f;
			// spec.g == 2 for showButtons or spec.h == 1 for endButton enlarge the radius; spec.g
			// == 1 or spec.h == 2 shrink it; other values leave it.
			if((showButtons && spec.g == 2) || (endButton && spec.h == 1))
			{
				this.trimOffset += offset;
			}
			else if((showButtons && spec.g == 1) || (endButton && spec.h == 2))
			{
				this.trimOffset -= offset;
			}
		}
		if(endButton && spec.h == 3)
		{
			this.progressScale = fraction;
		}
		else
		{
			this.progressScale = 1.0f;
		}
	}

	/**
	 * The canvas is rotated by mNAlpha for this segment only and restored afterwards; isReversed
	 * is taken from mNVisible before drawArcSegment reads it.
	 */
	@Override
	public final void drawSegment(final Canvas canvas, final Paint paint, final ViewTransform2 activeIndicator, final int forceDrawn)
	{
		final int color = ThemeColors.resolveColor(activeIndicator.mNShadow, forceDrawn);
		canvas.save();
		canvas.rotate(activeIndicator.mNAlpha);
		this.isReversed = activeIndicator.mNVisible;
		this.drawArcSegment(canvas, paint, activeIndicator.mNTranslateX, activeIndicator.mNTranslateY, color, activeIndicator.mNFlags, activeIndicator.mNFlags, activeIndicator.mNScale, activeIndicator.mNRotation, true);
		canvas.restore();
	}

	/**
	 * Passes reverse false with isReversed false, so resolved stays false and waves always take
	 * the drawArc or single-cap route.
	 */
	@Override
	public final void drawWave(final Canvas canvas, final Paint paint, final float fromX, final float fromY, final int alpha, final int mode, final int opacity)
	{
		final int color = ThemeColors.resolveColor(alpha, mode);
		this.isReversed = false;
		this.drawArcSegment(canvas, paint, fromX, fromY, color, opacity, opacity, 0.0f, 0.0f, false);
	}

	/**
	 * Draws from start fraction epsilon to end fraction len of a turn; margin and padding are
	 * pixel insets turned into angles at radius trimOffset. The body loses one cap angle at each
	 * end and filled caps are drawn there, or a single scaled cap is drawn when the sweep is too
	 * short.
	 */
	public final void drawArcSegment(final Canvas canvas, final Paint paint, final float epsilon, final float len, final int drawnIndicatorSegments, final int margin, final int padding, final float currentSegmentPosition, final float currentSegmentEndTrim, final boolean reverse)
	{
		// The span length, wrapping past 1: start 0.9 and end 0.2 give 1 + 0.2 - 0.9 = 0.3.
		float adjustedEndFraction = (len >= epsilon) ? (len - epsilon) : (1.0f + len - epsilon);
		// Java's % keeps the sign, so -0.25 stays -0.25 here and the check below turns it into
		// 0.75.
		float adjustedStartFraction = epsilon % 1.0f;

		if(adjustedStartFraction < 0.0f)
		{
			adjustedStartFraction += 1.0f;
		}

		if(this.progressScale < 1.0f && adjustedStartFraction + adjustedEndFraction > 1.0f)
		{
			// For a segment crossing the joint of the circle (e.g. fraction=0.9 and segmentEndFraction=0.2),
			// breaking it into two parts to draw.
			this.drawArcSegment(canvas, paint, adjustedStartFraction, 1.0f, drawnIndicatorSegments, margin, 0, currentSegmentPosition, currentSegmentEndTrim, reverse);
			// This call has epsilon 1, so its start becomes 0, and the first call ends exactly at
			// 1; neither sum exceeds 1, so recursion stops after one level. Margin stays on the
			// first part and padding on the second, so insets apply only at the real ends.
			this.drawArcSegment(canvas, paint, 1.0f, adjustedStartFraction + adjustedEndFraction, drawnIndicatorSegments, 0, padding, currentSegmentPosition, currentSegmentEndTrim, reverse);
			return;
		}

		// Angle of a cap of length arcRadius at radius trimOffset, in degrees: arcRadius 2 at
		// radius 20 gives about 5.73.
		float segmentEndDegree = (float)Math.toDegrees(this.arcRadius / this.trimOffset);
		final float adjustedSegmentEndFraction = adjustedEndFraction - 0.99f;

		if(adjustedSegmentEndFraction >= 0.0f)
		{
			// Above 0.99 the end fraction is extended by an extra amount derived from the cap angle.
			float finalExtraDegree = adjustedSegmentEndFraction * segmentEndDegree / 180.0f / 0.01f;
			// At a span of exactly 1 the extra is segmentEndDegree / 180, e.g. 0.05 of a turn for
			// 9 degrees; unless reverse, the start also moves back by half of it.
			adjustedEndFraction += finalExtraDegree;

			if(!reverse)
			{
				adjustedStartFraction -= finalExtraDegree / 2.0f;
			}
		}

		// The start goes through lerp with bounds 1 - progressScale and 1, the end with bounds 0
		// and progressScale.
		adjustedStartFraction = GeometryUtils.lerp(1.0f - this.progressScale, 1.0f, adjustedStartFraction);
		adjustedEndFraction = GeometryUtils.lerp(0.0f, this.progressScale, adjustedEndFraction);
		final float visibleSegmentStartDegree = (float)Math.toDegrees(margin / this.trimOffset);
		final float visibleSegmentEndDegree = (float)Math.toDegrees(padding / this.trimOffset);
		// Holds a sweep in degrees: span times 360 minus both inset angles.
		final float visibleSegmentEndFraction = adjustedEndFraction * 360.0f - visibleSegmentStartDegree - visibleSegmentEndDegree;
		final float adjustedStartFractionWithOffset = adjustedStartFraction * 360.0f + visibleSegmentStartDegree;

		// Insets wider than the span leave nothing to draw.
		if(visibleSegmentEndFraction <= 0.0f)
		{
			return;
		}

		final CircularProgressIndicatorSpec spec = (CircularProgressIndicatorSpec)this.spec;
		// resolved selects drawing along the rebuilt path; it needs the spec.b flag, reverse and a
		// positive segment position.
		final boolean resolved = spec.b(this.isReversed) && reverse && currentSegmentPosition > 0.0f;
		paint.setAntiAlias(true);
		paint.setColor(drawnIndicatorSegments);
		paint.setStrokeWidth(this.strokeWidth);
		// A cap is 2 * arcRadius long, so two caps take segmentEndDegree * 2 of the sweep.
		final float segmentRadius = this.arcRadius * 2.0f;
		final float segmentEndDegreesX2 = segmentEndDegree * 2.0f;
		final PathMeasure tempPathMeasure = this.pathMeasure;

		// Too short for two caps and a body: one cap is drawn at the sweep's midpoint, scaled by
		// sweep over two cap angles, e.g. 6 degrees with 5.73-degree caps gives about 0.52.
		if(visibleSegmentEndFraction < segmentEndDegreesX2)
		{
			// Equals adjustedStartFractionWithOffset + sweep / 2.
			float segmentStartDegree = adjustedStartFractionWithOffset + (visibleSegmentEndFraction / segmentEndDegreesX2) * segmentEndDegree;
			PathPoint segmentEdgeEndpoint = new PathPoint();

			if(!resolved)
			{
				segmentEdgeEndpoint.rotate(segmentStartDegree + 90.0f);
				segmentEdgeEndpoint.translate(-this.trimOffset);
			}
			else
			{
				final float pathFraction = segmentStartDegree / 360.0f;
				// The master path goes round the circle twice, so one turn is half its length and
				// a fraction f of a turn sits at length * f / 2.
				final float endPathFraction = (tempPathMeasure.getLength() * pathFraction) / 2.0f;
				final float newRingGapDistance = this.gapSize * currentSegmentPosition;
				// ringGapDistance is stored before the rebuild because clearAnimation reads it.
				if(this.trimOffset != this.lastRadius || newRingGapDistance != this.ringGapDistance)
				{
					this.ringGapDistance = newRingGapDistance;
					this.lastRadius = this.trimOffset;

					this.clearAnimation();
				}

				tempPathMeasure.getPosTan(endPathFraction, segmentEdgeEndpoint.position, segmentEdgeEndpoint.tangent);
			}

			paint.setStyle(android.graphics.Paint.Style.FILL);
			this.drawRoundCap(canvas, paint, segmentEdgeEndpoint, segmentRadius, this.strokeWidth, visibleSegmentEndFraction / segmentEndDegreesX2);
			return;
		}

		paint.setStyle(android.graphics.Paint.Style.STROKE);
		// With a round stroke cap the filled caps at the end of the method are skipped.
		paint.setStrokeCap( ( spec.c() ? android.graphics.Paint.Cap.ROUND : android.graphics.Paint.Cap.BUTT ));
		// The stroked body starts one cap angle in and is two cap angles shorter, leaving room for
		// the caps at both ends.
		final float adjustedSegmentStartDegree = adjustedStartFractionWithOffset + segmentEndDegree;
		final float adjustedSegmentEndDegree = visibleSegmentEndFraction - segmentEndDegreesX2;
		final Pair<PathPoint, PathPoint> currentArc = this.arcPair;
		currentArc.first.reset();
		currentArc.second.reset();

		if(!resolved)
		{
			currentArc.first.rotate(adjustedSegmentStartDegree + 90.0f);
			currentArc.first.translate(-this.trimOffset);
			currentArc.second.rotate(adjustedSegmentStartDegree + adjustedSegmentEndDegree + 90.0f);
			currentArc.second.translate(-this.trimOffset);
			final float negTrimOffset = -this.trimOffset;
			this.arcRect.set(negTrimOffset, negTrimOffset, this.trimOffset, this.trimOffset);
			canvas.drawArc(this.arcRect, adjustedSegmentStartDegree, adjustedSegmentEndDegree, false, paint);
		}
		else
		{
			float startPathFraction = adjustedSegmentStartDegree / 360.0f;
			final float endPathFraction = adjustedSegmentEndDegree / 360.0f;
			final float newRingGapDistance = this.gapSize * currentSegmentPosition;
			// The segment length used by clearAnimation comes from spec.j or spec.k, so a change
			// there also forces a rebuild.
			final int newSegmentCount = ( this.isReversed ? spec.j : spec.k);
			if(this.trimOffset != this.lastRadius || newRingGapDistance != this.ringGapDistance || newSegmentCount != this.segmentCount)
			{
				this.ringGapDistance = newRingGapDistance;
				this.segmentCount = newSegmentCount;
				this.lastRadius = this.trimOffset;

				this.clearAnimation();
			}

			final Path gappedPath = this.tmpPath;
			gappedPath.rewind();
			// Clamping keeps the cut piece to at most one turn.
			float currentSegmentEndTrimFixed = MathUtils.clamp(endPathFraction, 0.0f, 1.0f);
			final float rotationDegrees;

			if(spec.b(this.isReversed))
			{
				// Shift the start along the path by the phase and rotate back by the same angle.
				final float degreeOffset = currentSegmentEndTrim / (float)(6.283185307179586 * this.trimOffset / this.segmentLength);
				startPathFraction += degreeOffset;
				rotationDegrees = 0.0f - degreeOffset * 360.0f;
			}
			else
			{
				rotationDegrees = 0.0f;
			}

			final float pathStartRef = startPathFraction % 1.0f;
			final float startPathFractionInPath = ((tempPathMeasure.getLength() * pathStartRef) / 2.0f);
			final float endPathFractionInPath = tempPathMeasure.getLength() * (pathStartRef + currentSegmentEndTrimFixed) / 2.0f;
			// The piece is cut with a leading moveTo, then its end points and tangents are read
			// for the caps.
			tempPathMeasure.getSegment(startPathFractionInPath, endPathFractionInPath, gappedPath, true);

			currentArc.first.reset();
			tempPathMeasure.getPosTan(startPathFractionInPath, currentArc.first.position, currentArc.first.tangent);
			currentArc.second.reset();
			tempPathMeasure.getPosTan(endPathFractionInPath, currentArc.second.position, currentArc.second.tangent);

			// The same rotation goes to the path and both end points so the caps stay on the ends
			// of the cut piece.
			final Matrix mappingMatrix = this.matrix;
			mappingMatrix.reset();
			mappingMatrix.setRotate(rotationDegrees);
			currentArc.first.rotate(rotationDegrees);
			currentArc.second.rotate(rotationDegrees);
			gappedPath.transform(mappingMatrix);
			canvas.drawPath(gappedPath, paint);
		}

		// Filled caps close the BUTT-capped body only when arcRadius is positive; both are drawn
		// at full scale.
		if(!spec.c() && this.arcRadius > 0.0f)
		{
			paint.setStyle(android.graphics.Paint.Style.FILL);
			this.drawRoundCap(canvas, paint, currentArc.first, segmentRadius, this.strokeWidth, 1.0F);
			this.drawRoundCap(canvas, paint, currentArc.second, segmentRadius, this.strokeWidth, 1.0F);
		}
	}

	/**
	 * Draws a cap as a rounded rectangle capHeight long and as thick as the stroke, centered on
	 * capCenter and turned to its tangent; with arcRadius 4, capHeight 8 and strokeWidth 8 it is 8
	 * by 8 with corner radius 4, a circle.
	 */
	public final void drawRoundCap(final Canvas canvas, final Paint paint, final PathPoint capCenter, final float capHeight, final float segmentStrokeWidth, final float scale)
	{
		float strokeWidthFix = Math.min(segmentStrokeWidth, this.strokeWidth);

		// Scale the corner radius by the ratio of the drawn stroke width to the full stroke width.
		float fixedCornerRadius = this.arcRadius * strokeWidthFix / this.strokeWidth;
		// The corner radius never exceeds half the cap length.
		float roundCapCornerRadius = Math.min(capHeight / 2.0f, fixedCornerRadius);

		final RectF capBound = new RectF(-capHeight / 2.0F, -strokeWidthFix / 2.0F, capHeight / 2.0F, strokeWidthFix / 2.0F);
		canvas.save();

		// First translate, then rotate the canvas, in order to rotate around the translation point.
		canvas.translate(capCenter.position[0], capCenter.position[1]);
		canvas.rotate(IndicatorSpecBase.angleDegrees(capCenter.tangent));

		// Scale the cap by the given factor.
		canvas.scale(scale, scale);
		canvas.drawRoundRect(capBound, roundCapCornerRadius, roundCapCornerRadius, paint);
		// Restoring undoes the translate, rotate and scale so the next cap starts from the arc's
		// canvas state.
		canvas.restore();
	}

	/**
	 * Rebuilds linePath and sets pathMeasure to it: a circle of radius trimOffset traced twice,
	 * replaced by anchors joined with cubics when spec.b holds for isReversed. It reads
	 * trimOffset, isReversed and ringGapDistance, so those must be set before the call.
	 */
	@Override
	public final void clearAnimation()
	{
		final Path masterPath = this.linePath;
		masterPath.rewind();
		masterPath.moveTo(1.0f, 0.0f);

		// Two passes of four cubic curves approximating a unit circle.
		for(int i = 0; i < 2; i++)
		{
			// 0.5522848 is the usual control-point distance for one quarter circle drawn as a
			// cubic.
			masterPath.cubicTo(1.0f, 0.5522848f, 0.5522848f, 1.0f, 0.0f, 1.0f);
			masterPath.cubicTo(-0.5522848f, 1.0f, -1.0f, 0.5522848f, -1.0f, 0.0f);
			masterPath.cubicTo(-1.0f, -0.5522848f, -0.5522848f, -1.0f, 0.0f, -1.0f);
			masterPath.cubicTo(0.5522848f, -1.0f, 1.0f, -0.5522848f, 1.0f, 0.0f);
		}

		final Matrix matrix = this.matrix;
		matrix.reset();
		matrix.setScale(this.trimOffset, this.trimOffset);
		masterPath.transform(matrix);

		// When enabled by the spec, rebuild the path from alternating anchor points joined by cubic curves.
		final CircularProgressIndicatorSpec spec = (CircularProgressIndicatorSpec)this.spec;
		if(spec.b(this.isReversed))
		{
			this.pathMeasure.setPath(masterPath, false);
			float ringGap = this.ringGapDistance;
			masterPath.rewind();
			float length = this.pathMeasure.getLength();
			float segmentLen = ( this.isReversed ? spec.j : spec.k );
			// The count is even and at least 6: a length of about 251 (two turns at radius 20)
			// with segment length 20 gives 6, doubled to 12, so segmentLength is about 20.9.
			int segs = Math.max(3, (int)(length / segmentLen / 2.0f));
			segs = segs * 2;
			this.segmentLength = length / segs;

			ArrayList anchors = new ArrayList();
			for(int i = 0; i < segs; i++)
			{
				PathPoint p = new PathPoint();
				// Each step adds the point at its start and the point half a step further, the
				// latter passed through translate with twice ringGap.
				this.pathMeasure.getPosTan(this.segmentLength * i, p.position, p.tangent);
				PathPoint a = new PathPoint();
				float t = this.segmentLength;
				this.pathMeasure.getPosTan(t / 2.0f + t * (float)i, a.position, a.tangent);
				anchors.add(p);
				a.translate(2.0f * ringGap);
				anchors.add(a);
			}
			// Repeating the first anchor closes the loop, giving 2 * segs + 1 anchors and one
			// cubic between each pair.
			anchors.add((PathPoint)anchors.get(0));

			PathPoint prev = (PathPoint)anchors.get(0);
			masterPath.moveTo(prev.position[0], prev.position[1]);

			for(int i = 1; i < anchors.size(); i++)
			{
				PathPoint mid = (PathPoint)anchors.get(i);

				final float minControlPointLength = 0.48f;
				// Control points lie 0.48 of half a step from each end, forward along the start
				// tangent and backward along the end tangent, about 5.0 for segmentLength 20.9.
				float controlPointLength = minControlPointLength * (this.segmentLength / 2.0f);

				float[] startPositionA = new float[2];
				System.arraycopy(prev.position, 0, startPositionA, 0, 2);
				float[] startTangentA = new float[2];
				System.arraycopy(prev.tangent, 0, startTangentA, 0, 2);
				new Matrix();
				float[] startPositionB = new float[2];
				System.arraycopy(mid.position, 0, startPositionB, 0, 2);
				float[] startTangentB = new float[2];
				System.arraycopy(mid.tangent, 0, startTangentB, 0, 2);
				new Matrix();
				float startAngle = (float)Math.atan2(startTangentA[1], startTangentA[0]);
				startPositionA[0] = (float)(Math.cos(startAngle) * controlPointLength + startPositionA[0]);
				startPositionA[1] = (float)(Math.sin(startAngle) * controlPointLength + startPositionA[1]);
				float endAngle = (float)Math.atan2(startTangentB[1], startTangentB[0]);
				startPositionB[0] = (float)(Math.cos(endAngle) * -controlPointLength + startPositionB[0]);
				startPositionB[1] = (float)(Math.sin(endAngle) * -controlPointLength + startPositionB[1]);
				float c1x = startPositionA[0];
				float c1y = startPositionA[1];
				float c2x = startPositionB[0];
				float c2y = startPositionB[1];

				masterPath.cubicTo(c1x, c1y, c2x, c2y, mid.position[0], mid.position[1]);

				prev = mid;
			}
		}

		// Set at the end so pathMeasure matches linePath whichever branch ran.
		this.pathMeasure.setPath(masterPath, false);
	}

	/**
	 * spec.r plus spec.s on both sides, e.g. 40 + 2 * 4 = 48; drawIndicator uses half of it as the
	 * center offset.
	 */
	public final int getOuterDiameter()
	{
		final CircularProgressIndicatorSpec spec = (CircularProgressIndicatorSpec)this.spec;
		return spec.r + spec.s * 2;
	}

	@Override
	public final int getIndicatorSize()
	{
		return this.getOuterDiameter();
	}

	@Override
	public final int getIndicatorIndex()
	{
		return this.getOuterDiameter();
	}
}
