/*
 * Static helpers behind formula functions that work on dates and on time-bucket arrays, where each
 * bucket is a Map keyed by names such as startTime, endTime, shiftDate and lengthOfTime. Date
 * arithmetic turns each Date into a LocalDateTime through WTCDateUtils, works in whole minutes and
 * turns the result back, and only the units min and h are accepted. The bucket functions copy,
 * filter, read, rewrite or sum those maps. getElasticSimulateShift chains several private helpers
 * to move a planned shift window to the earliest card, leave or travel start. The class keeps no
 * mutable state, so the calls need no particular order.
 */
package kd.wtc.wtp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.daterange.DateRangeServiceImpl;
import kd.wtc.wtbs.common.enums.TimeBucketPositionEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtp.common.formula.FilterModel;
import kd.wtc.wtp.common.kdstring.FormulaKDString;

/**
 * 封装公式函数常用的一些工具方法
 */
public class FormulaFuncUtil {

    /**
     * Unit code compared case-sensitively in the switch statements, so "MIN" falls to the default
     * branch.
     */
    private static final String UNIT_MINUTE = "min";

    /**
     * Hour unit code, also compared case-sensitively; "H" is treated as an unknown unit.
     */
    private static final String UNIT_HOUR = "h";

    /**
     * Minutes per hour, used both to turn minutes into hours (divide) and hours into minutes
     * (multiply).
     */
    private static final int SIXTY = 60;

    private final static String START_TIME_SOURCE_EFFECT_CARD = "10";

    //条件==0表示int型0
    private static final BigDecimal CONDITION_ZERO = BigDecimal.ZERO;

    //条件==1表示int型1
    private static final BigDecimal CONDITION_ONE = BigDecimal.ONE;

    //条件==2表示int型2
    private static final BigDecimal CONDITION_TWO = BigDecimal.valueOf(2);

    /**
     * Shared logger for every helper; most invalid-input paths log at info level and return a
     * neutral value instead of throwing.
     */
    private static final Log LOG = LogFactory.getLog(FormulaFuncUtil.class);

    /**
     * 获取时间差，两个时间日期mins差值 转化为迟到时长或早退时长（h）
     * 以wtp_clinstance表字段为参数示例，如：getTimeDiffWithUnit（actualworkendtime,workendtime,'h'）=迟到时长（h）。
     * @param date1 参数一，如实际签离时间
     * @param date2 参数二，如工作结束时间
     * @param unit 1.分钟（min）2.小时（h）
     * @return 迟到时长（h）
     */
    public static BigDecimal getTimeDiffWithUnit(Date date1, Date date2, String unit){
        // A missing date on either side yields zero rather than an exception, so formulas on
        // unpunched records evaluate to no difference.
        if (null == date1 || null == date2) {
            return BigDecimal.ZERO;
        }
        LocalDateTime dateTime1 = WTCDateUtils.toLocalDateTime(date1);
        LocalDateTime dateTime2 = WTCDateUtils.toLocalDateTime(date2);

        // Computes date1 minus date2 in whole minutes, truncating toward zero; a result is
        // negative when date1 is earlier. Example: date1 18:10:50 and date2 18:00:00 give 10, not
        // 11.
        long diffInMin = ChronoUnit.MINUTES.between(dateTime2, dateTime1);
        BigDecimal result;
        // A null unit makes this switch throw NullPointerException, since Java switches on a
        // String call hashCode on it.
        switch (unit) {
            case UNIT_MINUTE:
                result = BigDecimal.valueOf(diffInMin);
                break;
            case UNIT_HOUR:
                // Hours keep six decimal places with HALF_UP rounding. Example: 10 minutes gives
                // 10 / 60 = 0.166667.
                result = BigDecimal.valueOf(diffInMin).divide(BigDecimal.valueOf(SIXTY), 6, RoundingMode.HALF_UP);
                break;
            default:
                // 默认返回0
                result = BigDecimal.ZERO;
                break;
        }
        return result;
    }

    /**
     * 时间日期时长相减，得到一个新的时间日期
     * 以wtp_clinstance表字段为参数示例，如：getNewDateAfterMinusDuration（workstarttime,5,'min'）=班次的开始时间-5分钟，得到一个新的时间日期。
     * @param date 参数一，如实际签离时间
     * @param value 时长
     * @param unit 时长单位
     * @return 一个新的时间日期
     */
    public static Date getNewDateAfterMinusDuration(Date date, BigDecimal value, String unit){
        // Returns the input date unchanged (possibly null) when either argument is missing, so
        // callers get no exception for empty fields.
        if (null == date || null == value) {
            return date;
        }
        LocalDateTime dateTime = WTCDateUtils.toLocalDateTime(date);
        Date result;
        switch (unit) {
            case UNIT_MINUTE:
                // longValue drops any fraction, so 5.9 min subtracts 5 minutes.
                result = WTCDateUtils.toDate(dateTime.minusMinutes(value.longValue()));
                break;
            case UNIT_HOUR:
                // Hours are turned into minutes before truncation. Example: 1.5 h becomes 90
                // minutes; 0.01 h becomes 0.6 and then 0, leaving the date unchanged.
                result = WTCDateUtils.toDate(dateTime.minusMinutes(value.multiply(BigDecimal.valueOf(SIXTY)).longValue()));
                break;
            default:
                // 默认返回减去0，日期不变。
                result = date;
                break;
        }
        return result;
    }

