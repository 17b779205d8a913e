/*
 * Dialog click handler whose kind byte, fixed at construction, picks one action on the
 * flash-session fragment. The actions are recording an answer, sending a numbered command with or
 * without the clicked index, or ending the active session and returning the activity to the
 * session list.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final FlashSessionFragment host;

    public DialogActionListener(FlashSessionFragment host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                host.recordAnswer(0, 28);
                break;
            case 1:
                host.sendCommand(21, 0);
                break;
            case 2:
                host.sendCommand(32, which);
                break;
            case 3:
                // Only indexes 0 to 7 are forwarded; a larger which is ignored.
                if (which < 8) {
                    host.sendCommand(26, which);
                }
                break;
            case 4:
                // The host's session is cleared even when the fragment is detached; the activity
                // steps run only when getActivity returns one.
                host.session = null;
                if (host.getActivity() != null) {
                    BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) host.getActivity();
                    plecoengineJNI.aua(OptionalLong.valueOf(activity.activeFlashSession));

                    // Any failure from the store initializer is swallowed, so the active session
                    // is still cleared and the drawer and session list are still rebuilt.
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
                host.sendCommand(28, 0);
                break;
            case 6:
                host.sendCommand(28, 0);
                break;
            default:
                host.recordAnswer(1, 36);
                break;
        }

    }
}
