/*
 * Collects notification settings in public fields and in the flags of a base Notification, then
 * build() copies them onto a platform Notification.Builder for the stored channel. A style, if
 * set, is applied through getBuilder(), which returns null until build() has assigned the builder.
 * The built notification gets the base flags OR'd back in, so bits set with setFlag survive even
 * where the platform builder has no setter for them.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

/**
 * The app's copy of androidx NotificationCompat.Builder, which its services fill field by field; build() makes the
 * platform notification from those fields, the way the library's builder does.
 */
public final class NotificationBuilder implements NotificationBuilderWithBuilderAccessor {
    public final Context context;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public int priority;
    public int color;
    public int visibility;
    public boolean localOnly;
    public String category;
    public String channelId;
    public NotificationCompat.Style style;
    private Notification.Builder platformBuilder;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp defaults to creation time and the stream type to -1,
        // Notification.STREAM_DEFAULT.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
    }

    /** As the library: text is cut to 5120 characters. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Null and short text pass through; a 6000-character text comes back as its first 5120
        // characters.
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    public final void setContentText(CharSequence text) {
        contentText = limitCharSequenceLength(text);
    }

    public final void setFlag(int mask, boolean value) {
        // Only the mask's bits change: setFlag(FLAG_AUTO_CANCEL, true) sets that bit, false clears
        // it, and the other bits stay.
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public final void setStyle(NotificationCompat.Style style) {
        this.style = style;
    }

    @Override
    public final Notification.Builder getBuilder() {
        return platformBuilder;
    }

    public final Notification build() {
        Notification n = notification;
        // The Notification.Builder(Context, String) constructor needs API 26 or later.
        platformBuilder = new Notification.Builder(context, channelId)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText)
                .setVibrate(n.vibrate)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setLocalOnly(localOnly)
                .setCategory(category)
                .setColor(color)
                .setVisibility(visibility);
        if (contentView != null) {
            platformBuilder.setCustomContentView(contentView);
        }
        if (bigContentView != null) {
            platformBuilder.setCustomBigContentView(bigContentView);
        }
        // Style.apply reads getBuilder(), so platformBuilder must be assigned before this call.
        if (style != null) {
            style.apply(this);
        }
        Notification built = platformBuilder.build();
        // Restores every base flag, including ones no builder call above sets.
        built.flags |= n.flags;
        return built;
    }
}
