/*
 * A short example of the formula functions on a day's time buckets: run it with
 * mvn -q test-compile exec:java
 */
package kd.wtc.wtp.example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtp.common.kdstring.FormulaKDString;
import kd.wtc.wtp.utils.FormulaFuncUtil;

public class FormulaFuncExample {

    /**
     * Builds one time bucket as a map with the keys FormulaFuncUtil reads: start and end on one
     * fixed day, the bill tag code, the exception tag, and the effective-card text as start time
     * source, as the elastic-shift tests also set it.
     */
    private static Map<String, Object> bucket(String start, String end, String billTagCode, String exceptionTag) {
        Map<String, Object> bucket = new HashMap<>();
        bucket.put("startTime", WTCDateUtils.str2Date("2026-12-16 " + start, "yyyy-MM-dd HH:mm"));
        bucket.put("endTime", WTCDateUtils.str2Date("2026-12-16 " + end, "yyyy-MM-dd HH:mm"));
        bucket.put("billTagCode", billTagCode);
        bucket.put("exceptionTag", exceptionTag);
        bucket.put("startTimeSource", FormulaKDString.getEffCardKDString());
        return bucket;
    }

    public static void main(String[] args) {
        Object[] buckets = {bucket("08:40", "12:00", "0", "正常卡"), bucket("13:20", "18:00", "0", "迟到")};
        Date planStart = WTCDateUtils.str2Date("2026-12-16 09:00", "yyyy-MM-dd HH:mm");
        Date planEnd = WTCDateUtils.str2Date("2026-12-16 18:00", "yyyy-MM-dd HH:mm");

        // Keeps buckets whose bill tag is '0' and whose exception tag is not 正常卡, which here is
        // only the afternoon bucket starting at 13:20.
        Object[] late = FormulaFuncUtil.filterTimeBucket(buckets, "billTagCode = '0' and exceptionTag != '正常卡'");
        System.out.println("late buckets: " + late.length + ", starting " + FormulaFuncUtil.getTimeAryInfo(late, 0, "startTime"));
        // Sums end minus start for each bucket: 08:40–12:00 is 200 minutes and 13:20–18:00 is 280
        // minutes, so 480 minutes, or 8 hours.
        System.out.println("worked (h): " + FormulaFuncUtil.timeAryToDuration(buckets, "h"));
        // The first date minus the second in minutes: 13:20 minus 13:00 gives 20.
        System.out.println("afternoon late by (min): " + FormulaFuncUtil.getTimeDiffWithUnit(
                (Date) ((Map<?, ?>) buckets[1]).get("startTime"), WTCDateUtils.str2Date("2026-12-16 13:00", "yyyy-MM-dd HH:mm"), "min"));
        // Plan 09:00–18:00 may start at most 30 minutes earlier or 60 minutes later. With no leave
        // or travel buckets and condition 1, the earliest effective card, 08:40, sets the start,
        // and the nine-hour length gives 08:40–17:40.
        Object[] shift = FormulaFuncUtil.getElasticSimulateShift(planStart, planEnd, new BigDecimal("30"), new BigDecimal("60"),
                buckets, null, null, null, BigDecimal.ONE);
        System.out.println("elastic shift: " + Arrays.toString(Arrays.stream(shift)
                .map(date -> WTCDateUtils.date2Str((Date) date, "HH:mm")).toArray()));
    }
}
