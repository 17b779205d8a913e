/*
 * Wraps a jsoup Evaluator and a fixed Element as a Predicate. Its test hands each object, together
 * with both, to a static Evaluator helper picked by a mode byte set at construction.
 */
package unnamed;

import java.util.function.Predicate;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

public final class EvaluatorPredicate
                                                                  implements
                                                                      Predicate {
    public final byte matchMode;

    public final Evaluator evaluator;

    public final Element element;

    public EvaluatorPredicate(Evaluator evaluator, Element element, byte mode) {
        matchMode = mode;
        this.evaluator = evaluator;
        this.element = element;
    }

    @Override
    public final boolean test(Object obj) {
        // Mode 0 casts the argument to Node and calls b. Every other mode casts it to Element and
        // calls a, so a non-Element argument then throws ClassCastException.
        switch (matchMode) {
            case 0:
                return Evaluator.b(evaluator, element, (Node) obj);
            default:
                return Evaluator.a(evaluator, element, (Element) obj);
        }
    }
}
