/*
 * Stand-in for the treasury base module's TmcBaseDataProp (not available here): the base of the
 * property key classes, holding nothing of its own.
 */
package kd.tmc.fbp.common.property;

public class TmcBaseDataProp {
}
