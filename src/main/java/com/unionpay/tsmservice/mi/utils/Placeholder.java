/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.unionpay.tsmservice.mi.utils;

class Placeholder {
}
