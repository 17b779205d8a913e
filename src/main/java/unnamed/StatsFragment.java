package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The flashStats section: what the engine keeps from tests, for the scorefile and each category: cards, reviews, right
 * and wrong (each card's record, as its card info reads it), and the average score where the engine gives full statistics.
 */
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
        EngineHandle engine = getBelrarenDroid().getEngine(getActivity());
        CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(engine);
        if (cards == null) {
            return scroll;
        }
        long db = CardHandle.getCPtr(cards);
        int scorefile = plecoengineJNI.axe(db);
        boolean fullStats = BelrarenEngineApi.showsFullStats(engine);
        StringBuilder out = new StringBuilder(statsLine(db, scorefile, -1, plecoengineJNI.Dc(db, scorefile), fullStats));
        for (int category : plecoengineJNI.Dd(db, 8, 0)) {
            out.append('\n').append(statsLine(db, scorefile, category, plecoengineJNI.De(db, category), fullStats));
        }
        text.setText(out);
        return scroll;
    }

    /** "name: cards, reviews: right, wrong" over the category's cards (-1: all cards), with the average score when full. */
    static String statsLine(long db, int scorefile, int category, String name, boolean fullStats) {
        FlashBigCardList list = new FlashBigCardList(plecoengineJNI.bap(db, category));
        int count = plecoengineJNI.aqw(list.swigCPtr, list);
        int reviews = 0, right = 0, score = 0;
        for (int i = 0; i < count; i++) {
            // created, modified, reviewed, score, difficulty, record ("right/reviewed"), history
            String[] stats = plecoengineJNI.Du(db, scorefile, plecoengineJNI.bat(list.swigCPtr, list, i), new int[0]);
            if (stats == null) {
                continue;
            }
            reviews += Integer.parseInt(stats[2]);
            score += Integer.parseInt(stats[3]);
            right += Integer.parseInt(stats[5].substring(0, stats[5].indexOf('/')));
        }
        list.finalize();
        String line = String.format(Locale.US, "%s: %d %s, %d reviews: %d right, %d wrong", name, count, count == 1 ? "card" : "cards", reviews, right,
                reviews - right);
        return fullStats && count > 0 ? line + String.format(Locale.US, ", average score %d", score / count) : line;
    }
}