    /**
     * 时间日期时长相加，得到一个新的时间日期
     * 以wtp_clinstance表字段为参数示例，如：getNewDateAfterPlusDuration（workstarttime,5,'min'）=班次的开始时间+5分钟，得到一个新的时间日期。
     * @param date 参数一，如实际签离时间
     * @param value 时长
     * @param unit 时长单位
     * @return 一个新的时间日期
     */
    public static Date getNewDateAfterPlusDuration(Date date, BigDecimal value, String unit){
        // Mirrors getNewDateAfterMinusDuration: a missing date or value returns the date as given.
        if (null == date || null == value) {
            return date;
        }
        LocalDateTime dateTime = WTCDateUtils.toLocalDateTime(date);
        Date result;
        switch (unit) {
            case UNIT_MINUTE:
                // Fractional minutes are truncated by longValue, so 2.7 min adds 2 minutes.
                result = WTCDateUtils.toDate(dateTime.plusMinutes(value.longValue()));
                break;
            case UNIT_HOUR:
                // Example: 0.25 h becomes 15 minutes before being added; a negative value moves
                // the date backwards.
                result = WTCDateUtils.toDate(dateTime.plusMinutes(value.multiply(BigDecimal.valueOf(SIXTY)).longValue()));
                break;
            default:
                // 默认返回加上0，日期不变。
                result = date;
                break;
        }
        return result;
    }

    /**
     * 过滤时间对，得到满足过滤条件的时间对数组
     * @param timeAry 时间对数组
     * @param conditionStr 条件表达式
     * @return 满足过滤条件的时间对数组
     */
    public static Object[] filterTimeBucket(Object[] timeAry, String conditionStr) {
        // With nothing to filter or a blank condition the original array itself is returned, not a
        // copy.
        if (timeAry == null || timeAry.length == 0 || StringUtils.isBlank(conditionStr)) {
            return timeAry;
        }
        //将原数组的每个时间对复制一份
        Map<String, Object>[] timeBucketArrMap = Arrays.stream(timeAry).map(time -> new HashMap<>((Map<String, Object>) time)).toArray(HashMap[]::new);

        // The condition is parsed as a QFilter string; any parse failure is logged and reported as
        // a business error about a wrongly filled condition.
        QFilter filter;
        try {
            filter = QFilter.of(conditionStr);
        } catch (Exception ex) {
            if (LOG.isWarnEnabled()) {
                LOG.warn("函数条件表达式填写不正确,conditionStr={}", conditionStr);
            }
            throw new KDBizException(ResManager.loadKDString("“过滤时间对”函数的条件表达式输入参数填写错误，请检查。", "FormulaFuncUtil_01", "wtc-wtp-common"));
        }
        // The condition is replaced by QFilter's own string form so the per-condition fragments
        // built below match it textually when substituted.
        conditionStr = filter.toString();
        //递归获取所有一级的过滤条件
        List<FilterModel> filterModelList = new ArrayList<>(2);
        // Collects the root condition and every nested one depth-first, each as a property,
        // comparison and value triple.
        genAllQFilterModel(filter, filterModelList);
        if (CollectionUtils.isEmpty(filterModelList)) {
            return timeAry;
        }
        //将时间对的key做忽略大小写的匹配,方便取时间对的属性值
        Map<String, String> ignoreUppercaseMap = new HashMap<>(16);
        // Maps the lowercase form of every key found in any bucket to its real spelling, so
        // condition properties match regardless of case; if two buckets spell a key differently,
        // the one seen last wins.
        Arrays.stream(timeBucketArrMap).forEach(map -> map.keySet().forEach(key -> ignoreUppercaseMap.put(key.toLowerCase(), key)));

        //逻辑处理
        List<Map<String, Object>> filteredTimeBucketList = new ArrayList<>(20);
        // Each copied bucket is evaluated separately against its own copy of the normalised
        // condition string.
        for (Map<String, Object> map : timeBucketArrMap) {
            // Every simple comparison is replaced in this string by 1 or 0, turning the condition
            // into a plain boolean expression for this bucket.
            String resultExpress = conditionStr;
            //若操作符为=、!=、like,则直接判断
            for (FilterModel filterModel : filterModelList) {
                String property = filterModel.getProperty();
                String cp = filterModel.getCp();
                Object value = filterModel.getValue();
                //使用QFilter重新计算字符串，避免value是list类型的比较麻烦
                String express = new QFilter(property, cp, value).toString();
                // A property absent from all buckets aborts the whole call with an error naming
                // that property.
                String key = ignoreUppercaseMap.get(property.toLowerCase());
                if (WTCStringUtils.isEmpty(key)) {
                    throw new KDBizException(ResManager.loadKDString("“过滤时间对”函数的时间对中不包含过滤参数“%1$s”，请检查。", "FormulaFuncUtil_14", "wtc-wtp-common", property));
                }
                Object timeBucketValue = map.get(key);
                //判断 =
                if (cp.equalsIgnoreCase("=")) {
                    // Equality uses Objects.equals, so the bucket value and the condition value
                    // must be of the same type; for example a Long 1 and an Integer 1 are not
                    // equal.
                    resultExpress = Objects.equals(timeBucketValue, value) ? resultExpress.replace(express, "1") : resultExpress.replace(express, "0");
                    continue;
                }
                //判断 !=
                if (cp.equalsIgnoreCase("!=")) {
                    resultExpress = !Objects.equals(timeBucketValue, value) ? resultExpress.replace(express, "1") : resultExpress.replace(express, "0");
                    continue;
                }
                //判断 like
                if (cp.equalsIgnoreCase("like")) {
                    // like is treated as a plain substring test on String values; a non-string or
                    // null bucket value always evaluates to 0.
                    resultExpress = Objects.nonNull(timeBucketValue) && timeBucketValue instanceof String && Objects.nonNull(value) && ((String) timeBucketValue).contains((String) value) ?
                            resultExpress.replace(express, "1") : resultExpress.replace(express, "0");
                    continue;
                }
                // Any comparison other than =, != and like is rejected, even if QFilter parsed it.
                throw new KDBizException(ResManager.loadKDString("“过滤时间对”函数的条件表达式输入参数填写错误，请检查。", "FormulaFuncUtil_01", "wtc-wtp-common"));
            }

            // A leftover = means some comparison fragment was not substituted, so the expression
            // cannot be evaluated and the call fails.
            if (resultExpress.contains("=")) {
                throw new KDBizException(ResManager.loadKDString("“过滤时间对”函数的条件表达式输入参数填写错误，请检查。", "FormulaFuncUtil_01", "wtc-wtp-common"));
            }
            //拼接表达式
            resultExpress = resultExpress.replaceAll("and", "&");
            // Both lower- and upper-case and/or are rewritten to & and | before evaluation.
            // Example: two conditions joined by and, the first true and the second false, end up
            // as 1 & 0.
            resultExpress = resultExpress.replaceAll("AND", "&");
            resultExpress = resultExpress.replaceAll("or", "|");
            resultExpress = resultExpress.replaceAll("OR", "|");
            //解析表达式
            boolean result = DateRangeServiceImpl.get(resultExpress);
            // DateRangeServiceImpl.get evaluates the rewritten expression; only buckets for which
            // it returns true are kept, in their original order.
            if (result) {
                filteredTimeBucketList.add(map);
            }
        }
        return filteredTimeBucketList.toArray();
    }

