/*
 * Declares a package-private class with no fields or methods.
 */
package com.unionpay.tsmservice.mi;

class EmptyHolder {
}
