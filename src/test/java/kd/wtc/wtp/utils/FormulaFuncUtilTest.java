/*
 * Tests the FormulaFuncUtil functions on time buckets, which are maps with keys such as startTime,
 * endTime, billTagCode and exceptionTag. The tests cover unit conversion of durations, moving
 * dates, filtering buckets by a condition string, reading and changing bucket values, simulating
 * an elastic shift, strToNum and logMsg. Helpers build local dates on one fixed day, build buckets
 * from key and value pairs, and return the message of the KDBizException that a bad call must
 * throw.
 */
package kd.wtc.wtp.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.wtc.wtbs.common.enums.TimeBucketPositionEnum;
import kd.wtc.wtp.common.kdstring.FormulaKDString;

class FormulaFuncUtilTest {

    private static final BigDecimal ONE = BigDecimal.ONE;

    /**
     * A five-character "HH:mm" is placed on the fixed day. Any other text must be "yyyy-MM-dd
     * HH:mm:ss", whose space is replaced by the T that LocalDateTime.parse expects. The result is
     * taken in the system default zone.
     */
    private static Date at(String time) {
        String text = time.length() == 5 ? "2026-12-16T" + time : time.replace(' ', 'T');
        return Date.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Arguments alternate key and value. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException when the last value is read.
     */
    private static Map<String, Object> bucket(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Fails the test unless the call throws KDBizException, and returns its message so that tests
     * can compare the exact user-facing text.
     */
    private static String messageOf(Runnable call) {
        return assertThrows(KDBizException.class, call::run).getMessage();
    }

    /**
     * 18:10:50 minus 18:00 gives 10 minutes, because the 50 seconds are dropped. In hours it is
     * 10/60 rounded to six places, 0.166667. Unit "d" and a null first date both give zero.
     */
    @Test
    void timeDiffWithUnit() {
        Date end = at("2026-12-16 18:10:50");
        assertEquals(new BigDecimal("10"), FormulaFuncUtil.getTimeDiffWithUnit(end, at("18:00"), "min"));
        assertEquals(new BigDecimal("0.166667"), FormulaFuncUtil.getTimeDiffWithUnit(end, at("18:00"), "h"));
        assertEquals(BigDecimal.ZERO, FormulaFuncUtil.getTimeDiffWithUnit(end, at("18:00"), "d"));
        assertEquals(BigDecimal.ZERO, FormulaFuncUtil.getTimeDiffWithUnit(null, at("18:00"), "min"));
    }

    /**
     * Durations are cut to whole minutes before the date is moved: 5.9 minutes moves by 5 and 2.7
     * by 2. Hours are turned into minutes, so 1.5 h is 90 minutes and 0.25 h is 15 minutes. Unit
     * "d" and a null duration leave the date unchanged.
     */
    @Test
    void moveDateByDuration() {
        assertEquals(at("08:55"), FormulaFuncUtil.getNewDateAfterMinusDuration(at("09:00"), new BigDecimal("5.9"), "min"));
        assertEquals(at("07:30"), FormulaFuncUtil.getNewDateAfterMinusDuration(at("09:00"), new BigDecimal("1.5"), "h"));
        assertEquals(at("09:02"), FormulaFuncUtil.getNewDateAfterPlusDuration(at("09:00"), new BigDecimal("2.7"), "min"));
        assertEquals(at("09:15"), FormulaFuncUtil.getNewDateAfterPlusDuration(at("09:00"), new BigDecimal("0.25"), "h"));
        assertEquals(at("09:00"), FormulaFuncUtil.getNewDateAfterPlusDuration(at("09:00"), ONE, "d"));
        assertEquals(at("09:00"), FormulaFuncUtil.getNewDateAfterMinusDuration(at("09:00"), null, "min"));
    }

    /**
     * Matching buckets are kept in their original order. Property names match whatever their case,
     * as BILLTAGCODE shows, and like '正常' matches the tag 正常卡.
     */
    @Test
    void filterTimeBucketKeepsMatchingBucketsInOrder() {
        Object[] buckets = {
                bucket("billTagCode", "0", "exceptionTag", "正常卡"),
                bucket("billTagCode", "1", "exceptionTag", "迟到"),
                bucket("billTagCode", "0", "exceptionTag", "迟到")};
        Object[] late = FormulaFuncUtil.filterTimeBucket(buckets, "billTagCode = '0' and exceptionTag != '正常卡'");
        assertArrayEquals(new Object[]{buckets[2]}, late);
        Object[] kept = FormulaFuncUtil.filterTimeBucket(buckets, "BILLTAGCODE = '1' or (billTagCode = '0' and exceptionTag like '正常')");
        assertArrayEquals(new Object[]{buckets[0], buckets[1]}, kept);
        // The result shows left-to-right grouping, (billTagCode = '1' or billTagCode = '0') and
        // exceptionTag = '正常卡'. Under and-before-or, the second bucket (tag '1') would also match.
        assertArrayEquals(new Object[]{buckets[0]}, FormulaFuncUtil.filterTimeBucket(buckets, "billTagCode = '1' or billTagCode = '0' and exceptionTag = '正常卡'"));
        // A blank condition returns the very same array, not a copy.
        assertSame(buckets, FormulaFuncUtil.filterTimeBucket(buckets, " "));
    }

    /**
     * A > comparison and a condition cut off before its value both give the bad-condition message.
     * A key that the buckets lack gives a separate message naming that key.
     */
    @Test
    void filterTimeBucketRejectsBadConditionsAndUnknownKeys() {
        Object[] buckets = {bucket("billTagCode", "0")};
        String badCondition = "“过滤时间对”函数的条件表达式输入参数填写错误，请检查。";
        assertEquals(badCondition, messageOf(() -> FormulaFuncUtil.filterTimeBucket(buckets, "billTagCode > '0'")));
        assertEquals(badCondition, messageOf(() -> FormulaFuncUtil.filterTimeBucket(buckets, "billTagCode = ")));
        assertEquals("“过滤时间对”函数的时间对中不包含过滤参数“noSuchKey”，请检查。",
                messageOf(() -> FormulaFuncUtil.filterTimeBucket(buckets, "noSuchKey = 1")));
    }

    /**
     * Buckets with start and end count end minus start (180 + 300 minutes). A bucket with only
     * lengthOfTime counts that value as seconds, 1800 s = 30 minutes. The total is 510 minutes, or
     * 8.5 hours, both at six decimals. Unit "d" gives zero, and an element that is not a map
     * throws.
     */
    @Test
    void timeAryToDuration() {
        Object[] buckets = {
                bucket("startTime", at("09:00"), "endTime", at("12:00")),
                bucket("startTime", at("13:00"), "endTime", at("18:00")),
                bucket("lengthOfTime", new BigDecimal("1800"))};
        assertEquals(new BigDecimal("510.000000"), FormulaFuncUtil.timeAryToDuration(buckets, "min"));
        assertEquals(new BigDecimal("8.500000"), FormulaFuncUtil.timeAryToDuration(buckets, "h"));
        assertEquals(BigDecimal.ZERO, FormulaFuncUtil.timeAryToDuration(buckets, "d"));
        assertEquals("“时间对转时长”函数的时间对数组数据错误，请检查。",
                messageOf(() -> FormulaFuncUtil.timeAryToDuration(new Object[]{"09:00"}, "min")));
    }

    /**
     * Removing by index returns a new array without that element. An index past the end or below
     * zero returns the same array.
     */
    @Test
    void removeTimeAry() {
        Object[] buckets = {"a", "b", "c"};
        assertArrayEquals(new Object[]{"a", "c"}, FormulaFuncUtil.removeTimeAry(buckets, 1));
        assertSame(buckets, FormulaFuncUtil.removeTimeAry(buckets, 3));
        assertSame(buckets, FormulaFuncUtil.removeTimeAry(buckets, -1));
    }

    /**
     * Dates are written as "yyyy-MM-dd HH:mm:ss" except shiftDate, which is written as the day
     * only. Other values come back as their string. An index past the end gives null, and an
     * element that is not a map throws.
     */
    @Test
    void getTimeAryInfo() {
        Object[] buckets = {bucket("startTime", at("2026-12-16 09:00:30"), "shiftDate", at("00:00"), "billTagCode", 1)};
        assertEquals("2026-12-16 09:00:30", FormulaFuncUtil.getTimeAryInfo(buckets, 0, "startTime"));
        assertEquals("2026-12-16", FormulaFuncUtil.getTimeAryInfo(buckets, 0, "shiftDate"));
        assertEquals("1", FormulaFuncUtil.getTimeAryInfo(buckets, 0, "billTagCode"));
        assertNull(FormulaFuncUtil.getTimeAryInfo(buckets, 1, "billTagCode"));
        assertEquals("“获取时间对信息”函数的时间对数组参数错误，请检查。",
                messageOf(() -> FormulaFuncUtil.getTimeAryInfo(new Object[]{"x"}, 0, "startTime")));
    }

    /**
     * The bucket map is changed in place and the same array is returned. endTime and shiftDate
     * strings are parsed into dates, while other keys store the string as given. An index past the
     * end returns null.
     */
    @Test
    void updateTimeAry() {
        Map<String, Object> first = bucket("billTagCode", "0");
        Object[] buckets = {first};
        assertSame(buckets, FormulaFuncUtil.updateTimeAry(buckets, 0, "endTime", "2026-12-16 18:30:00"));
        FormulaFuncUtil.updateTimeAry(buckets, 0, "shiftDate", "2026-12-16");
        FormulaFuncUtil.updateTimeAry(buckets, 0, "billTagCode", "1");
        assertEquals(at("18:30"), first.get("endTime"));
        assertEquals(at("00:00"), first.get("shiftDate"));
        assertEquals("1", first.get("billTagCode"));
        assertNull(FormulaFuncUtil.updateTimeAry(buckets, 1, "billTagCode", "1"));
        assertEquals("“修改时间对信息”函数的时间对数组参数错误，请检查。",
                messageOf(() -> FormulaFuncUtil.updateTimeAry(new Object[]{"x"}, 0, "billTagCode", "1")));
    }

    /**
     * One bucket holds the shift day and an effective card at the given time. The plan is
     * 09:00–18:00 with 30 and 60 minute limits, and the leave and travel buckets are passed in the
     * seventh and eighth places.
     */
    private static Object[] shift(String card, Object[] leave, Object[] travel, int condition) {
        Object[] buckets = {bucket("shiftDate", at("00:00"), "startTime", at(card), "startTimeSource", FormulaKDString.getEffCardKDString())};
        return FormulaFuncUtil.getElasticSimulateShift(at("09:00"), at("18:00"), new BigDecimal("30"), new BigDecimal("60"),
                buckets, null, leave, travel, BigDecimal.valueOf(condition));
    }

    /**
     * Condition 1 starts the shift at the card and keeps the nine hours. A card at 08:00 is
     * clamped to 08:30, 30 minutes early. A card at 10:30 is clamped to 10:00, 60 minutes late.
     */
    @Test
    void elasticShiftMovesOrClampsToTheEarliestEffectiveCard() {
        assertArrayEquals(new Date[]{at("08:40"), at("17:40")}, shift("08:40", null, null, 1));
        assertArrayEquals(new Date[]{at("08:30"), at("17:30")}, shift("08:00", null, null, 1));
        assertArrayEquals(new Date[]{at("09:20"), at("18:20")}, shift("09:20", null, null, 1));
        assertArrayEquals(new Date[]{at("10:00"), at("19:00")}, shift("10:30", null, null, 1));
    }

    /**
     * Card 08:50, leave 08:45 and travel 08:35. Condition 1 gives the card time, 2 gives the leave
     * start, and 0 gives 08:35, which is both the travel start and the earliest of the three.
     */
    @Test
    void elasticShiftConditionChoosesCardLeaveOrTravel() {
        Object[] leave = {bucket("startTime", at("08:45"), "endTime", at("10:00"))};
        Object[] travel = {bucket("startTime", at("08:35"), "endTime", at("10:00"))};
        Object[] leaveOtherDay = {bucket("startTime", at("2026-12-15 08:35:00"), "endTime", at("2026-12-15 10:00:00"))};
        assertArrayEquals(new Date[]{at("08:50"), at("17:50")}, shift("08:50", leave, travel, 1));
        assertArrayEquals(new Date[]{at("08:45"), at("17:45")}, shift("08:50", leave, travel, 2));
        assertArrayEquals(new Date[]{at("08:35"), at("17:35")}, shift("08:50", leave, travel, 0));
        // Leave on the previous day does not count, so condition 2 gives the card time 08:50.
        assertArrayEquals(new Date[]{at("08:50"), at("17:50")}, shift("08:50", leaveOtherDay, null, 2));
    }

    /**
     * Full-day leave (types "2") around the plan keeps 09:00–18:00 despite the 08:40 card.
     * Afternoon buckets (types "1") in the travel place keep the plan when the card bucket carries
     * leaveStartTimeType. In the leave place, with only the normal-card tag on the card bucket,
     * the shift moves to 08:40–17:40.
     */
    @Test
    void elasticShiftKeepsThePlanForFullDayOrQualifyingHalfDayLeave() {
        String inShift = TimeBucketPositionEnum.IN_SHIFT.code;
        Object[] fullDay = {bucket("startTimeType", "2", "endTimeType", "2", "startTime", at("08:00"), "endTime", at("19:00"))};
        Object[] afternoon = {bucket("startTimeType", "1", "endTimeType", "1", "startTime", at("13:00"), "endTime", at("19:00"))};
        Object[] withLeaveMarked = {bucket("shiftDate", at("00:00"), "timeBucketPositionCode", inShift, "startTime", at("08:40"),
                "endTime", at("18:00"), "startTimeSource", FormulaKDString.getEffCardKDString(), "leaveStartTimeType", "1")};
        Object[] withNormalCard = {bucket("shiftDate", at("00:00"), "timeBucketPositionCode", inShift, "startTime", at("08:40"),
                "endTime", at("18:00"), "startTimeSource", FormulaKDString.getEffCardKDString(), "exceptionTag", FormulaKDString.getBillTagForNormalCard())};
        BigDecimal early = new BigDecimal("30");
        BigDecimal late = new BigDecimal("60");
        assertArrayEquals(new Object[]{at("09:00"), at("18:00")},
                FormulaFuncUtil.getElasticSimulateShift(at("09:00"), at("18:00"), early, late, withNormalCard, null, fullDay, null, ONE));
        assertArrayEquals(new Object[]{at("09:00"), at("18:00")},
                FormulaFuncUtil.getElasticSimulateShift(at("09:00"), at("18:00"), early, late, withLeaveMarked, null, null, afternoon, ONE));
        assertArrayEquals(new Object[]{at("08:40"), at("17:40")},
                FormulaFuncUtil.getElasticSimulateShift(at("09:00"), at("18:00"), early, late, withNormalCard, null, afternoon, null, ONE));
    }

    @Test
    void elasticShiftRejectsMissingOrInvalidInput() {
        Object[] buckets = {bucket("startTime", at("08:40"))};
        BigDecimal early = new BigDecimal("30");
        assertNull(FormulaFuncUtil.getElasticSimulateShift(at("09:00"), null, early, early, buckets, null, null, null, ONE));
        // A null end date and condition 3 both give null. A card bucket without an effective-card
        // source leaves the plan unchanged.
        assertNull(FormulaFuncUtil.getElasticSimulateShift(at("09:00"), at("18:00"), early, early, buckets, null, null, null, new BigDecimal("3")));
        assertArrayEquals(new Date[]{at("09:00"), at("18:00")},
                FormulaFuncUtil.getElasticSimulateShift(at("09:00"), at("18:00"), early, early, buckets, null, null, null, ONE));
        // A start even one millisecond after the end throws, and does not return null.
        assertEquals("开始时间应早于或等于结束时间，请检查。", messageOf(() -> FormulaFuncUtil.getElasticSimulateShift(
                new Date(at("18:00").getTime() + 1), new Date(at("18:00").getTime()), early, early, buckets, null, null, null, ONE)));
    }

    /**
     * strToNum keeps the scale of the text, so 12.50 stays 12.50. The empty string gives zero.
     * Text that is not a number throws with the FormulaKDString message.
     */
    @Test
    void strToNum() {
        assertEquals(new BigDecimal("12.50"), FormulaFuncUtil.strToNum("12.50"));
        assertEquals(BigDecimal.ZERO, FormulaFuncUtil.strToNum(""));
        assertEquals(FormulaKDString.getNumberFormatExceptionMsg(), messageOf(() -> FormulaFuncUtil.strToNum("abc")));
    }

    /**
     * The log is read from System.err, which is swapped for a capture stream and restored in
     * finally so later tests write to the real stream. Dates appear as "yyyy-MM-dd HH:mm:ss", and
     * an array of maps appears as JSON with its dates as strings.
     */
    @Test
    void logMsgLogsTheKeyAndTheFormattedValue() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            assertEquals("true", FormulaFuncUtil.logMsg("start", at("2026-12-16 09:00:30")));
            assertEquals("true", FormulaFuncUtil.logMsg("buckets", new Object[]{bucket("endTime", at("18:00"))}));
        } finally {
            System.setErr(err);
        }
        String log = new String(captured.toByteArray());
        assertTrue(log.contains("key=start : content=2026-12-16 09:00:30"), log);
        assertTrue(log.contains("key=buckets : content=[{\"endTime\":\"2026-12-16 18:00:00\"}]"), log);
    }
}