    /**
     * 时间对数组转时长
     * @param timeAry 时间对数组
     * @param unit 最终时长单位，可选值为min、h
     * @return 最终时长数值
     */
    public static BigDecimal timeAryToDuration(Object[] timeAry, String unit) {
        // Accumulates minutes across all buckets and converts to the requested unit only once at
        // the end.
        BigDecimal duration = BigDecimal.ZERO;

        // An empty array or a blank unit gives zero without examining anything else.
        if (timeAry == null || timeAry.length == 0) {
            LOG.info("FormulaFuncUtil.timeAryToDuration timeAry is empty");
            return duration;
        }
        if (StringUtils.isBlank(unit)) {
            LOG.info("FormulaFuncUtil.timeAryToDuration unit is empty");
            return duration;
        }
        // Validation pass: every element must be a Map, otherwise the whole call fails before any
        // duration is summed.
        Map<String,Object>[] timeBucketArrMap = new HashMap[timeAry.length];
        for (int i = 0; i < timeAry.length; i++) {
            if (!(timeAry[i] instanceof Map)) {
                LOG.info("“时间对转时长”函数的时间对数组数据错误，请检查。");
                throw new KDBizException(ResManager.loadKDString("“时间对转时长”函数的时间对数组数据错误，请检查。", "FormulaFuncUtil_04", "wtc-wtp-common"));
            }
            timeBucketArrMap[i] = (Map<String, Object>) timeAry[i];
        }
        for (Map<String, Object> map : timeBucketArrMap) {
            Date startTime = (Date) map.get("startTime");
            Date endTime = (Date) map.get("endTime");
            Object lengthOfTime = map.get("lengthOfTime");
            // A bucket with both endpoints contributes their whole-minute difference; lengthOfTime
            // is only used when an endpoint is missing, and a bucket with neither contributes
            // nothing.
            if (startTime != null && endTime != null) {
                LocalDateTime startLocalDateTime = WTCDateUtils.toLocalDateTime(startTime);
                LocalDateTime endLocalDateTime = WTCDateUtils.toLocalDateTime(endTime);
                // Example: buckets 09:00 to 12:00 and 13:00 to 18:00 add 180 and 300, giving 480
                // minutes.
                long diffInMin = ChronoUnit.MINUTES.between(startLocalDateTime, endLocalDateTime);
                duration = duration.add(BigDecimal.valueOf(diffInMin));
            } else if (lengthOfTime != null) {
                // lengthOfTime must be a BigDecimal; it is divided by 60 with six decimals before
                // being added to the minute total, and any other type raises ClassCastException.
                BigDecimal lengthOfMinutes = ((BigDecimal) lengthOfTime)
                        .divide(BigDecimal.valueOf(SIXTY), 6, RoundingMode.HALF_UP);
                duration = duration.add(lengthOfMinutes);
            }
        }

        switch (unit) {
            case UNIT_MINUTE:
                break;
            case UNIT_HOUR:
                // Example: 480 minutes with unit h gives 8.000000.
                duration = duration.divide(BigDecimal.valueOf(SIXTY), 6, RoundingMode.HALF_UP);
                break;
            default:
                // 默认返回0
                duration = BigDecimal.ZERO;
                break;
        }
        return duration;
    }

