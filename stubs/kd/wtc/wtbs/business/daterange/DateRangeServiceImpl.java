/*
 * Stand-in for the base-service module's evaluator of boolean expressions: 1 and 0 joined by &
 * and |, evaluated from left to right with parentheses first; any other text throws.
 */
package kd.wtc.wtbs.business.daterange;

public class DateRangeServiceImpl {

    private final String expression;
    private int pos;

    private DateRangeServiceImpl(String expression) {
        this.expression = expression.replaceAll("\\s", "");
    }

    public static boolean get(String expression) {
        DateRangeServiceImpl evaluator = new DateRangeServiceImpl(expression);
        boolean result = evaluator.evalJoined();
        if (evaluator.pos < evaluator.expression.length()) {
            throw new IllegalArgumentException("unexpected text in " + expression);
        }
        return result;
    }

    private boolean evalJoined() {
        boolean result = evalOne();
        while (pos < expression.length() && (expression.charAt(pos) == '&' || expression.charAt(pos) == '|')) {
            boolean and = expression.charAt(pos++) == '&';
            boolean next = evalOne();
            result = and ? result && next : result || next;
        }
        return result;
    }

    private boolean evalOne() {
        char c = pos < expression.length() ? expression.charAt(pos++) : ' ';
        if (c == '(') {
            boolean result = evalJoined();
            if (pos >= expression.length() || expression.charAt(pos++) != ')') {
                throw new IllegalArgumentException("missing ) in " + expression);
            }
            return result;
        }
        if (c == '1' || c == '0') {
            return c == '1';
        }
        throw new IllegalArgumentException("1, 0 or ( expected in " + expression);
    }
}
