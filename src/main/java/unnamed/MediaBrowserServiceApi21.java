/*
 * Media browser service for API 21 that passes its MediaBrowserServiceCompat to
 * BaseMediaBrowserService and adds nothing of its own.
 */
package unnamed;

import androidx.media.MediaBrowserServiceCompat;

public final class MediaBrowserServiceApi21 extends BaseMediaBrowserService {

  public MediaBrowserServiceApi21(MediaBrowserServiceCompat serviceCompat) {
    super(serviceCompat);
  }
}
