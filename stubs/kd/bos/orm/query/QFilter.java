/*
 * Stand-in for the platform's query filter: one comparison (property, cp, value) with a list of
 * nests, each an and/or with another filter. of(String) parses comparisons joined by and/or, with
 * parentheses for grouping; nests apply from left to right, each to all that stands before it, so
 * "a or b and c" means "(a or b) and c". toString writes the filter back in that form.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QFilter {

    private static final Pattern TOKEN = Pattern.compile(
            "\\G\\s*('[^']*'|-?\\d+(?:\\.\\d+)?|!=|<>|>=|<=|=|>|<|[()]|[\\p{L}_][\\p{L}\\p{N}_.]*)");

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public static QFilter of(String condition) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(condition);
        int end = 0;
        while (matcher.find()) {
            tokens.add(matcher.group(1));
            end = matcher.end();
        }
        if (!condition.substring(end).trim().isEmpty()) {
            throw new IllegalArgumentException("unreadable condition at: " + condition.substring(end).trim());
        }
        int[] pos = {0};
        QFilter filter = parseNests(tokens, pos);
        if (pos[0] < tokens.size()) {
            throw new IllegalArgumentException("text left over: " + tokens.get(pos[0]));
        }
        return filter;
    }

    private static QFilter parseNests(List<String> tokens, int[] pos) {
        QFilter filter = parseOne(tokens, pos);
        while (pos[0] < tokens.size() && isKeyword(tokens.get(pos[0]), "and", "or")) {
            String op = tokens.get(pos[0]++).toLowerCase();
            filter.nests.add(new QFilterNest(op, parseOne(tokens, pos)));
        }
        return filter;
    }

    private static QFilter parseOne(List<String> tokens, int[] pos) {
        String first = next(tokens, pos);
        if ("(".equals(first)) {
            QFilter group = parseNests(tokens, pos);
            if (!")".equals(next(tokens, pos))) {
                throw new IllegalArgumentException("missing )");
            }
            return group;
        }
        if ((!Character.isLetter(first.charAt(0)) && first.charAt(0) != '_') || isKeyword(first, "and", "or", "like")) {
            throw new IllegalArgumentException("property expected: " + first);
        }
        String op = next(tokens, pos);
        if (isKeyword(op, "like")) {
            op = "like";
        } else if (!op.matches("!=|<>|>=|<=|=|>|<")) {
            throw new IllegalArgumentException("operator expected: " + op);
        }
        String text = next(tokens, pos);
        Object value;
        if (text.startsWith("'")) {
            value = text.substring(1, text.length() - 1);
        } else if (text.matches("-?\\d+")) {
            value = Integer.valueOf(text);
        } else if (text.matches("-?\\d+\\.\\d+")) {
            value = new BigDecimal(text);
        } else {
            throw new IllegalArgumentException("value expected: " + text);
        }
        return new QFilter(first, op, value);
    }

    private static String next(List<String> tokens, int[] pos) {
        if (pos[0] >= tokens.size()) {
            throw new IllegalArgumentException("condition ends too early");
        }
        return tokens.get(pos[0]++);
    }

    private static boolean isKeyword(String token, String... keywords) {
        for (String keyword : keywords) {
            if (keyword.equalsIgnoreCase(token)) {
                return true;
            }
        }
        return false;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public List<QFilterNest> getNests(boolean copy) {
        return copy ? new ArrayList<>(nests) : nests;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property).append(' ').append(cp).append(' ')
                .append(value instanceof String ? "'" + value + "'" : value);
        for (QFilterNest nest : nests) {
            QFilter filter = nest.getFilter();
            text.append(' ').append(nest.op).append(' ')
                    .append(filter.nests.isEmpty() ? filter.toString() : "(" + filter + ")");
        }
        return text.toString();
    }

    public static class QFilterNest {

        private final String op;
        private final QFilter filter;

        QFilterNest(String op, QFilter filter) {
            this.op = op;
            this.filter = filter;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
