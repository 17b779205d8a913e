/*
 * Tints a color with an elevation-dependent overlay, using theme colors read once in the
 * constructor. The constructor resolves the overlay, accent and surface colors and the display
 * density. applyElevationOverlay then changes only colors that match the surface color. It blends
 * the overlay color in by an amount that grows with the logarithm of the elevation in dp, adds a
 * faint accent layer when an accent is set, and puts back the caller's alpha.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.belraren.chinesesystem.R;

public final class ElevationOverlay {
   public final boolean elevationEnabled;
   public final int overlayColor;
   public final int accentColor;
   public final int surfaceColor;
   public final float density;
   /**
    * Math.round(5.1) yields 5; this is the alpha given to the accent color before it is composited
    * over the blended color.
    */
   public final static int ACCENT_ALPHA_BLEND = (int)Math.round(5.1);

   /**
    * Any color attribute that fails to resolve becomes 0, and an accent of 0 later turns off the
    * accent layer.
    */
   public ElevationOverlay(Context context) {
      this.elevationEnabled = ThemeAttributes.getBooleanFromTheme(context.getTheme(), R.attr.elevationOverlayEnabled, false);
      Integer overlay = ThemeColors.resolveColorAttribute(context, R.attr.elevationOverlayColor);
      this.overlayColor = overlay != null ? overlay : 0;
      Integer accent = ThemeColors.resolveColorAttribute(context, R.attr.elevationOverlayAccentColor);
      this.accentColor = accent != null ? accent : 0;
      Integer surface = ThemeColors.resolveColorAttribute(context, R.attr.colorSurface);
      this.surfaceColor = surface != null ? surface : 0;
      this.density = context.getResources().getDisplayMetrics().density;
   }

   public final int applyElevationOverlay(int color, float elevation) {
      // Only a color that equals surfaceColor once withAlpha(…, 255) is applied gets tinted;
      // anything else, or any color when the overlay is disabled, comes back unchanged.
      if (this.elevationEnabled && ArgbColors.withAlpha(color, 255) == this.surfaceColor) {
         // Percentage is 4.5·ln(1 + elevation/density) + 2, divided by 100; for example elevation
         // 4 at density 2 gives ln(3)·4.5 + 2 ≈ 6.94, so about 0.069, while zero elevation or zero
         // density gives 0.
         float overlayAlphaFraction = (this.density <= 0.0F || elevation <= 0.0F ? 0.0F : (float)Math.log1p((double)(elevation / this.density)) * 4.5F + 2.0F) / 100.0F;
         overlayAlphaFraction = Math.min(overlayAlphaFraction, 1.0F);
         // The caller's alpha is saved here and restored on return, so the blend itself works on
         // an opaque color.
         int alpha = Color.alpha(color);
         color = ArgbColors.withAlpha(color, 255);
         color = ThemeColors.blendArgb(color, overlayAlphaFraction, this.overlayColor);
         if (overlayAlphaFraction > 0.0F && this.accentColor != 0) {
            color = ArgbColors.compositeColors(ArgbColors.withAlpha(this.accentColor, ACCENT_ALPHA_BLEND), color);
         }
         return ArgbColors.withAlpha(color, alpha);
      } else {
         return color;
      }
   }

}
