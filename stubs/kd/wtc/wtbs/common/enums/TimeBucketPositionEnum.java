/*
 * Stand-in for the base-service module's time bucket positions; buckets carry the code under
 * timeBucketPositionCode.
 */
package kd.wtc.wtbs.common.enums;

public enum TimeBucketPositionEnum {

    IN_SHIFT("1");

    public final String code;

    TimeBucketPositionEnum(String code) {
        this.code = code;
    }
}
