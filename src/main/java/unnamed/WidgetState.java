/*
 * Holds one widget's motion state: its box, pivot, rotation, path link and custom attributes,
 * ordered by sortKey. applyConstraint copies settings from a constraint object. setupRelative
 * turns x and y into a distance and an angle around another state's center, and computeCenter
 * turns them back into a center point using a MotionPath's center at a given time. computeBox is a
 * static helper that places a point inside a box by progress fractions.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Set;

public final class WidgetState implements Comparable
{
	  public float sortKeyX;
	  public float sortKey;
	  public float x;
	  public float y;
	  public float width;
	  public float height;
	  public float pivotX;
	  public static final String[] ATTRIBUTE_NAMES = new String[] {
		    "position", "x", "y", "width", "height", "pathRotate"};
	  public int positionIndex;
	  public int mode;
	  public MotionPath path;

	  /**
	   * NaN counts as equal to NaN and as different from any number, and two numbers differ only
	   * by more than 1e-6, so 1.0 and 1.0000005 do not differ.
	   */
	  public static boolean differs(float f, float g) {
	    if (!Float.isNaN(f) && !Float.isNaN(g) ? Math.abs(f - g) > 1.0E-006F : Float.isNaN(f) != Float.isNaN(g)) return true;
	    return false;
	  }

	  public int pathIndex;
	  public float rotationAngle;
	  public SqlQuery easingCurve;
	  public LinkedHashMap customAttributes;
	  /**
	   * NaN in pivotX and rotationAngle and -1 in the two indices mean the value is unset.
	   */
	  public WidgetState()
	  {
	    this.mode = 0;
	    this.pivotX = Float.NaN;
	    this.positionIndex = -1;
	    this.pathIndex = -1;
	    this.rotationAngle = Float.NaN;
	    this.path = null;
	    this.customAttributes = new LinkedHashMap();
	    this.phaseCount = 0;
	    this.cachedValues = new double[18];
	    this.cachedDeltas = new double[18];
	  }

	  // leaves every field at its default value
	  public WidgetState(int marker) {}

	  public final void setupRelative(MotionPath motion, WidgetState state2)
	  {
	    // These are center-to-center offsets: a widget whose center is 10 above the other's gives
	    // deltaX 0 and deltaY -10.
	    double deltaX = this.width / 2.0F + this.x - state2.x - state2.width / 2.0F;
	    double deltaY = this.height / 2.0F + this.y - state2.y - state2.height / 2.0F;
	    this.path = motion;
	    // After this, x holds the distance and y the angle, so the box fields no longer hold a
	    // position. With deltaX 0 and deltaY -10, x becomes 10 and the angle is atan2(-10, 0) +
	    // π/2 = 0, which computeCenter maps back to straight above.
	    this.x = (float)Math.hypot(deltaY, deltaX);
	    // A rotationAngle that is set, given in degrees, replaces the measured angle.
	    if (Float.isNaN(this.rotationAngle))
	      this.y = ((float)(Math.atan2(deltaY, deltaX) + 1.5707963267948966D));
	    else
	      this.y = ((float)Math.toRadians(this.rotationAngle));
	  }

	  public final void applyConstraint(androidx.constraintlayout.widget.c s)
	  {
	    this.easingCurve = SqlQuery.parse(s.d.easing);
	    MotionSettings remember = s.d;
	    this.positionIndex = remember.positionIndex;
	    this.pathIndex = remember.pathIndex;
	    this.pivotX = remember.pivotX;
	    this.mode = remember.mode;
	    this.rotationAngle = s.e.rotationAngle;
	    // Null attributes and those whose type ordinal is 4, 5 or 7 are left out; kept ones are
	    // added in the order met, replacing any entry with the same name.
	    for (String attrName : (Set<String>) s.g.keySet()) {
	      ConstraintAttribute attribute =  ((ConstraintAttribute)s.g.get(attrName));
	      if (attribute != null) {
	        int type = ErrorFactory.ordinalOf(attribute.attributeType);
	        if ((type != 4) && (type != 5) && (type != 7))
	        {
	          this.customAttributes.put(attrName, attribute);
	        }
	      }
	    }
	  }

	  public final void computeCenter(double time, int[] useInPosition, double[] values, float[] desired, int offset)
	  {
	    float tempX = this.x;
	    float tempY = this.y;
	    float tempWidth = this.width;
	    float tempHeight = this.height;
	    // Codes 1 to 4 in useInPosition replace x, y, width or height with the matching values
	    // entry; other codes are ignored, and fields not listed keep their stored value.
	    for (int j = 0; j < useInPosition.length; j++) {
	      float value = (float)values[j];
	      switch (useInPosition[j]) {
	      case 1:
	        tempX = value;
	        break;
	      case 2:
	        tempY = value;
	        break;
	      case 3:
	        tempWidth = value;
	        break;
	      case 4:
	        tempHeight = value;
	      }
	    }
	    MotionPath p = this.path;
	    // Example: radius 10, angle 0, path center (50, 50), width 4 and height 6 give tempX 48
	    // and tempY 37, the box's top-left corner.
	    if (p != null) {
	      // position relative to the path's center: tempX is the radius, tempY the angle
	      float[] center = new float[2];
	      p.getCenter(time, center, new float[2]);
	      float centerX = center[0];
	      float centerY = center[1];
	      double radius = tempX;
	      double angle = tempY;
	      tempX = (float)(Math.sin(angle) * radius + centerX - tempWidth / 2.0F);
	      tempY = (float)(centerY - Math.cos(angle) * radius - tempHeight / 2.0F);
	    }
	    // Writes the box center, so the example above yields (50, 40).
	    desired[offset] = (tempX + tempWidth / 2 + 0.0F);

	    desired[(offset + 1)] = (tempY + tempHeight / 2 + 0.0F);
	  }

	  public int phaseCount;
	  public double[] cachedValues;
	  public double[] cachedDeltas;

	  /**
	   * drawPath codes pick x, y, width and height from values as in computeCenter, and any that
	   * are not listed stay 0.
	   */
	  public static void computeBox(float progressX, float progressY, float[] path, int[] drawPath, double[] values, double[] velocities)
	  {
	    float x = 0.0F;
	    float width = 0.0F;
	    float y = 0.0F;
	    float height = 0.0F;
	    for (int i = 0; i < drawPath.length; i++) {
	      float value = (float)values[i];
	      double deltaValue = velocities[i];
	      switch (drawPath[i]) {
	      case 1:
	        x = value;
	        break;
	      case 2:
	        y = value;
	        break;
	      case 3:
	        width = value;
	        break;
	      case 4:
	        height = value;
	      }
	    }
	    float position = x - 0.0F * width / 2.0F;
	    float temppathY = y - 0.0F * height / 2.0F;
	    // Each output reduces to start plus size times progress, so x 10, width 20 and progressX
	    // 0.5 give 20.
	    path[0] = ((width * 1.0F + position) * progressX + (1.0F - progressX) * position + 0.0F);
	    path[1] = ((height * 1.0F + temppathY) * progressY + (1.0F - progressY) * temppathY + 0.0F);
	  }

	  public final void setBounds(float left, float top, float width, float height) { this.x = left;
	    this.y = top;
	    this.width = width;
	    this.height = height;
	  }

	  /**
	   * Float.compare places NaN after every number and -0 before 0.
	   */
	  @Override
	  public final int compareTo(Object o) { return Float.compare(this.sortKey, ((WidgetState) o).sortKey); }

	}
