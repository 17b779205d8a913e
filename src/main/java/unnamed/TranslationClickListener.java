/*
 * Click handler shared by several buttons, where an action byte decides what the search fragment
 * behind the adapter does. The choices are adding a user entry, speaking the current search text,
 * a translation flow, a missing-entry report or a web-search chooser.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

public final class TranslationClickListener
                                                                        implements
                                                                            View.OnClickListener {
    public final byte actionType;

    public final EntryListAdapter2 host;

    public TranslationClickListener(EntryListAdapter2 entryListAdapter2, byte type) {
        actionType = type;
        host = entryListAdapter2;
    }

    @Override
    public final void onClick(View view) {
        // Actions 0 and 1 both call addUserEntry with a null entry and differ only in the boolean
        // flag. Actions 2 and 3 differ only in the last playback argument, 0 or 4.
        switch (actionType) {
            case 0:
                host.activity.addUserEntry(null, false);
                break;
            case 1:
                host.activity.addUserEntry(null, true);
                break;
            case 2: {
                MainSearchFragment fragment = host.activity;
                fragment.getBelrarenDroid().startSpeechPlayback(fragment.getActivity(), fragment.currentSearchText, null, null, 0);
                break;
            }
            case 3: {
                MainSearchFragment fragment = host.activity;
                fragment.getBelrarenDroid().startSpeechPlayback(fragment.getActivity(), fragment.currentSearchText, null, null, 4);
                break;
            }
            case 4: {
                MainSearchFragment fragment = host.activity;
                // Reads engine value 261 for the current dictionary. When bit 8192 is clear, a
                // dialog explains how to copy a translation, and it carries a SearchFragmentAction
                // holding that value. Otherwise the current clipboard clip is saved before the
                // search text is sent with 4694.
                long nzLongValue = BelrarenEngineApi.getEngineLongValue(fragment.currentDictionary, 261L);
                if ((nzLongValue & 8192) == 0) {
                    BelrarenDroid.showMessageDialog(fragment.getActivity(), "Google Translate", "To create a custom flashcard with this translation, tap on the menu button (three dots) next to the translation, then tap \"Copy\" to copy it to the clipboard; Lexora will automatically paste the resulting text into a custom flashcard composition screen.", new SearchFragmentAction(fragment, nzLongValue, (byte) 1));
                    break;
                } else {
                    fragment.pendingClip = ((ClipboardManager) fragment.getActivityService("clipboard")).getPrimaryClip();
                    fragment.getBelrarenDroid().sendProcessText(4694, fragment, fragment.currentSearchText, true);
                    break;
                }
            }
            case 5: {
                // The cast assumes the fragment's activity is a BelrarenDroidMainActivity; any
                // other host activity makes it throw ClassCastException.
                MainSearchFragment fragment = host.activity;
                ((BelrarenDroidMainActivity) fragment.getActivity()).sendMissingEntryReport(fragment.currentSearchText);
                break;
            }
            // Any action byte above 5, or a negative one, opens a chooser for a web-search intent
            // that carries the search text as its query extra.
            default: {
                MainSearchFragment fragment = host.activity;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", fragment.currentSearchText);
                fragment.launchIntent(Intent.createChooser(intent, "Send search text to..."));
                break;
            }
        }
    }
}
