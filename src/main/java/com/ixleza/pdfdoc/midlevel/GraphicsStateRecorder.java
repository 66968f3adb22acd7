/*
 * Tracks the graphics state as content operators are passed in one at a time through record. The
 * stack starts with one default state: q pushes a copy of the top state, Q pops it, and Tf and the
 * colour operators change the top state in place. getGS().getCurrent() therefore reflects every
 * operator seen so far.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.ArrayDeque;
import java.util.List;

/** Plays a display list back into a stack of graphics states (q, Q, Tf and the colour operators). */
public class GraphicsStateRecorder {
    private final GraphicsStateStack gs = new GraphicsStateStack();

    public GraphicsStateRecorder() {
        // The bottom state is never popped, so getCurrent never meets an empty stack.
        gs.push(new GraphicsState());
    }

    public final GraphicsStateStack getGS() {
        return gs;
    }

    void record(String operator, List<Object> operands) {
        GraphicsState current = gs.getCurrent();
        switch (operator) {
            case "q":
                gs.push(new GraphicsState(current));
                break;
            case "Q":
                // An unmatched Q is ignored instead of emptying the stack.
                if (gs.size() > 1)
                    gs.pop();
                break;
            case "Tf":
                // Only a String name with a Double size is accepted; any other operands leave the
                // font unchanged.
                if (operands.size() == 2 && operands.get(0) instanceof String && operands.get(1) instanceof Double)
                    current.setFont((String) operands.get(0), (Double) operands.get(1));
                break;
            case "g":
            case "rg":
            case "k":
            case "sc":
                // Operands that are not Double are dropped, so rg 1 0 0 gives {1, 0, 0} and a list
                // with no numbers gives an empty array.
                current.setFillColor(numbers(operands));
                break;
            case "G":
            case "RG":
            case "K":
            case "SC":
                current.setStrokeColor(numbers(operands));
                break;
            default:
                break;
        }
    }

    private static double[] numbers(List<Object> operands) {
        return operands.stream().filter(o -> o instanceof Double).mapToDouble(o -> (Double) o).toArray();
    }

    /** The saved graphics states, the current one on top. */
    public static final class GraphicsStateStack extends ArrayDeque<GraphicsState> {
        private static final long serialVersionUID = 1L;

        public GraphicsState getCurrent() {
            // ArrayDeque's push adds at the head and peek reads the head, so this returns the most
            // recently pushed state.
            return peek();
        }
    }
}
