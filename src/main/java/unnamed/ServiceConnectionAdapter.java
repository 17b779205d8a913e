package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.belraren.chinesesystem.ScreenReaderServiceShared;

/**
 * The screen reader service's connection to the separate screen reader enabler: while it is bound, requests are
 * forwarded to the enabler through its messenger (ScreenReaderReceiver mode 1).
 */
public final class ServiceConnectionAdapter implements ServiceConnection {
    public final ScreenReaderServiceShared service;
    public final byte kind;

    public ServiceConnectionAdapter(ScreenReaderServiceShared service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        service.enablerMessenger = new Messenger(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        service.enablerMessenger = null;
    }
}
