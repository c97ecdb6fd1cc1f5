/*
 * Stand-in for the platform's code rule service: a new number for the entity on every call, the
 * date and a zero-padded serial kept for each entity. Configured code rules are not rebuilt.
 */
package kd.bos.servicehelper.coderule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

public class CodeRuleServiceHelper {

    private static final Map<String, AtomicLong> SERIALS = new ConcurrentHashMap<>();

    private CodeRuleServiceHelper() {}

    public static String getNumber(String entityName, DynamicObject obj, String orgId) {
        long serial = SERIALS.computeIfAbsent(entityName, name -> new AtomicLong()).incrementAndGet();
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", serial);
    }
}
