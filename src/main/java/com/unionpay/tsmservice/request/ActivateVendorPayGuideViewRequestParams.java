/*
 * Adds no fields or methods, so it carries only inherited request state.
 */
package com.unionpay.tsmservice.request;

public class ActivateVendorPayGuideViewRequestParams extends RequestParams {
}
