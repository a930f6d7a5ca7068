package com.unionpay.tsmservice.request;

/**
 * Adds nothing to RequestParams; its whole state and behavior are inherited.
 */
public class OtpChallengeRequestParams extends RequestParams {
}
