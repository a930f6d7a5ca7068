/*
 * Empty class whose declared methods getImeiReflect in PhoneIdentifiers invokes reflectively as
 * probes.
 */
package com.baidu.haotian.phone;

public class ImeiProbeTarget {
}
