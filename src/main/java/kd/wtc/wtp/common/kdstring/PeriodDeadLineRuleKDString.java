/*
 * Supplies the localized messages used when editing, saving, deleting and validating period
 * deadline rules. Each static method passes a default Chinese text, a resource key and the
 * "wtc-wtp-common" project name to ResManager.loadKDString. Methods that take a name also pass it
 * as an argument that fills the text's %s placeholder.
 */
package kd.wtc.wtp.common.kdstring;

import kd.bos.dataentity.resource.ResManager;

/**
 * description: PeriodDeadLineRuleKDString
 *
 */
public class PeriodDeadLineRuleKDString {

    /**
     * The private constructor keeps the class to static use only, since it holds no state.
     */
    private PeriodDeadLineRuleKDString(){}

    /**
     * 请选择“考勤周期”。
     * @return
     */
    public static String getPeriodLoadKDString() {
        return ResManager.loadKDString("请选择“考勤周期”。", "PeriodDeadLineRuleEdit_1", "wtc-wtp-common");
    }

    /**
     * 当前考勤周期不允许删除
     */
    public static String getPeriodDelKDString() {
        // The key here uses the PeriodDeadLineRuleKDString prefix, while the first method uses
        // PeriodDeadLineRuleEdit and the range and required-field messages use DeadLineRuleSaveOp.
        // A key is looked up as written, so renaming one would stop that text from being found.
        return ResManager.loadKDString("“截止日期规则-考勤周期”中的“考勤周期”字段引用了此数据，不能被删除。", "PeriodDeadLineRuleKDString_1", "wtc-wtp-common");
    }

    /**
     * 超出数值范围(0,999]。
     */
    public static String getPeriodFloatValueKDString(){
        // The interval notation means 0 is excluded and 999 is included.
        return ResManager.loadKDString("超出数值范围(0,999]。",  "DeadLineRuleSaveOp_1", "wtc-wtp-common");
    }

    /**
     * “考勤周期”、“浮动数值”、“单位”值不能为空。
     */
    public static String getPeriodNeedFillKDString(){
        return ResManager.loadKDString("“考勤周期”、“浮动数值”、“单位”值不能为空。",  "DeadLineRuleSaveOp_2", "wtc-wtp-common");
    }

    /**
     * %s的截止时间需早于等于下个期间的结束日期，请调整。
     */
    public static String geNextEndDateKDString(String name){
        // The name argument replaces the %s, so a caller passes the period's display name. For
        // example, "P1" gives "P1的截止时间需早于等于下个期间的结束日期，请调整。".
        return ResManager.loadKDString("%s的截止时间需早于等于下个期间的结束日期，请调整。", "PeriodDeadLineRuleKDString_2", "wtc-wtp-common", name);
    }

    /**
     * “%s”的截止时间应晚于当前期间的结束日期，请调整。
     */
    public static String geCurEndDateKDString(String name){
        return ResManager.loadKDString("“%s”的截止时间应晚于当前期间的结束日期，请调整。", "PeriodDeadLineRuleKDString_3", "wtc-wtp-common", name);
    }

    /**
     * 截止时间的分录不能为空。
     */
    public static String getErrMsg() {
        return ResManager.loadKDString("截止时间的分录不能为空。", "PeriodDeadLineRuleKDString_4", "wtc-wtp-common");
    }

    /**
     * “%s”已被引用，无法重复生成截止日期。
     */
    public static String getPeriodValidateString(String name) {
        return ResManager.loadKDString("“%s”已被引用，无法重复生成截止日期。", "PeriodDeadLineRuleKDString_5", "wtc-wtp-common", name);
    }

}
