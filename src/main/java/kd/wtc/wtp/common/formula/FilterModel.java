/*
 * One simple comparison of a formula's filter condition: the property, the comparison operator
 * and the value, as FormulaFuncUtil collects them from a parsed QFilter.
 */
package kd.wtc.wtp.common.formula;

/**
 * description: 过滤条件模型
 *
 */
public class FilterModel {

    private final String property;

    private final String cp;

    private final Object value;

    public FilterModel(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getCp() {
        return cp;
    }

    public Object getValue() {
        return value;
    }
}
