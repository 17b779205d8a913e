/*
 * Computes, for an epoch-millisecond time and a latitude and longitude in degrees, that day's
 * sunrise and sunset in epoch milliseconds and whether the time falls between them. The results go
 * into mutable fields, and both times are -1 when there is no crossing.
 */
package unnamed;

public final class SunTimes {
   public static SunTimes instance;
   public long sunrise;
   public long sunset;
   public boolean daylight;

   public final void computeSunTimes(long now, double latitude, double longitude) {
      // days since the J2000 epoch (2000-01-01 12:00 UTC)
      float days = (now - 946728000000L) / 8.64E07F;
      float meanAnomaly = 0.01720197F * days + 6.24006F;
      double anomaly = meanAnomaly;
      double center1 = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
      double center2 = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center1;
      double eclipticLongitude = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center2 + 1.796593063 + 3.141592653589793;
      // Longitude as a fraction of a day, negated so that eastern longitudes move the transit
      // earlier.
      double longitudeOffset = -longitude / 360.0;
      double transitBase = Math.round(days - 0.0009F - longitudeOffset) + 0.0009F + longitudeOffset;
      double transitCorrected = Math.sin(anomaly) * 0.0053 + transitBase;
      double transit = Math.sin(2.0 * eclipticLongitude) * -0.0069 + transitCorrected;
      double sinLongitude = Math.sin(eclipticLongitude);
      double declination = Math.asin(Math.sin(0.4092797040939331) * sinLongitude);
      double latitudeRad = 0.01745329238474369 * latitude;
      double sinAltitude = Math.sin(-0.10471975803375244);
      double sinLatitude = Math.sin(latitudeRad);
      double numerator = sinAltitude - Math.sin(declination) * sinLatitude;
      double cosLatitude = Math.cos(latitudeRad);
      // This is the cosine of the hour angle at which the sun reaches the altitude in sinAltitude;
      // outside the range -1..1 there is no crossing that day.
      double cosHourAngle = numerator / (Math.cos(declination) * cosLatitude);
      // At or above 1 the sun stays below that altitude all day.
      if (cosHourAngle >= 1.0) {
         this.daylight = false;
         this.sunrise = -1L;
         this.sunset = -1L;
         return;
      }

      // At or below -1 the sun stays above that altitude all day.
      if (cosHourAngle <= -1.0) {
         this.daylight = true;
         this.sunrise = -1L;
         this.sunset = -1L;
         return;
      }

      // Half the rise-to-set span, as a fraction of a day. With zero latitude and declination,
      // acos(-0.1045) ≈ 1.6755 rad gives about 0.2667 day, roughly 6.4 hours either side of
      // transit.
      double hourAngle = (float)(Math.acos(cosHourAngle) / 6.283185307179586);
      this.sunrise = Math.round((transit - hourAngle) * 8.64E07) + 946728000000L;
      // daylight is false only when the value stored in sunset is before now or the value stored
      // in sunrise is after now.
      if ((this.sunset = Math.round((transit + hourAngle) * 8.64E07) + 946728000000L) < now || this.sunrise > now) {
         this.daylight = false;
         return;
      }

      this.daylight = true;
   }
}
