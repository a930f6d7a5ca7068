/*
 * Empty response type with no fields, so deserializing a body into it keeps nothing.
 */
package com.unionpay.bioidentifylib.network.bean.response;

public class CheckVideoResponse {
}
