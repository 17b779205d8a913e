package unnamed;

import android.content.Context;

import com.belraren.chinesesystem.ScreenReaderServiceShared;

public final class ServiceStarter implements Runnable {
	public final byte kind;
	public final Context context;

	public ServiceStarter(Context context, byte kind) {
		this.kind = kind;
		this.context = context;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
				ShareShortcuts.publishShareShortcuts(context);
				break;
			default:
				ScreenReaderServiceShared screenReaderService = (ScreenReaderServiceShared) this.context;
				if (!screenReaderService.isRunning()) {
					screenReaderService.launch();
				}
		}
	}
}
