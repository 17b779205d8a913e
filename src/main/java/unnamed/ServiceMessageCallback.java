package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belraren.chinesesystem.ScreenContentCaptureService;

/**
 * The accessibility capture service's handler callback. Message 4097 is the two-minute end of a monitoring period that
 * setMonitoring(true) started: event delivery is switched off again.
 */
public final class ServiceMessageCallback implements Handler.Callback {
    public final ScreenContentCaptureService service;
    public final byte kind;

    public ServiceMessageCallback(ScreenContentCaptureService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 4097) {
            service.setMonitoring(false);
            return true;
        }
        return false;
    }
}