    /**
     * 根据下标删除数组中的对应元素
     * @param timeAry 数组
     * @param index 下标
     * @return 新数组
     */
    public static Object[] removeTimeAry(Object[] timeAry, Integer index) {
        // A null or negative index returns the input array unchanged, the same object the caller
        // passed.
        if (index == null || index < 0) {
            LOG.info("FormulaFuncUtil.removeTimeAry  index is error");
            return timeAry;
        }
        // An empty array or an index past the end also returns the input as is, so only a valid
        // index produces a new array.
        if (timeAry == null || timeAry.length == 0 || index >= timeAry.length) {
            LOG.info("FormulaFuncUtil.removeTimeAry  timeAry is empty");
            return timeAry;
        }
        // The result is always one element shorter. Example: [a, b, c] with index 1 gives [a, c].
        Object[] newTimeArr = new Object[timeAry.length - 1];
        int k = 0;
        for (int i = 0; i < timeAry.length; i++) {
            //将下标为index对应的值过滤掉
            if (i != index) {
                newTimeArr[k++] = timeAry[i];
            }
        }
        return newTimeArr;
    }

    /**
     * 获取数组中的对应元素的属性
     * @param timeAry 数组
     * @param index 下标
     * @param key 属性
     * @return 属性值
     */
    public static String getTimeAryInfo(Object[] timeAry, Integer index, String key) {
        //数组下标判断
        if (index == null || index < 0) {
            // Invalid index, blank key or out-of-range index all give null, which a caller cannot
            // tell apart from a present key whose value is null.
            LOG.info("FormulaFuncUtil.getTimeAryInfo  index is error");
            return null;
        }
        //key属性判断
        if (StringUtils.isBlank(key)) {
            LOG.info("FormulaFuncUtil.getTimeAryInfo  key is empty");
            return null;
        }
        //数组判断
        if (timeAry == null || timeAry.length == 0 || index >= timeAry.length) {
            LOG.info("FormulaFuncUtil.getTimeAryInfo  timeAry is empty");
            return null;
        }
        // The element must be a Map; any other type is a business error.
        Object object = timeAry[index];
        if (!(object instanceof Map)) {
            throw new KDBizException(ResManager.loadKDString("“获取时间对信息”函数的时间对数组参数错误，请检查。", "FormulaFuncUtil_08", "wtc-wtp-common"));
        }
        Map<String, Object> map = (Map<String, Object>) object;
        Object result = map.get(key);
        // 如果是日期，做格式化
        if (StringUtils.equalsAny(key, "startTime", "endTime")) {
            // Date keys are formatted: startTime and endTime with seconds, shiftDate as date only.
            // A non-Date value under these keys raises ClassCastException.
            Date date = (Date) result;
            return WTCDateUtils.date2Str(date, "yyyy-MM-dd HH:mm:ss");
        } else if (StringUtils.equalsAny(key, "shiftDate")) {
            Date date = (Date) result;
            return WTCDateUtils.date2Str(date, "yyyy-MM-dd");
        }
        // Any other key returns the value's toString, or null when the key is absent.
        return result != null ? result.toString() : null;
    }

    /**
     * 修改数组中的对应元素的属性
     * @param timeAry 数组
     * @param index 下标
     * @param key 属性
     * @param value 属性值
     * @return timeAry
     */
    public static Object[] updateTimeAry(Object[] timeAry, Integer index, String key, String value) {
        //数组下标判断
        if (index == null || index < 0) {
            // A null or negative index or a blank key returns the array unchanged, while an empty
            // array or an out-of-range index returns null.
            LOG.info("FormulaFuncUtil.updateTimeAry  index is error");
            return timeAry;
        }
        //key属性判断
        if (StringUtils.isBlank(key)) {
            LOG.info("FormulaFuncUtil.updateTimeAry  key is empty");
            return timeAry;
        }
        //数组判断
        if (timeAry == null || timeAry.length == 0 || index >= timeAry.length) {
            LOG.info("FormulaFuncUtil.updateTimeAry  timeAry is empty");
            return null;
        }
        Object object = timeAry[index];
        if (!(object instanceof Map)) {
            throw new KDBizException(ResManager.loadKDString("“修改时间对信息”函数的时间对数组参数错误，请检查。", "FormulaFuncUtil_11", "wtc-wtp-common"));
        }
        // The existing map is modified in place, so the change is visible through every reference
        // to that bucket, including the caller's array.
        Map<String, Object> map = (Map<String, Object>) object;

        //如果是日期，按格式解析
        if (StringUtils.equalsAny(key, "startTime", "endTime")) {
            // startTime and endTime strings are parsed with seconds and shiftDate as a date only;
            // every other key is stored as the raw string.
            Date date = WTCDateUtils.str2Date(value, "yyyy-MM-dd HH:mm:ss");
            map.put(key, date);
        } else if (StringUtils.equalsAny(key, "shiftDate")) {
            Date date = WTCDateUtils.str2Date(value, "yyyy-MM-dd");
            map.put(key, date);
        } else {
            map.put(key, value);
        }
        // Stores the same map reference back, so the returned array is the caller's array, not a
        // copy.
        timeAry[index] = map;
        return timeAry;
    }

    /**
     * Walks a QFilter tree depth-first, appending the node's own property, comparison and value
     * first and then those of each nested filter, so the list order follows the textual order of
     * the conditions.
     */
    private static void genAllQFilterModel(QFilter qFilter, List<FilterModel> filterModelList) {
        String property = qFilter.getProperty();
        String cp = qFilter.getCP();
        Object value = qFilter.getValue();
        FilterModel filterModel = new FilterModel(property, cp, value);
        filterModelList.add(filterModel);
        List<QFilter.QFilterNest> filterNests = qFilter.getNests(false);
        if (CollectionUtils.isEmpty(filterModelList)) {
            return;
        }
        for (QFilter.QFilterNest nest : filterNests) {
            QFilter filter = nest.getFilter();
            genAllQFilterModel(filter, filterModelList);
        }
    }

