/*
 * Declares a class with no fields or methods, so it can be used only as a type.
 */
package com.unionpay.liveness.data.bean;

public class CommonFaceCollectCancel {
}
