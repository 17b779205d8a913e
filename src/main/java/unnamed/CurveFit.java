package unnamed;

public abstract class CurveFit {

    /**
     * get the slope at v
     *
     * @param v the position
     * @return the slope at  v
     */
    public double getSlope(double v) {
        return 0;
    }

    public abstract double[] getTimePoints();

    /**
     * get the value at t
     *
     * @param val
     * @param t
     */
    public abstract void getPos(double[] val, double t);

    public abstract void getPos(double t, float[] val);

    /**
     * get the slope at t
     *
     * @param v
     * @param t
     */
    public abstract void getSlope(double[] v, double t);

    public abstract double getPos(double t);

    public static CurveFit get(int type, double[] t, double[][] y) {
        // a single point always gives a constant fit
        if (t.length == 1) {
            type = 2;
        }
        switch (type) {
            case 0:
                return new SplineFit(t, y);
            case 2: {
                double time = t[0];
                double[] value = y[0];
                ConstantFit constant = new ConstantFit();
                constant.time = time;
                constant.value = value;
                return constant;
            }
            default: {
                LinearFit spline = new LinearFit();
                int dimensions = y[0].length;
                spline.slopeTemp = new double[dimensions];
                spline.times = t;
                spline.values = y;
                if (dimensions > 2) {
                    double last = 0.0;
                    int i = 0;
                    while (i < t.length) {
                        double current = y[i][0];
                        if (i > 0) {
                            Math.hypot(current - last, current - last);
                        }
                        i++;
                        last = current;
                    }
                }
                return spline;
            }
        }
    }
}