    /**
     * 将用户的上下班卡转成模拟班次：按condition取有效卡、请假、出差中最早的开始时间，
     * 在允许早到、晚到的范围内平移计划班次；
     * 若请假或出差覆盖全天、上半天等情况则不做调整。
     * @param startTime 上班卡所在班次的计划开始时间
     * @param endTime 下班卡所在班次的计划结束时间
     * @param maxEarlyArrivalTime 允许早到时间
     * @param maxBeLateTime 允许晚到时间
     * @param timeAry 上班卡所在班次出勤对
     * @param otApplyInfo 弹性班次加班申请班次的开始时间和结束时间（包含时间段按天折叠上班班次申请的所有按天折叠班次对）
     * @param vaApplyInfo 弹性班次请假申请开始时间和结束时间（包含时间段按天折叠请假申请的所有按天折叠班次对）
     * @param tpApplyInfo 弹性班次出差申请开始时间和结束时间（包含时间段按天折叠出差申请的所有按天折叠班次对）
     * @param condition 取值范围0,1,2。0表示请假、出差、业务时间段都考虑；1表示只考虑业务时间段；2表示业务时间段和请假都考虑；
     * @return 模拟班次的开始时间和结束时间
     */
    public static Object[] getElasticSimulateShift(Date startTime, Date endTime,
                                                   BigDecimal maxEarlyArrivalTime, BigDecimal maxBeLateTime,
                                                   Object[] timeAry, Object[] otApplyInfo,
                                                   Object[] vaApplyInfo, Object[] tpApplyInfo,
                                                   BigDecimal condition) {
        // Each argument is checked up front; negative tolerances count as missing, and condition
        // must be exactly 0, 1 or 2 by numeric comparison, so 1.0 is accepted too.
        boolean isStartTimeEmpty = (startTime == null);
        boolean isEndTimeEmpty = (endTime == null);
        boolean isMaxEarlyArrivalTimeEmpty = (maxEarlyArrivalTime == null || maxEarlyArrivalTime.compareTo(BigDecimal.ZERO) < 0);
        boolean isMaxBeLateTimeEmpty = (maxBeLateTime == null || maxBeLateTime.compareTo(BigDecimal.ZERO) < 0);
        boolean isTimeAryEmpty = (timeAry == null || timeAry.length == 0);
        boolean isConditionEmpty = (condition == null
                || (CONDITION_TWO.compareTo(condition) != 0)
                && (CONDITION_ONE.compareTo(condition) != 0)
                && (CONDITION_ZERO.compareTo(condition) != 0));

        // Any invalid input gives null rather than an array, so callers must handle a null result.
        if (isStartTimeEmpty || isEndTimeEmpty || isMaxEarlyArrivalTimeEmpty || isMaxBeLateTimeEmpty || isTimeAryEmpty || isConditionEmpty) {
            LOG.info("FormulaFuncUtil.getElasticSimulateShift  startTime:{} ,endTime:{} ,maxEarlyArrivalTime:{},maxBeLateTime:{}, timeAry:{}, condition:{}",
                    isStartTimeEmpty, isEndTimeEmpty, isMaxEarlyArrivalTimeEmpty, isMaxBeLateTimeEmpty, isTimeAryEmpty, condition);
            return null;
        }
        // Equal start and end are allowed; only a start after the end is an error.
        if (startTime.compareTo(endTime) > 0) {
            LOG.warn("FormulaFuncUtil.getElasticSimulateShift startTime > endTime");
            throw new KDBizException(ResManager.loadKDString("开始时间应早于或等于结束时间，请检查。", "FormulaFuncUtil_13", "wtc-wtp-common"));
        }

        //将原数组的每个时间对复制一份
        Map<String, Object>[] timeBucketArrMap = Arrays.stream(timeAry).map(time -> new HashMap<>((Map<String, Object>) time)).toArray(HashMap[]::new);

        // 班次请假、出差处理
        Date shiftOwnDate = WTCCollectionIndexUtil.getEleFromArr(timeBucketArrMap, 0).isPresent() ? (Date) WTCCollectionIndexUtil.getEleFromArr(timeBucketArrMap, 0).get().get("shiftDate") : null;
        // The shift window used to classify leave and travel runs from the earliest start to the
        // latest end among in-shift buckets; with no such buckets both ends are null.
        Tuple<Date, Date> timeArrShiftStartAndEndTime = getTimeArrShiftStartAndEndTime(timeBucketArrMap);
        List<String> vaStartTimeTypeList = getApplyMethod(shiftOwnDate, vaApplyInfo, timeArrShiftStartAndEndTime);
        List<String> tlStartTimeTypeList = getApplyMethod(shiftOwnDate, tpApplyInfo, timeArrShiftStartAndEndTime);
        // Any leave or travel classified as 2 or 0 keeps the planned times unchanged.
        if (vaStartTimeTypeList.contains("2") || tlStartTimeTypeList.contains("2")) {
            return new Object[]{startTime, endTime};
        }
        if (vaStartTimeTypeList.contains("0") || tlStartTimeTypeList.contains("0")) {
            return new Object[]{startTime, endTime};
        }
        // Type 1 leave or travel keeps the plan only when halfSecondDayAndWithoutOtherBusiness
        // confirms no other card or bill activity remains.
        if (vaStartTimeTypeList.contains("1") || tlStartTimeTypeList.contains("1")) {
            if (halfSecondDayAndWithoutOtherBusiness(timeBucketArrMap)) {
                return new Object[]{startTime, endTime};
            }
        }

        long  diffMinutes;
        LocalDateTime localStartTime = WTCDateUtils.toLocalDateTime(startTime);
        LocalDateTime localEndTime = WTCDateUtils.toLocalDateTime(endTime);

        // The tolerances are taken as whole minutes; the allowed start range and the matching end
        // range are both built from them.
        LocalDateTime earliestStartTime = localStartTime.plusMinutes(-maxEarlyArrivalTime.longValue());
        LocalDateTime latestStartTime = localStartTime.plusMinutes(maxBeLateTime.longValue());

        LocalDateTime earliestEndTime = localEndTime.plusMinutes(-maxEarlyArrivalTime.longValue());
        LocalDateTime latestEndTime = localEndTime.plusMinutes(maxBeLateTime.longValue());

        Date busiEarliestStartTime = null;
        // 按condition取有效卡、请假、出差中最早的开始时间
        Date vaEarliestStartTime = getBillEarliestStartTime(vaApplyInfo, shiftOwnDate, true);
        Date tpEarliestStartTime = getBillEarliestStartTime(tpApplyInfo, shiftOwnDate, true);
        Date effCardEarliestStartTime = getBillEarliestStartTime(timeAry, null, false);
        // condition 0 compares effective card, leave and travel starts; 1 only the effective card
        // start; 2 card and leave. Travel is ignored for 1 and 2.
        if (CONDITION_ZERO.compareTo(condition) == 0) {
            busiEarliestStartTime = getEarliestDateTime(effCardEarliestStartTime, vaEarliestStartTime, tpEarliestStartTime);
        } else if (CONDITION_ONE.compareTo(condition) == 0) {
            busiEarliestStartTime = getEarliestDateTime(effCardEarliestStartTime);
        } else if (CONDITION_TWO.compareTo(condition) == 0) {
            busiEarliestStartTime = getEarliestDateTime(effCardEarliestStartTime, vaEarliestStartTime);
        }

        Date[] shiftDate = new Date[2];
        // With no usable business start in the chosen sources the planned times are returned
        // unchanged.
        if (busiEarliestStartTime == null) {
            //不做处理
            shiftDate[0] = startTime;
            shiftDate[1] = endTime;
            return shiftDate;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("FormulaFuncUtil.getElasticSimulateShift busiEarliestStartTime:{}", busiEarliestStartTime);
        }
        // 业务开始时间与计划开始时间的偏差
        Duration duration = Duration.between(localStartTime, WTCDateUtils.toLocalDateTime(busiEarliestStartTime));
        // The shift is always moved by the absolute distance between the planned start and the
        // business start, in whole minutes.
        diffMinutes = Math.abs(duration.toMinutes());
        // 上班业务时间在伸缩优惠限制之前,取优惠时间段的start，end来计算模拟班次
        if (busiEarliestStartTime.compareTo(WTCDateUtils.toDate(earliestStartTime)) < 0) {
            // Example with plan 09:00 to 18:00, 30 minutes early and 60 minutes late allowed: a
            // business start at 08:00 is before 08:30, so the result is clamped to 08:30 to 17:30.
            shiftDate[0] = WTCDateUtils.toDate(earliestStartTime);
            shiftDate[1] = WTCDateUtils.toDate(earliestEndTime);
        } else if (busiEarliestStartTime.compareTo(WTCDateUtils.toDate(earliestStartTime)) >= 0 && busiEarliestStartTime.compareTo(startTime) <= 0) {
            // 上班业务时间在允许早到范围内，班次按偏差整体提前
            shiftDate[0] = busiEarliestStartTime;
            // Example: a business start at 08:40 lies inside the early range, so the shift becomes
            // 08:40 to 17:40.
            shiftDate[1] = WTCDateUtils.toDate(localEndTime.plusMinutes(- diffMinutes));
        } else if (startTime.compareTo(busiEarliestStartTime) < 0 && busiEarliestStartTime.compareTo(WTCDateUtils.toDate(latestStartTime)) <= 0) {
            // 上班业务时间在允许晚到范围内，班次按偏差整体推后
            shiftDate[0] = busiEarliestStartTime;
            // Example: a business start at 09:20 lies inside the late range, so the shift becomes
            // 09:20 to 18:20.
            shiftDate[1] = WTCDateUtils.toDate(localEndTime.plusMinutes(diffMinutes));
        } else  if (busiEarliestStartTime.compareTo(WTCDateUtils.toDate(latestStartTime)) > 0) {
            // 上班业务时间在伸缩优惠限制之外，取最后优惠时间段的start，end计算模拟班次
            shiftDate[0] = WTCDateUtils.toDate(latestStartTime);
            // Example: a business start at 10:30 is after 10:00, so the result is clamped to 10:00
            // to 19:00.
            shiftDate[1] = WTCDateUtils.toDate(latestEndTime);
        }
        return shiftDate;
    }

