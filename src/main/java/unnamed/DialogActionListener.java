package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final SessionHost host;

    public DialogActionListener(SessionHost host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                host.updateLong(0, 28);
                break;
            case 1:
                host.updateInt(21, 0);
                break;
            case 2:
                host.updateInt(32, which);
                break;
            case 3:
                if (which < 8) {
                    host.updateInt(26, which);
                }
                break;
            case 4:
                host.flashSession = null;
                if (host.getActivity() != null) {
                    BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) host.getActivity();
                    plecoengineJNI.aua(OptionalLong.valueOf(activity.activeFlashSession));

                    try {
                        ((BelrarenDroid) activity.getApplication()).initAnkiStore();
                    } catch (Throwable ignored) {
                    }

                    activity.activeFlashSession = null;
                    activity.rebuildDrawerSections();
                    activity.showFlashSessions("flashNewSession");
                }
                break;
            case 5:
                host.updateInt(28, 0);
                break;
            case 6:
                host.updateInt(28, 0);
                break;
            default:
                host.updateLong(1, 36);
                break;
        }

    }
}
