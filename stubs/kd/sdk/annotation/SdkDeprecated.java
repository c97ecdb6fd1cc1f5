/*
 * Stand-in for the platform SDK's marker of deprecated SDK members.
 */
package kd.sdk.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface SdkDeprecated {
}
