/*
 * Fixed-answer ResultCodeSource. getResultCode always returns the code given at construction, and
 * resolveCode always returns 0, whatever context, target or flag is passed.
 */
package unnamed;

import android.content.Context;

public final class ResultCodeProvider implements ResultCodeSource {
    public final int resultCode;

    public ResultCodeProvider(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public final int getResultCode(Context context, String target) {
        return this.resultCode;
    }

    @Override
    public final int resolveCode(Context context, String target, boolean allowGmsApk) {
        return 0;
    }
}
