/*
 * Shows a touchable list of characters taken from the native engine, in either a full mode or a
 * filtered mode. updateResults asks the engine for encoded entries, turns them into display text
 * and records which mode was built. handleCharTap maps a touched text position back to a character
 * and then does one of three things: opens its details page, switches the engine out of full mode
 * to filter by it, or types it into the main search input. The engine keeps the mode and two
 * values in slots 58 and 59, and onResume and onClick read these back to rebuild the list.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class RadicalFragment extends BaseFragment implements View.OnClickListener, TextViewListener {
    /**
     * Null if the application had no engine; in that case uiHandler is never created.
     */
    public EngineHandle engineHandle;
    /**
     * Raw engine entries: one short per character in filtered mode, and two per character in full
     * mode.
     */
    public short[] encodedRadicals;
    /**
     * Holds characters interleaved with separators, two slots per entry, so a text position
     * indexes this array directly.
     */
    public char[] displayChars;

    public boolean isResumed;
    /**
     * Once this is true, onResume no longer forces full mode. It is set by a long press, by
     * restored instance state or by the first resume.
     */
    public boolean pendingRestore = false;
    /**
     * Holds the mode of the list last built, which is compared with the requested mode to detect a
     * switch.
     */
    public boolean fullCharacterMode;
    public int savedScrollY;
    /**
     * A positive value makes onResume post message 4662.
     */
    public int pendingCount;

    public BelrarenTextView resultsText;
    public ScrollView resultsScroll;
    public Button selectButton;
    public ImageButton backspaceButton;
    public Button doneButton;
    public MainSearchFragment mainController;
    public WeakMessageHandler uiHandler;

    public boolean showTopDivider = false;

    /**
     * radical and strokeCount reach the engine only when fullMode is false. uiOnly suppresses the
     * mode-change messages.
     */
    public final void updateResults(int radical, int strokeCount, boolean fullMode, boolean uiOnly) {

        if (!fullMode) {
            if (fullCharacterMode) {
                // When leaving full mode, its scroll position is kept before the list is replaced.
                savedScrollY = resultsScroll.getScrollY();
            }

            // When engine slot 66 is above zero, the lookup gets the simplified flag.
            boolean simplified = 0L < BelrarenEngineApi.getEngineLongValue(engineHandle, 66L);
            plecoengineJNI.uq(EngineHandle.getCPtr(engineHandle), radical, strokeCount, false, simplified);

            selectButton.setText(String.format(Locale.US, "", strokeCount));
        } else {
            selectButton.setText("?");
        }

        // An early return keeps displayChars and fullCharacterMode from the previous build.
        encodedRadicals = plecoengineJNI.Ba(EngineHandle.getCPtr(engineHandle), fullMode);
        if (encodedRadicals == null) {
            return;
        }

        int count = encodedRadicals.length;
        // Full-mode entries come in pairs, a character followed by a packed value, so only half of
        // them are characters.
        if (fullMode) {
            count /= 2;
        }

        // Each character gets one separator slot, so a count of 3 gives a bufSize of 6.
        int bufSize = count * 2;
        displayChars = new char[bufSize];

        if (fullMode) {
            // Reads the even indices 0, 2, 4, so out also serves as the source index. A line break
            // goes before any next entry below U+2E80, where the CJK radicals range starts;
            // otherwise the separator is a space.
            for (int i = 0, out = 0; i < count; i++, out += 2) {
                displayChars[out] = (char) encodedRadicals[out];
                if (i + 1 < count && (char) encodedRadicals[(i + 1) * 2] < 0x2E80) {
                    displayChars[out + 1] = '\n';
                } else {
                    displayChars[out + 1] = ' ';
                }
            }
        } else {
            // Reads one entry per step with the same separator rule. For example, entries A and B
            // give A, space, B, space.
            for (int i = 0, out = 0; i < count; i++, out += 2) {
                displayChars[out] = (char) encodedRadicals[i];
                if (i + 1 < count && (char) encodedRadicals[i + 1] < 0x2E80) {
                    displayChars[out + 1] = '\n';
                } else {
                    displayChars[out + 1] = ' ';
                }
            }
        }

        // Passing bufSize - 1 drops the trailing separator, so a count of 3 shows five chars.
        resultsText.setText(displayChars, 0, bufSize - 1);

        // 4661 announces entering full mode and 4660 announces leaving it. Nothing is sent when
        // the mode is unchanged.
        if (!uiOnly) {
            if (fullMode && !fullCharacterMode) {
                Message msg = new Message();
                msg.what = 4661;
                uiHandler.sendMessage(msg);
            } else if (!fullMode && fullCharacterMode) {
                Message msg = new Message();
                msg.what = 4660;
                uiHandler.sendMessage(msg);
            }
        }

        fullCharacterMode = fullMode;
    }

    /**
     * Positions past the end, separators and entries below U+2E80 are ignored.
     */
    public final void handleCharTap(int position, boolean isLongPress) {
        if (displayChars == null || encodedRadicals == null) {
            return;
        }

        if (position >= displayChars.length) {
            return;
        }

        char selectedChar = displayChars[position];
        if (selectedChar < 0x2E80) {
            return;
        }

        if (isLongPress) {
            // Tells the next onResume not to reset the engine to full mode when returning from the
            // details page.
            pendingRestore = true;

            ActiveTab tab = mainController.activeTab;
            if (tab != null) {
                Bundle args = DetailsFragment.createCharArgs(
                        BelrarenEngineApi.getTabMiniView(tab),
                        selectedChar, true, false);
                DetailsFragment detailsFragment = new DetailsFragment();
                detailsFragment.setArguments(args);
                mainController.navigator.showPageWhenReady(detailsFragment);
            }
        } else if (plecoengineJNI.us(EngineHandle.getCPtr(engineHandle))) {
            // The radical index is stored in the high byte of the entry following the character
            if (position < encodedRadicals.length) {
                // In full mode, character positions are even and line up with encodedRadicals, so
                // position + 1 is the partner entry. The mask undoes sign extension; for example,
                // 0x1234 gives 0x12, which is 18.
                int breakdownRadical = (encodedRadicals[position + 1] >> 8) & 0xFF;
                // Leaves full mode and stores the character in slot 58 and the index in slot 59,
                // which onResume and onClick read back.
                plecoengineJNI.ur(EngineHandle.getCPtr(engineHandle), false);
                BelrarenEngineApi.setEngineLongPair(engineHandle, 58L, selectedChar);
                BelrarenEngineApi.setEngineLongPair(engineHandle, 59L, breakdownRadical);
                // The index goes in first and the character second, the same order onResume uses:
                // slot 59, then slot 58.
                updateResults(breakdownRadical, selectedChar, false, false);
            }
        } else {
            // In filtered mode, a tap types the character into the main search input.
            if (this.mainController != null) {
                this.mainController.insertChar(selectedChar, false);
            }
        }
    }

    /**
     * Routed as a long press, which opens the details page.
     */
    @Override // unnamed.TextViewListener
    public final void onTextPositionChanged(BelrarenTextView v, int position) {
        handleCharTap(position, true);
    }

    /**
     * Routed as a plain tap.
     */
    @Override // unnamed.TextViewListener
    public final void onTextScrolled(BelrarenTextView v, int position) {
        handleCharTap(position, false);
    }

    @Override // unnamed.TextViewListener
    public final void onTextSelected(BelrarenTextView v) {
    }

    @Override // unnamed.TextViewListener
    public final void onTextLongPressed(BelrarenTextView v) {
    }

    @Override // unnamed.BaseFragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no engine, uiHandler stays null and the saved flag is not read.
        engineHandle =
                ((BelrarenDroid) requireContext().getApplicationContext()).getEngine(null);
        if (engineHandle == null) {
            return;
        }
        // Because the handler holds the fragment only weakly, queued messages do not keep it
        // alive.
        WeakMessageHandler handler = new WeakMessageHandler((byte) 12);
        handler.owner = new WeakReference<>(this);
        uiHandler = handler;
        // A restored instance skips the full-mode reset in onResume.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("threecheersforbugfixes")) {
            pendingRestore = true;
        }
    }

    @Override // unnamed.BaseFragment
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // In landscape with engine slot 157 nonzero, rad_lefty is used; both layouts are read
        // through the same view ids.
        View v =
                (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                0L != BelrarenEngineApi.getEngineLongValue(engineHandle, 157L))
                ? (inflater.inflate(R.layout.rad_lefty, null))
                : (inflater.inflate(R.layout.rad, null));

        resultsText = (BelrarenTextView)v.findViewById(R.id.BelrarenRadResultsText);
        resultsScroll = (ScrollView)v.findViewById(R.id.BelrarenRadScrollView);
        selectButton = (Button)v.findViewById(R.id.BelrarenRadSelectButton);
        backspaceButton = (ImageButton)v.findViewById(R.id.BelrarenRadBackspaceButton);
        doneButton = (Button)v.findViewById(R.id.BelrarenRadDoneButton);
        if (showTopDivider) {
            View tv = v.findViewById(R.id.BelrarenRadTopDivider);
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
            }
        }

        resultsText.setTypeface(BelrarenDroid.getActiveTypeface());
        selectButton.setTypeface(BelrarenDroid.getActiveTypeface());
        resultsText.longPressSelectEnabled = true;
        // Touches on the text come back through the TextViewListener callbacks above.
        resultsText.textViewListener = this;
        selectButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // When engine slot 360 is nonzero, the bottom shadow is hidden if the layout has one.
        if (0L != BelrarenEngineApi.getEngineLongValue(engineHandle, 360L)) {
            View v2 = v.findViewById(R.id.BelrarenRadBottomShadow);
            if (v2 != null) {
                v2.setVisibility(View.GONE);
            }
        }

        applyTheme(v.findViewById(R.id.BelrarenRadBottomBar));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // On xhdpi screens exactly 768 px wide, the text shrinks by 4 px. Unit 0 is pixels, which
        // matches getTextSize.
        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH && displayMetrics.widthPixels == 768) {
            resultsText.setTextSize(0, resultsText.getTextSize() - 4.0f);
        }

        return v;
    }

    @Override // unnamed.BaseFragment
    public final void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override // unnamed.BaseFragment
    public final void onResume() {
        super.onResume();
        // Only the first resume puts the engine in full mode. Since pendingRestore is already true
        // when updateResults runs, this rebuild is uiOnly and posts no mode-change message.
        if (!pendingRestore) {
            plecoengineJNI.ur(EngineHandle.getCPtr(engineHandle), true);
            pendingRestore = true;
        }

        boolean fullMode = plecoengineJNI.us(EngineHandle.getCPtr(engineHandle));
        // Slot 59 feeds the first argument and slot 58 the second, which matches what
        // handleCharTap stores.
        int strokeCount = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 59L);
        int radical = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 58L);
        updateResults(strokeCount, radical, fullMode, pendingRestore);

        if (pendingRestore && 0 < pendingCount) {
            Message msg = new Message();
            msg.what = 4662;
            uiHandler.sendMessage(msg);
        }

        this.isResumed = true;
    }

    @Override // unnamed.BaseFragment
    public final void onSaveInstanceState(Bundle outState) {
        // Saved state carries this flag so a recreated fragment keeps the engine's current mode.
        outState.putBoolean("threecheersforbugfixes", true);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Toggles the engine mode. Leaving full mode rebuilds from the stored slots, and entering
        // it passes zeros, which full mode does not send to the engine.
        if (v == selectButton) {
            boolean fullMode = plecoengineJNI.us(EngineHandle.getCPtr(engineHandle));
            if (fullMode) {
                plecoengineJNI.ur(EngineHandle.getCPtr(engineHandle), false);
                int strokeCount = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 59L);
                int radical = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 58L);
                updateResults(strokeCount, radical, false, false);
            } else {
                // Enter full character mode
                plecoengineJNI.ur(EngineHandle.getCPtr(engineHandle), true);
                updateResults(0, 0, true, false);
            }
        } else if (v == backspaceButton) {
            if (this.mainController != null) {
                this.mainController.deleteBeforeCursor();
            }
        } else if (v == doneButton && this.mainController != null) {
            MainSearchFragment cf = this.mainController;
            if (cf.isSelectionEnabled()) {
                cf.search(cf.embeddedMode ? 1L : 0L);
            }
            cf.setInputOpen(false);
        }

    }
}
