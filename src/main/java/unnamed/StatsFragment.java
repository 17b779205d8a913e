package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/** The flashStats section: the scorefile and how many cards each category holds. */
public class StatsFragment extends BaseFragment {

    @Override
    public CharSequence getTitle() {
        return "Statistics";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(text);
        CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(getBelrarenDroid().getEngine(getActivity()));
        if (cards == null) {
            return scroll;
        }
        long db = CardHandle.getCPtr(cards);
        StringBuilder out = new StringBuilder(String.valueOf(plecoengineJNI.Dc(db, plecoengineJNI.axe(db))));
        for (int category : plecoengineJNI.Dd(db, 8, 0)) {
            FlashBigCardList list = new FlashBigCardList(plecoengineJNI.bap(db, category));
            out.append('\n').append(plecoengineJNI.De(db, category)).append(": ").append(plecoengineJNI.aqw(list.swigCPtr, list)).append(" cards");
            list.finalize();
        }
        text.setText(out);
        return scroll;
    }
}
