/*
 * Supplies the localized texts that the formula functions compare bucket values with or report
 * as errors. Each static method passes a default Chinese text, a resource key and the
 * "wtc-wtp-common" project name to ResManager.loadKDString.
 */
package kd.wtc.wtp.common.kdstring;

import kd.bos.dataentity.resource.ResManager;

/**
 * description: FormulaKDString
 *
 */
public class FormulaKDString {

    /**
     * The private constructor keeps the class to static use only, since it holds no state.
     */
    private FormulaKDString(){}

    /**
     * 有效卡
     */
    public static String getEffCardKDString() {
        return ResManager.loadKDString("有效卡", "FormulaKDString_1", "wtc-wtp-common");
    }

    /**
     * 正常卡
     */
    public static String getBillTagForNormalCard() {
        return ResManager.loadKDString("正常卡", "FormulaKDString_2", "wtc-wtp-common");
    }

    /**
     * “字符转数字”函数的输入参数不是数字，请检查。
     */
    public static String getNumberFormatExceptionMsg() {
        return ResManager.loadKDString("“字符转数字”函数的输入参数不是数字，请检查。", "FormulaKDString_3", "wtc-wtp-common");
    }

}
