/*
 * Stand-in for the platform's database service: global long ids from a counter seeded from the
 * clock, none handed out twice in one run.
 */
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {

    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private DB() {}

    public static long genGlobalLongId() {
        return LAST_ID.incrementAndGet();
    }
}
