/*
 * Base class for interceptors that work on a JsonRequestBody. getBodyObject returns the JSON that
 * body holds. getDateField reads its data entry as text and parses it into a separate JSONObject.
 */
package com.unionpay.bioidentifylib.network.interceptors;

import android.text.TextUtils;

import com.unionpay.bioidentifylib.network.base.JsonRequestBody;

import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取data字段
 */
public abstract class DataFieldInterceptor implements Interceptor {

	protected JSONObject getBodyObject( Request request ) {

		if ( null != request && request.body() instanceof JsonRequestBody ) {
			return ( (JsonRequestBody) request.body() ).getJson();
		}

		return null;
	}

	/**
	 * The result is a new parse, so changes to it do not reach the request until written back. It
	 * returns null for other body types, for an empty data entry, and for text that is not JSON.
	 */
	protected JSONObject getDateField( Request request ) {

		JSONObject jsonObject = getBodyObject( request );
		if ( null != jsonObject ) {
			String dataField = jsonObject.optString( "data" );
			if ( !TextUtils.isEmpty( dataField ) ) {
				try {
					return new JSONObject( dataField );
				}
				catch ( JSONException e ) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
