/*
 * Builds star-shaped polygons: one method picks a vertex count from a flag bit for
 * ShapeBuilder.createPolygon, the other lays out alternating outer and inner points around the
 * origin for ShapeBuilder.fromVertices.
 */
package unnamed;

public abstract class StarShapes {
    public static ShapeResult createDefaultStar(int flags) {
        // Bit 0 set gives 8 vertices, otherwise 10; for 8 the radius argument is 1/cos(PI/8),
        // about 1.082.
        int numVertices = ((flags & 1) != 0) ? 8 : 10;
        float innerRadius = 1f / (float) Math.cos(MathConstants.PI / numVertices);
        return ShapeBuilder.createPolygon(numVertices, innerRadius, new ShapeSpec(2), null);
    }

    public static final ShapeResult createStarShape(int numVerticesPerRadius, float innerRadiusRatio, ShapeSpec cornerSuccesor) {
        // Null check only: a null spec throws NullPointerException here.
        cornerSuccesor.getClass();
        if (!(innerRadiusRatio <= 0.0f)) {
            if (!(innerRadiusRatio >= 1.0f)) {
                // Four floats per step: an outer point at radius 1 and angle 2·a·i, then an inner
                // point at the ratio and angle a·(2i+1), with a = PI/n; for n = 5 outer points sit
                // at 0°, 72°, … and inner ones at 36°, 108°, …, 20 floats in all.
                float[] array = new float[numVerticesPerRadius * 4];
                int n = 0;
                float angle;
                for (int i = 0; i < numVerticesPerRadius; ++i) {
                    angle = MathConstants.PI / numVerticesPerRadius;
                    long position = MathConstants.radialToCartesian(1.0f, 2.0f * angle * i);
                    float x = 0.0f + Vector2Kt.getX(position);
                    array[n] = x;
                    array[n + 1] = 0.0f + Vector2Kt.getY(position);
                    position = MathConstants.radialToCartesian(innerRadiusRatio, angle * (i * 2 + 1));
                    array[n + 2] = 0.0f + Vector2Kt.getX(position);
                    array[n + 3] = 0.0f + Vector2Kt.getY(position);
                    n = n + 4;
                }
                return ShapeBuilder.fromVertices(array, cornerSuccesor, null, 0.0f, 0.0f);
            } else {
                Preconditions4.throwIllegalArgument("innerRadius must be less than radius");
                return null;
            }
        } else {
            Preconditions4.throwIllegalArgument("Star radii must both be greater than 0");
            return null;
        }
    }
}
