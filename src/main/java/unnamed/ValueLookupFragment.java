package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** OperationTask kind 0's host: the engine, the value kind looked up, and the three texts that show the answer. */
public class ValueLookupFragment extends Fragment {
    public EngineHandle settings;
    public int mode;
    public TextView resultText, valueText, modeText;
}
