/*
 * Picks the name of the list entry with the largest scale.
 */
package unnamed;

import java.util.Iterator;

public abstract class ScoreUtils {

    public static String highestScoringText(ProtoList2 list) {

        float bestScore = 0.0f;
        String bestText = "";
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ProtoTextSettings settings = (ProtoTextSettings) iterator.next();
            // Only a strictly larger scale replaces the best. For scales 0.5, 0.8, 0.8 the second
            // name wins. An empty list, or one with no scale above 0, returns the empty string.
            if (!(bestScore >= settings.getScale())) {
                bestScore = settings.getScale();
                bestText = settings.getName();
            }
        }

        return bestText;
    }
}
