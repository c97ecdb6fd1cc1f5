/*
 * Checks that each PeriodDeadLineRuleKDString getter returns its default text, and that the
 * getters taking a period name put that name into the text, once inside quotes and once without
 * them.
 */
package kd.wtc.wtp.common.kdstring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PeriodDeadLineRuleKDStringTest {

    @Test
    void gettersReturnTheirTextsWithTheNameInPlace() {
        assertEquals("请选择“考勤周期”。", PeriodDeadLineRuleKDString.getPeriodLoadKDString());
        assertEquals("“截止日期规则-考勤周期”中的“考勤周期”字段引用了此数据，不能被删除。", PeriodDeadLineRuleKDString.getPeriodDelKDString());
        assertEquals("超出数值范围(0,999]。", PeriodDeadLineRuleKDString.getPeriodFloatValueKDString());
        assertEquals("“考勤周期”、“浮动数值”、“单位”值不能为空。", PeriodDeadLineRuleKDString.getPeriodNeedFillKDString());
        // These expectations are the default texts with the argument filled in, so they hold only
        // while ResManager returns the text untranslated.
        assertEquals("P1的截止时间需早于等于下个期间的结束日期，请调整。", PeriodDeadLineRuleKDString.geNextEndDateKDString("P1"));
        assertEquals("“P2”的截止时间应晚于当前期间的结束日期，请调整。", PeriodDeadLineRuleKDString.geCurEndDateKDString("P2"));
        assertEquals("截止时间的分录不能为空。", PeriodDeadLineRuleKDString.getErrMsg());
        assertEquals("“P3”已被引用，无法重复生成截止日期。", PeriodDeadLineRuleKDString.getPeriodValidateString("P3"));
    }
}