    /**
     * True when, after removing buckets whose leave or travel start type is 1, nothing remains, or
     * no remaining bucket carries the normal card exception tag and every remaining one has
     * billTagCode 0. An empty input gives false.
     */
    private static boolean halfSecondDayAndWithoutOtherBusiness(Map<String, Object>[] timeBucketArrMap) {
        if (timeBucketArrMap == null || timeBucketArrMap.length == 0) {
            return false;
        }
        // 过滤请假开始时间类型和出差开始时间类型为1的时间对
        List<Map<String, Object>> list = Arrays.stream(timeBucketArrMap)
                .filter(map -> !"1".equalsIgnoreCase((String) map.get("leaveStartTimeType")))
                .filter(map -> !"1".equals(map.get("travelStartTimeType")))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(list)) {
            return true;
        }
        // A missing billTagCode counts as different from 0, so such a bucket makes the result
        // false.
        List<Map<String, Object>> existNormalCardTimeBucketList = list.stream().filter(map -> FormulaKDString.getBillTagForNormalCard().equals(map.get("exceptionTag"))).collect(Collectors.toList());
        List<Map<String, Object>> existBillTimeBucketList = list.stream().filter(map -> !"0".equals(map.get("billTagCode"))).collect(Collectors.toList());
        return CollectionUtils.isEmpty(existNormalCardTimeBucketList) && CollectionUtils.isEmpty(existBillTimeBucketList);
    }

    /**
     * Returns the earliest non-null date, or null when none is given or all are null.
     */
    private static Date getEarliestDateTime(Date... dates) {
        if (dates == null || dates.length == 0) {
            return null;
        }
        List<Date> dateList = Arrays.stream(dates).filter(Objects::nonNull).sorted().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(dateList)) {
            return null;
        }
        return WTCCollectionIndexUtil.getEleFromList(dateList, 0).isPresent() ? WTCCollectionIndexUtil.getEleFromList(dateList, 0).get() : null;
    }

    /**
     * Classifies each leave or travel bill against the in-shift window and returns one code per
     * bill that touches it; the list may hold duplicates and stays empty when the bills or the
     * window are missing.
     */
    private static List<String> getApplyMethod(Date shiftOwnDate, Object[] billApplyInfo, Tuple<Date, Date> timeArrShiftStartAndEndTime) {
        List<String> applyMethodList = new ArrayList<>(4);
        if (billApplyInfo == null || billApplyInfo.length == 0) {
            return applyMethodList;
        }
        if (timeArrShiftStartAndEndTime.getKey() == null || timeArrShiftStartAndEndTime.getValue() == null) {
            return applyMethodList;
        }
        Date innerShiftStartTime = timeArrShiftStartAndEndTime.getKey();
        Date innerShiftMaxEndTime = timeArrShiftStartAndEndTime.getValue();
        // Works on copies, so the caller's bill maps are never changed; a non-Map element raises
        // ClassCastException.
        Map<String, Object>[] billInfoArrMap = Arrays.stream(billApplyInfo).map(time -> new HashMap<>((Map<String, Object>) time)).toArray(HashMap[]::new);
        for (Map<String, Object> map : billInfoArrMap) {
            // Bills lacking a start or end type are skipped entirely.
            String startTimeTypeStr = (String) map.get("startTimeType");
            if (startTimeTypeStr == null) {
                continue;
            }
            String endTimeTypeStr = (String) map.get("endTimeType");
            if (endTimeTypeStr == null) {
                continue;
            }
            // Type 3 bills are matched by assignmentDate equal to the shift's own date instead of
            // by time overlap; the comparison is exact, including the time part.
            if ("3".equals(startTimeTypeStr)) {
                Date assignmentDate = (Date) map.get("assignmentDate");
                if (assignmentDate != null && shiftOwnDate != null && assignmentDate.compareTo(shiftOwnDate) == 0) {
                    applyMethodList.add(startTimeTypeStr);
                }
                continue;
            }
            // Bills without both start and end times are skipped, as are bills that do not overlap
            // the window in one of the cases below.
            Date startTime = (Date) map.get("startTime");
            Date endTime = (Date) map.get("endTime");
            if (startTime == null || endTime == null) {
                continue;
            }

            // 按申请时间段与班次开始时间-最大结束时间的关系确定申请方式，覆盖整个班次时记为全天（2）
            if (startTime.compareTo(innerShiftStartTime) < 0 && endTime.compareTo(innerShiftMaxEndTime) > 0) {
                // A bill covering the window on both sides, or matching either end while covering
                // the other, is recorded as full day 2.
                applyMethodList.add("2");
            } else if (startTime.compareTo(innerShiftStartTime) < 0 && endTime.compareTo(innerShiftMaxEndTime) == 0) {
                applyMethodList.add("2");
            } else if (startTime.compareTo(innerShiftStartTime) < 0 && endTime.compareTo(innerShiftMaxEndTime) < 0 && endTime.compareTo(innerShiftStartTime) > 0) {
                // A bill starting before the window and ending inside it takes its end type.
                // Example: window 09:00 to 18:00, leave 08:00 to 12:00 adds endTimeType.
                applyMethodList.add(endTimeTypeStr);
            } else if (startTime.compareTo(innerShiftStartTime) == 0 && endTime.compareTo(innerShiftMaxEndTime) > 0) {
                applyMethodList.add("2");
            } else if (startTime.compareTo(innerShiftStartTime) == 0 && endTime.compareTo(innerShiftMaxEndTime) == 0) {
                applyMethodList.add("2");
            } else if (startTime.compareTo(innerShiftStartTime) == 0 && endTime.compareTo(innerShiftMaxEndTime) < 0
                    && endTime.compareTo(innerShiftStartTime) > 0) {
                // A bill starting exactly at the window start and ending inside it takes its start
                // type.
                applyMethodList.add(startTimeTypeStr);
            } else if (startTime.compareTo(innerShiftStartTime) > 0 && startTime.compareTo(innerShiftMaxEndTime) < 0 && endTime.compareTo(innerShiftMaxEndTime) > 0) {
                // A bill starting inside the window and running past its end takes its start type.
                applyMethodList.add(startTimeTypeStr);
            } else if (startTime.compareTo(innerShiftStartTime) > 0 && startTime.compareTo(innerShiftMaxEndTime) < 0 && endTime.compareTo(innerShiftMaxEndTime) == 0) {
                // A bill starting inside the window and ending exactly at its end takes its end
                // type.
                applyMethodList.add(endTimeTypeStr);
            }
        }
        return applyMethodList;
    }

    private static Tuple<Date, Date> getTimeArrShiftStartAndEndTime(Map<String, Object>[] maps) {
        // Earliest startTime among buckets whose position code is the in-shift code; null when
        // there is none.
        Date startTime = Arrays.stream(maps)
                .filter(map -> map.get("timeBucketPositionCode") != null && map.get("startTime") != null)
                .filter(map -> TimeBucketPositionEnum.IN_SHIFT.code.equals(map.get("timeBucketPositionCode")))
                .map(map -> (Date)map.get("startTime")).filter(Objects::nonNull).sorted().findFirst().orElse(null);
        // Latest endTime among the same in-shift buckets, computed independently, so the two ends
        // may come from different buckets.
        Date endTime = Arrays.stream(maps)
                .filter(map -> map.get("timeBucketPositionCode") != null && map.get("endTime") != null)
                .filter(map -> TimeBucketPositionEnum.IN_SHIFT.code.equals(map.get("timeBucketPositionCode")))
                .map(map -> (Date)map.get("endTime")).filter(Objects::nonNull).max(Date::compareTo).orElse(null);
        return new Tuple<>(startTime, endTime);
    }

    /**
     * Returns the earliest startTime in the given array, or null. For bills, a non-null
     * shiftOwnDate restricts them to starts on the same calendar day; for cards, only buckets
     * whose startTimeSource marks an effective card count.
     */
    private static Date getBillEarliestStartTime(Object[] arr, Date shiftOwnDate, boolean isBill) {
        if (arr == null || arr.length == 0) {
            return null;
        }
        // Copies every element into a new HashMap, so a non-Map element raises ClassCastException
        // and the inputs stay untouched.
        Map<String, Object>[] arrMap = Arrays.stream(arr).map(time -> new HashMap<>((Map<String, Object>) time)).toArray(HashMap[]::new);
        List<Date> dateList;
        if (isBill) {
            if (shiftOwnDate != null) {
                // 如果是时间段的申请单的话需要判断申请单时间对归属日期和班次归属日期一致才用于弹性班次
                dateList = Arrays.stream(arrMap)
                        .filter(map -> map.get("startTime") != null)
                        .map(map -> (Date)map.get("startTime")).filter(Objects::nonNull)
                        .filter(date -> WTCDateUtils.getZeroDate(date).compareTo(WTCDateUtils.getZeroDate(shiftOwnDate)) == 0)
                        .sorted().collect(Collectors.toList());
            } else {
                // 如果班次归属日期为空，直接取申请单申请时间段开始时间
                dateList = Arrays.stream(arrMap)
                        .filter(map -> map.get("startTime") != null)
                        .map(map -> (Date)map.get("startTime")).filter(Objects::nonNull)
                        .sorted().collect(Collectors.toList());
            }
        } else {
            // Cards are matched by startTimeSource equal to the effective-card text from
            // FormulaKDString, with no date restriction.
            dateList = Arrays.stream(arrMap)
                    .filter(map -> map.get("startTimeSource") != null && map.get("startTime") != null)
                    .filter(map -> FormulaKDString.getEffCardKDString().equals(map.get("startTimeSource")))
                    .map(map -> (Date)map.get("startTime")).filter(Objects::nonNull)
                    .sorted().collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(dateList)) {
            return null;
        }
        return WTCCollectionIndexUtil.getEleFromList(dateList, 0).isPresent() ? WTCCollectionIndexUtil.getEleFromList(dateList, 0).get() : null;
    }

    /**
     * 字符转数字
     * @param text 待转换的字符
     * @return 数字，字符为空返回0，无法转换时抛出异常
     */
    public static BigDecimal strToNum(String text) {
        // Empty text converts to zero instead of failing.
        if (WTCStringUtils.isEmpty(text)) {
            LOG.info("FormulaFuncUtil.strToNum  text is empty");
            return BigDecimal.ZERO;
        }
        try {
            // Parsed exactly by BigDecimal, keeping scale, so "12.50" stays 12.50; surrounding
            // spaces or non-numeric text make it throw NumberFormatException, reported as a
            // business error.
            return new BigDecimal(text);
        } catch (NumberFormatException ex) {
            LOG.warn("FormulaFuncUtil.strToNum NumberFormatException text={}", text);
            throw new KDBizException(FormulaKDString.getNumberFormatExceptionMsg());
        }
    }

    /**
     * Logs a key and a value at info level, formatting a Date with seconds and an Object array as
     * JSON with the same date pattern; it returns the string true whatever the input.
     */
    public static String logMsg(String key, Object content) {
        if (content instanceof Date) {
            content = WTCDateUtils.date2Str((Date)content, "yyyy-MM-dd HH:mm:ss");
        } else if (content instanceof Object[]) {
            content = JSON.toJSONStringWithDateFormat(content, "yyyy-MM-dd HH:mm:ss", SerializerFeature.EMPTY);
        }
        LOG.info("FormulaFuncUtil.logMsg key={} : content={}", key, content);
        return "true";
    }
}
