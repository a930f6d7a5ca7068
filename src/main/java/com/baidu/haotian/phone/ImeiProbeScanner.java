/*
 * Empty class whose declared methods getImeiReflect in PhoneIdentifiers scans reflectively.
 */
package com.baidu.haotian.phone;

public class ImeiProbeScanner {
}
