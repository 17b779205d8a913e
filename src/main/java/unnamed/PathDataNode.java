/*
 * Holds one path command as a character plus float parameters, and turns an SVG endpoint arc into
 * cubic Bezier curves on an Android Path. drawArc maps both endpoints into the unit space of the
 * rotated ellipse. It finds the circle center on the side chosen by the two flags and gets the
 * start angle and signed sweep. arcToBezier then appends segments from the current pen position.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathDataNode {
    public char type;
    public final float[] params;

    public PathDataNode(float[] params, char type) {
        this.type = type;
        this.params = params;
    }

    public PathDataNode(PathDataNode n) {
        this.type = n.type;
        this.params = PathUtil.copyOf(n.params, n.params.length);
    }

    // Draw an arc on the given graphics context.  The arc is specified using SVG parameters:
    //   (current point, rX, rY, x-axis-rotation, large-arc-flag, sweep-flag, final point).
    public static void drawArc(Path p,
            float x0, float y0, float x1, float y1, float a, float b, float theta,
            boolean isMoreThanHalf, boolean isPositiveArc) {

        /* Convert rotation angle from degrees to radians */
        double thetaD = Math.toRadians(theta);
        /* Pre-compute rotation matrix entries */
        double cosTheta = Math.cos(thetaD);
        double sinTheta = Math.sin(thetaD);
        /* Transform (x0, y0) and (x1, y1) into unit space */
        /* using (inverse) rotation, followed by (inverse) scale */
        double x0p = (x0 * cosTheta + y0 * sinTheta) / a;
        double y0p = (-x0 * sinTheta + y0 * cosTheta) / b;
        double x1p = (x1 * cosTheta + y1 * sinTheta) / a;
        double y1p = (-x1 * sinTheta + y1 * cosTheta) / b;

        /* Compute differences and averages */
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2;
        double ym = (y0p + y1p) / 2;
        /* Solve for intersecting unit circles */
        double dsq = dx * dx + dy * dy;
        // Equal endpoints give no defined center, so the path is left unchanged.
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return; /* Points are coincident */
        }
        // disc is negative once the chord exceeds the unit diameter (dsq > 4). Otherwise
        // sqrt(disc) times the chord length equals sqrt(1 - dsq/4), the center's distance from the
        // midpoint.
        double disc = 1.0 / dsq - 1.0 / 4.0;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // The radii grow so the chord lands just under 2 in the new unit space. With dsq 16,
            // adjust is about 2.00001 and the retry sees a chord of about 1.99999.
            float adjust = (float) (Math.sqrt(dsq) / 1.99999);
            drawArc(p, x0, y0, x1, y1, a * adjust,
                    b * adjust, theta, isMoreThanHalf, isPositiveArc);
            return; /* Points are too far apart */
        }
        double s = Math.sqrt(disc);
        double sdx = s * dx;
        double sdy = s * dy;
        double cx;
        double cy;
        // s times (-dy, dx) is perpendicular to the chord; equal flags put the center on that
        // side, differing flags on the other.
        if (isMoreThanHalf == isPositiveArc) {
            cx = xm - sdy;
            cy = ym + sdx;
        } else {
            cx = xm + sdy;
            cy = ym - sdx;
        }

        double eta0 = Math.atan2((y0p - cy), (x0p - cx));

        double eta1 = Math.atan2((y1p - cy), (x1p - cx));

        double sweep = (eta1 - eta0);
        // A full turn is added or removed when the sweep's sign disagrees with the direction flag.
        // For example, eta0 1 and eta1 0 on a positive arc give -1, corrected to about 5.28.
        if (isPositiveArc != (sweep >= 0)) {
            if (sweep > 0) {
                sweep -= 2 * Math.PI;
            } else {
                sweep += 2 * Math.PI;
            }
        }

        // The center is scaled by the radii, possibly enlarged above, then rotated by theta into
        // path coordinates.
        cx *= a;
        cy *= b;
        double tcx = cx;
        cx = cx * cosTheta - cy * sinTheta;
        cy = tcx * sinTheta + cy * cosTheta;
        arcToBezier(p, cx, cy, a, b, x0, y0, thetaD, eta0, sweep);
    }

    // Approximates the elliptical arc with cubic Bezier segments of at most a quarter turn each
    private static void arcToBezier(Path p,
            double cx,
            double cy,
            double a,
            double b,
            double e1x,
            double e1y,
            double theta,
            double start,
            double sweep) {
        // Each segment spans at most pi/4: a sweep of pi gives 4 segments, and 5.28 gives 7. A
        // zero sweep gives none and appends nothing.
        int numSegments = (int) Math.ceil(Math.abs(sweep * 4 / Math.PI));

        double eta1 = start;
        double cosTheta = Math.cos(theta);
        double sinTheta = Math.sin(theta);
        double cosEta1 = Math.cos(eta1);
        double sinEta1 = Math.sin(eta1);
        // ep1 is the ellipse's derivative at eta1, the tangent used for the first control point.
        double ep1x = (-a * cosTheta * sinEta1) - (b * sinTheta * cosEta1);
        double ep1y = (-a * sinTheta * sinEta1) + (b * cosTheta * cosEta1);

        double anglePerSegment = sweep / numSegments;
        for (int i = 0; i < numSegments; i++) {
            double eta2 = eta1 + anglePerSegment;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            double e2x = cx + (a * cosTheta * cosEta2) - (b * sinTheta * sinEta2);
            double e2y = cy + (a * sinTheta * cosEta2) + (b * cosTheta * sinEta2);
            double ep2x = -a * cosTheta * sinEta2 - b * sinTheta * cosEta2;
            double ep2y = -a * sinTheta * sinEta2 + b * cosTheta * cosEta2;
            double tanDiff2 = Math.tan((eta2 - eta1) / 2);
            // alpha sets how far the control points sit along the tangents; for a pi/4 step it is
            // about 0.265.
            double alpha =
                    Math.sin(eta2 - eta1) * (Math.sqrt(4 + (3 * tanDiff2 * tanDiff2)) - 1) / 3;
            double q1x = e1x + alpha * ep1x;
            double q1y = e1y + alpha * ep1y;
            double q2x = e2x - alpha * ep2x;
            double q2y = e2y - alpha * ep2y;

            p.rLineTo(0, 0);

            // cubicTo starts at the path's current point, so the pen must already be at (x0, y0)
            // when drawArc is called.
            p.cubicTo((float) q1x,
                    (float) q1y,
                    (float) q2x,
                    (float) q2y,
                    (float) e2x,
                    (float) e2y);
            // Carrying the end point and tangent forward makes joined segments share position and
            // tangent direction.
            eta1 = eta2;
            e1x = e2x;
            e1y = e2y;
            ep1x = ep2x;
            ep1y = ep2y;
        }
    }
}
