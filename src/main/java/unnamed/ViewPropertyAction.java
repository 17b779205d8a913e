/*
 * Writes one animated value to a View property chosen by the property byte. Each branch gets the
 * value from the inherited computeValue, passes it to the matching View setter, and then returns
 * the inherited continuing flag unchanged.
 */
package unnamed;

import android.view.View;

public final class ViewPropertyAction extends PropertyCycle {
	public final byte property;
	
	public ViewPropertyAction(byte property) {
		this.property = property;
	}
	
	@Override
	public final boolean applyValue(float position, long time, CycleCache cache, View view) {
		// Values 0 to 8 select alpha, elevation, rotation, rotationX, rotationY, scaleX, scaleY,
		// translationX and translationY in that order; every other value, negatives included, sets
		// translationZ.
		switch(property) {
		case 0: {
			float alpha = computeValue(position, time, cache, view);
			view.setAlpha(alpha);
			// The return value comes from inherited state; this method never changes it.
			return continuing;
		}
		case 1: {
			float elevation = computeValue(position, time, cache, view);
			view.setElevation(elevation);
			return continuing;
		}
		case 2: {
			float rotation = computeValue(position, time, cache, view);
			view.setRotation(rotation);
			return continuing;
		}
		case 3: {
			float rotationX = computeValue(position, time, cache, view);
			view.setRotationX(rotationX);
			return continuing;
		}
		case 4: {
			float rotationY = computeValue(position, time, cache, view);
			view.setRotationY(rotationY);
			return continuing;
		}
		case 5: {
			float scaleX = computeValue(position, time, cache, view);
			view.setScaleX(scaleX);
			return continuing;
		}
		case 6: {
			float scaleY = computeValue(position, time, cache, view);
			view.setScaleY(scaleY);
			return continuing;
		}
		case 7: {
			float translationX = computeValue(position, time, cache, view);
			view.setTranslationX(translationX);
			return continuing;
		}
		case 8: {
			float translationY = computeValue(position, time, cache, view);
			view.setTranslationY(translationY);
			return continuing;
		}
		default: {
			float translationZ = computeValue(position, time, cache, view);
			view.setTranslationZ(translationZ);
			return continuing;
		}
		}
	}
}
