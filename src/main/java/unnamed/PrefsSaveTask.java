package unnamed;

import android.os.AsyncTask;
import com.belraren.chinesesystem.BelrarenDroid;
import java.util.ArrayList;

/**
 * Saves engine state buffers under their keys off the main thread (BelrarenDroid.persistEngineState).
 * The bytes are read on the calling thread; a null value deletes the stored copy of its key.
 */
public final class PrefsSaveTask extends AsyncTask<Void, Void, Void> {
	public final BelrarenDroid app;
	public final Object keys = new ArrayList<String>();
	public final Object values = new ArrayList<byte[]>();

	public PrefsSaveTask(BelrarenDroid app) {
		this.app = app;
	}

	// A missing buffer deletes the stored copy only when deleteIfMissing is set.
	public final void add(NativeBuffer buffer, String key, boolean deleteIfMissing) {
		byte[] bytes = null;
		if (buffer != null) {
			try {
				bytes = BelrarenEngineApi.getBufferBytes(buffer);
			} finally {
				BelrarenEngineApi.releaseBuffer(buffer);
			}
			if (bytes == null) {
				return;
			}
		} else if (!deleteIfMissing) {
			return;
		}
		((ArrayList<String>) keys).add(key);
		((ArrayList<byte[]>) values).add(bytes);
	}

	@Override
	protected final Void doInBackground(Void... params) {
		ArrayList<String> keyList = (ArrayList<String>) keys;
		ArrayList<byte[]> valueList = (ArrayList<byte[]>) values;
		for (int i = 0; i < keyList.size(); i++) {
			if (valueList.get(i) == null) {
				app.deletePrefsAndFile(keyList.get(i));
			} else {
				app.saveBlobPref(valueList.get(i), keyList.get(i));
			}
		}
		return null;
	}
}
