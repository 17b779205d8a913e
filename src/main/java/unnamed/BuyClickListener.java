package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belraren.chinesesystem.R;

/**
 * The buy buttons of the add-on dialogs. kind 0: "Buy Now" in the demo dialog (hardware check next);
 * 1: buy on the website; 2: "Buy Now" in the paid add-on dialog (demo check next); 3: buy despite the hardware warning.
 */
public final class BuyClickListener implements DialogInterface.OnClickListener {
    public final DownloadManager manager;
    public final DownloadItem item;
    public final byte kind;

    public BuyClickListener(DownloadManager manager, DownloadItem item, byte kind) {
        this.manager = manager;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                manager.confirmHardwareWarning(item);
                break;
            case 1:
                if (manager.activity != null) {
                    manager.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(manager.activity.getString(R.string.addons_website_url))));
                }
                break;
            case 2:
                manager.showDemoDialog(item);
                break;
            default:
                manager.preclearBuy(item);
                break;
        }
    }
}
