/*
 * Empty subclass of DensityUtil; it adds nothing and inherits everything unchanged.
 */
package compat;

import common.DensityUtil;

public class LegacyBase extends DensityUtil {
}
