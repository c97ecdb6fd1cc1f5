/*
 * Stand-in for the SDK's core coordination parameter, which CoordinationTaskResponse only holds.
 */
package kd.sdk.wtc.wtp.business.coordination;

public class CoreCoordinationParam {
}
