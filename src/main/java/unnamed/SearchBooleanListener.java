/*
 * Click handler for three search buttons, each of which stores a different value (0, 1 or 2) on a
 * native search record. The constructor finds the buttons in rootView, gives each a tab-indicator
 * background and registers this listener on all three. A click runs between beginSearchUpdate and
 * endSearchUpdate on the host. It builds a record from the host's search handle, sets the value
 * for the clicked button through a native call, and then hands the record back to the query with a
 * second native call.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class SearchBooleanListener implements View.OnClickListener {
    public int lastMode;
    public final DictionaryView host;
    public final View rootView;
    public final boolean useOrMode;
    public final Button offButton;
    public final Button andButton;
    public final Button orButton;

    public SearchBooleanListener(DictionaryView owner, View rootView, int modeFlags) {
        this.host = owner;
        this.rootView = rootView;
        // Any nonzero modeFlags turns this on. Both native calls receive it as 1 or 0.
        this.useOrMode = modeFlags != 0;
        this.offButton = rootView.findViewById(R.id.SearchBooleanOffButton);
        this.andButton = rootView.findViewById(R.id.SearchBooleanAndButton);
        this.orButton = rootView.findViewById(R.id.SearchBooleanOrButton);
        this.offButton.setBackgroundDrawable(BelrarenDroid.createTabIndicatorDrawable(owner.requireContext()));
        this.andButton.setBackgroundDrawable(BelrarenDroid.createTabIndicatorDrawable(owner.requireContext()));
        this.orButton.setBackgroundDrawable(BelrarenDroid.createTabIndicatorDrawable(owner.requireContext()));
        this.offButton.setOnClickListener(this);
        this.andButton.setOnClickListener(this);
        this.orButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        DictionaryView owner = this.host;
        owner.beginSearchUpdate();
        boolean useOrMode = this.useOrMode;
        MemberRecord record = BelrarenEngineApi.createRecordFromList(owner.searchHandle, useOrMode ? 1 : 0);
        // Off, and, or send 0, 1 and 2 respectively. A click from any other view leaves the value
        // unchanged but still sends the record to the query.
        if (view == this.offButton) {
            plecoengineJNI.azq(record.swigCPtr, record, 0);
        } else if (view == this.andButton) {
            plecoengineJNI.azq(record.swigCPtr, record, 1);
        } else if (view == this.orButton) {
            plecoengineJNI.azq(record.swigCPtr, record, 2);
        }
        MemberGroup query = owner.searchHandle;
        // A null search handle or record is passed to native code as pointer 0 alongside the Java
        // object.
        long queryHandle = query == null ? 0 : query.swigCPtr;
        long recordHandle = record != null ? record.swigCPtr : 0;
        plecoengineJNI.bfj(queryHandle, query, useOrMode ? 1 : 0, recordHandle, record);
        owner.endSearchUpdate();
    }
}
