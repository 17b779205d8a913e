/*
 * Holds a vector image's group tree, viewport size and alpha, and draws the tree onto a Canvas.
 * drawGroup recurses through GroupNode children, stacking each group's matrix on its parent's. It
 * turns every path leaf into a Path scaled from viewport units to the requested pixel size. A
 * FillPathSpec leaf clips the canvas; any other leaf is filled and then stroked. The Path, Matrix,
 * PathMeasure and Paint fields are scratch objects shared by every leaf, so one instance must not
 * draw on two threads at once.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorDrawableState {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final GroupNode root;
    public float translateX;
    public float translateY;
    /**
     * drawGroup divides the pixel size by these, so a 24-unit viewport drawn at 48 pixels scales
     * by 2. Both start at 0, which gives an infinite or NaN scale unless they are set before
     * drawing.
     */
    public float viewportWidth;
    public float viewportHeight;
    public int rootAlpha;
    public String name;
    public Boolean autoMirrored;
    /**
     * Scratch path rebuilt from each leaf's nodes in viewport units. clipPath then receives it
     * mapped through renderMatrix and is what gets clipped or painted.
     */
    public final Path fillPath;
    public final Path clipPath;
    public final Matrix renderMatrix;
    /**
     * Created on first use by drawGroup and reused afterwards, so settings made for one leaf stay
     * on the paint for the next.
     */
    public Paint strokePaint;
    public Paint fillPaint;
    public PathMeasure pathMeasure;
    /**
     * Each instance has its own cache. The copy constructor hands it to the copied group tree and
     * registers the copy there under its name.
     */
    public final Cache2 cache;

    public VectorDrawableState() {
        this.renderMatrix = new Matrix();
        this.translateX = 0.0F;
        this.translateY = 0.0F;
        this.viewportWidth = 0.0F;
        this.viewportHeight = 0.0F;
        this.rootAlpha = 255;
        this.name = null;
        this.autoMirrored = null;
        this.cache = new Cache2(0);
        this.root = new GroupNode();
        this.fillPath = new Path();
        this.clipPath = new Path();
    }

    /**
     * Copies the group tree through GroupNode's copy constructor with this copy's cache, and
     * copies both paths and the scalar settings. renderMatrix is new, and the paints and
     * PathMeasure stay null until drawing creates them.
     */
    public VectorDrawableState(VectorDrawableState copy) {
        this.renderMatrix = new Matrix();
        this.translateX = 0.0F;
        this.translateY = 0.0F;
        this.viewportWidth = 0.0F;
        this.viewportHeight = 0.0F;
        this.rootAlpha = 255;
        this.name = null;
        this.autoMirrored = null;
        this.cache = new Cache2(0);
        this.root = new GroupNode(copy.root, this.cache);
        this.fillPath = new Path(copy.fillPath);
        this.clipPath = new Path(copy.clipPath);
        this.translateX = copy.translateX;
        this.translateY = copy.translateY;
        this.viewportWidth = copy.viewportWidth;
        this.viewportHeight = copy.viewportHeight;
        this.rootAlpha = copy.rootAlpha;
        this.name = copy.name;
        if (copy.name != null) {
            this.cache.put(copy.name, this);
        }

        this.autoMirrored = copy.autoMirrored;
    }

    public final void drawGroup(GroupNode node, Matrix parentMatrix, Canvas canvas, int vw, int vh) {
        Matrix groupStackedMatrix = node.matrix;
        ArrayList<VNode> children = node.children;
        // With preConcat the result is parent × local, so the group's own transform applies to
        // points first and the parent's after it.
        groupStackedMatrix.set(parentMatrix);
        groupStackedMatrix.preConcat(node.localMatrix);
        // The save here and the restore after the loop keep a clip made by a FillPathSpec child
        // within the rest of this group: it affects later siblings and their descendants only.
        canvas.save();

        for (int i = 0; i < children.size(); ++i) {
            VNode child = children.get(i);
            if (child instanceof GroupNode) {
                drawGroup((GroupNode) child, groupStackedMatrix, canvas, vw, vh);
            } else if (child instanceof ClipPathSpec) {
                ClipPathSpec clipPathData = (ClipPathSpec) child;
                // For a 24×24 viewport drawn at 48×96, scaleX is 2, scaleY is 4 and minScale is 2.
                float scaleX = vw / this.viewportWidth;
                float scaleY = vh / this.viewportHeight;
                float minScale = Math.min(scaleX, scaleY);
                Matrix totalMatrix = this.renderMatrix;
                totalMatrix.set(groupStackedMatrix);
                totalMatrix.postScale(scaleX, scaleY);
                // scale factor of the group matrix, applied to the stroke width
                float[] unitVectors = {0.0F, 1.0F, 1.0F, 0.0F};
                // Translation is ignored. For a group scaling x by 2 and y by 4, the vectors
                // become (0,4) and (2,0): lengths 4 and 2, cross product −8, and matrixScale 8/4 =
                // 2, the smaller axis scale. A collapsed matrix gives 0 and the leaf is skipped,
                // clip included.
                groupStackedMatrix.mapVectors(unitVectors);
                float scaleXLength = (float) Math.hypot(unitVectors[0], unitVectors[1]);
                float scaleYLength = (float) Math.hypot(unitVectors[2], unitVectors[3]);
                float crossProduct = unitVectors[0] * unitVectors[3] - unitVectors[1] * unitVectors[2];
                float maxScale = Math.max(scaleXLength, scaleYLength);
                float matrixScale;
                if (maxScale > 0.0F) {
                    matrixScale = Math.abs(crossProduct) / maxScale;
                } else {
                    matrixScale = 0.0F;
                }
                if (matrixScale != 0.0F) {
                    Path targetPathData = this.fillPath;
                    targetPathData.reset();
                    PathDataNode[] pathNodes = clipPathData.nodes;
                    if (pathNodes != null) {
                        PathUtil.toPath(pathNodes, targetPathData);
                    }

                    Path finalTargetPath = this.clipPath;
                    finalTargetPath.reset();
                    // fillType 0 selects WINDING and any other value EVEN_ODD. Every ClipPathSpec
                    // that is not a FillPathSpec must be a TrimPathSpec, or the cast below throws.
                    if (clipPathData instanceof FillPathSpec) {
                        finalTargetPath.setFillType(clipPathData.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        finalTargetPath.addPath(targetPathData, totalMatrix);
                        canvas.clipPath(finalTargetPath);
                    } else {
                        TrimPathSpec trimPath = (TrimPathSpec) clipPathData;
                        // Trimming runs only for a range other than 0 to 1. Take start 0, end 0.5,
                        // offset 0.75 and length 100: % wraps start to 0.75 and end to 0.25, so
                        // startPos 75 exceeds endPos 25. The kept part is then 75 to 100 plus 0 to
                        // 25.
                        if (trimPath.trimStart != 0.0F || trimPath.trimEnd != 1.0F) {
                            float start = (trimPath.trimStart + trimPath.trimOffset) % 1.0F;
                            float end = (trimPath.trimEnd + trimPath.trimOffset) % 1.0F;
                            PathMeasure pm = pathMeasure;
                            if (pm == null) {
                                pm = new PathMeasure();
                                this.pathMeasure = pm;
                            }

                            // Only the path's first contour is measured and copied back, so
                            // trimming drops any later contours.
                            pm.setPath(targetPathData, false);
                            float length = this.pathMeasure.getLength();
                            float startPos = start * length;
                            float endPos = end * length;
                            targetPathData.reset();
                            if (startPos > endPos) {
                                this.pathMeasure.getSegment(startPos, length, targetPathData, true);
                                this.pathMeasure.getSegment(0.0F, endPos, targetPathData, true);
                            } else {
                                this.pathMeasure.getSegment(startPos, endPos, targetPathData, true);
                            }

                            targetPathData.rLineTo(0.0F, 0.0F);
                        }

                        finalTargetPath.addPath(targetPathData, totalMatrix);
                        PaintSpec fillColorSpec = trimPath.fillSpec;
                        // Nothing is filled without a shader or a nonzero color, since color 0 is
                        // fully transparent.
                        if (fillColorSpec.shader != null || fillColorSpec.color != 0) {
                            if (this.fillPaint == null) {
                                this.fillPaint = new Paint(1);
                                this.fillPaint.setStyle(Paint.Style.FILL);
                            }

                            Paint fillPaint = this.fillPaint;
                            Shader fillShader = (Shader) fillColorSpec.shader;
                            if (fillShader != null) {
                                // The local matrix makes the shader follow the path's transform;
                                // alpha 0.5 gives Math.round(127.5) = 128.
                                fillShader.setLocalMatrix(totalMatrix);
                                fillPaint.setShader(fillShader);
                                fillPaint.setAlpha(Math.round(255.0F * trimPath.alpha));
                            } else {
                                fillPaint.setShader(null);
                                fillPaint.setAlpha(255);
                                int fillBaseColor = fillColorSpec.color;
                                float fillAlpha = trimPath.alpha;
                                PorterDuff.Mode defaultMode = Defaults.DEFAULT_MODE;
                                // Keeps the RGB bits and scales the color's own alpha: 0x80FF0000
                                // at 0.5 gives alpha 64, so the color becomes 0x40FF0000.
                                fillPaint.setColor(fillBaseColor & 0xffffff | (int) (Color.alpha(fillBaseColor) * fillAlpha) << 24);
                            }

                            fillPaint.setColorFilter(null);
                            finalTargetPath.setFillType(clipPathData.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(finalTargetPath, fillPaint);
                        }

                        PaintSpec strokeColorSpec = trimPath.strokeSpec;
                        if (strokeColorSpec.shader != null || strokeColorSpec.color != 0) {
                            if (this.strokePaint == null) {
                                this.strokePaint = new Paint(1);
                                this.strokePaint.setStyle(Paint.Style.STROKE);
                            }

                            Paint strokePaint = this.strokePaint;
                            Paint.Join join = trimPath.join;
                            // A null join or cap leaves what the shared paint last held, from an
                            // earlier leaf or the Paint default.
                            if (join != null) {
                                strokePaint.setStrokeJoin(join);
                            }

                            Paint.Cap cap = trimPath.cap;
                            if (cap != null) {
                                strokePaint.setStrokeCap(cap);
                            }

                            strokePaint.setStrokeMiter(trimPath.miter);
                            Shader sShader = (Shader) strokeColorSpec.shader;
                            if (sShader != null) {
                                sShader.setLocalMatrix(totalMatrix);
                                strokePaint.setShader(sShader);
                                strokePaint.setAlpha(Math.round(255.0F * trimPath.strokeAlpha));
                            } else {
                                strokePaint.setShader(null);
                                strokePaint.setAlpha(255);
                                int strokeBaseColor = strokeColorSpec.color;
                                float strokeAlpha = trimPath.strokeAlpha;
                                PorterDuff.Mode strokeDefaultMode = Defaults.DEFAULT_MODE;
                                strokePaint.setColor(strokeBaseColor & 0xffffff | (int) (Color.alpha(strokeBaseColor) * strokeAlpha) << 24);
                            }

                            strokePaint.setColorFilter(null);
                            // Width 2 with minScale 2 and matrixScale 3 gives a stroke width of
                            // 12.
                            strokePaint.setStrokeWidth(trimPath.strokeWidth * (minScale * matrixScale));
                            canvas.drawPath(finalTargetPath, strokePaint);
                        }
                    }
                }
            }
        }

        canvas.restore();
    }

    public void setAlpha(float alpha) {
        // Truncates rather than rounds, so 0.5 becomes 127 and getAlpha then returns about 0.498.
        // No clamping is applied.
        this.setRootAlpha((int) (alpha * 255.0F));
    }

    public float getAlpha() {
        return this.getRootAlpha() / 255.0F;
    }

    public void setRootAlpha(int alpha) {
        this.rootAlpha = alpha;
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }
}
