package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Text joining, plus the small helpers of the library copies that callers reach through this class. */
public abstract class StringUtils2 {

    /** The parts' string values, in order ("a" + b + "c"). */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Appends the parts to builder and returns its whole text. */
    public static String append(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** A work state (1 enqueued, 2 running, 3 succeeded, 4 failed, 5 blocked, 6 cancelled) that is final. */
    public static boolean isFinished(int state) {
        return state == 3 || state == 4 || state == 6;
    }

    /** Puts a fragment view in a final state: 1 removed from its parent, 2 visible, 3 gone, 4 invisible. */
    public static void applyState(View view, int state) {
        switch (state) {
            case 1:
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /** The error for a listener list whose entries can't be called: names the entry at index. */
    public static RuntimeException elementError(int index, List list) {
        return new IllegalStateException(String.valueOf(list.get(index)));
    }
}
