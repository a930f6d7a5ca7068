/*
 * OkHttp interceptor for requests whose RequestTag asks for encryption. On the way out it replaces
 * the data object in the JSON body with an encrypted Base64 string, built as native bridge hex
 * output, then bytes, then Base64. On the way back it reverses the chain, from Base64 to bytes to
 * hex to the native bridge, and puts the decrypted JSON back under data. Untagged requests, and
 * bodies without a data object, pass through unchanged. A failed encryption aborts the call.
 */
package com.unionpay.bioidentifylib.network.interceptors;

import android.util.Base64;

import com.unionpay.bioidentifylib.network.base.JsonRequestBody;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.liveness.utils.BioLog;
import com.unionpay.liveness.utils.HexCodec;
import com.unionpay.liveness.utils.TextChecks;
import com.unionpay.liveness.utils.UPBioJNIBridge;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class AESInterceptor extends DataFieldInterceptor {

	/**
	 * string() consumes the body, so the response is always rebuilt with a new body. If an
	 * exception comes after reading, the undecrypted text is forwarded; if reading itself fails,
	 * the body becomes empty.
	 */
	private Response decryptResponse( Response response ) {

		if ( null != response ) {
			ResponseBody body = response.body();
			if ( null != body ) {
				String responseBody = "";
				ResponseBody wrapBody;
				try {
					responseBody = body.string();
					if ( TextChecks.isNotNullOrEmpty( responseBody ) ) {
						JSONObject jsonObject = new JSONObject( responseBody );
						String data = jsonObject.optString( "data" );
						if ( TextChecks.isNotNullOrEmpty( data ) ) {
							String dataEncrypted = UPBioJNIBridge.decryptResponse(
									HexCodec.bytesToHex( Base64.decode( data, Base64.DEFAULT ) ) );
							// the decrypted data may hold session keys and tokens, so it is not logged
							BioLog.debug( "BioIdentify", "response body after decrypt" );

							if ( TextChecks.isNotNullOrEmpty( dataEncrypted ) ) {
								JSONObject dataObj = new JSONObject( dataEncrypted );
								jsonObject.putOpt( "data", dataObj );
							}
							else {
								// An empty decrypt result keeps the other envelope fields but
								// replaces data with an error text.
								jsonObject.putOpt( "data", "decrypt response error" );
							}
							responseBody = jsonObject.toString();
						}
					}
				}
				catch ( Exception e ) {
					BioLog.error( "BioIdentify", "decryptResponse exception: " + e.toString() );
				}
				wrapBody = ResponseBody.create( MediaType.parse( "application/json" ), responseBody );
				response = response.newBuilder().body( wrapBody ).build();
			}
		}
		return response;
	}

	private Request encryptRequest( Request request ) {

		JSONObject jsonObject = getBodyObject( request );
		if ( null != jsonObject ) {
			JSONObject dataObject = getDateField( request );
			if ( null != dataObject ) {
				String bodyData = dataObject.toString();
				// the plain request data is not logged
				BioLog.debug( "BioIdentify",
						"AESInterceptor intercept request data before encrypt" );
				try {
					String encryptData = Base64.encodeToString(
							HexCodec.hexToBytes( UPBioJNIBridge.encryptRequest( bodyData ) ),
							Base64.NO_WRAP );
					jsonObject.putOpt( "data", encryptData );
				}
				catch ( Exception e ) {
					e.printStackTrace();
					// Returning null makes intercept throw instead of sending the data
					// unencrypted.
					return null;
				}
				request = request.newBuilder().post( JsonRequestBody.create( jsonObject.toString() ) )
							 .build();
			}
		}
		return request;
	}

	@Override public Response intercept( Chain chain ) throws IOException {

		BioLog.warn( "BioIdentify", "==========AESInterceptor intercept==========" );

		Request request = chain.request();
		boolean needEncrypt = false;
		if ( request.tag() instanceof RequestTag ) {
			needEncrypt = ( (RequestTag) request.tag() ).isNeedEncrypt();
		}

		Request outgoing = needEncrypt ? encryptRequest( request ) : request;
		if ( null == outgoing ) {
			throw new IOException( "encrypt request failed" );
		}
		Response response = chain.proceed( outgoing );

		// Only tagged calls are decrypted, matching the request side.
		return needEncrypt ? decryptResponse( response ) : response;
	}
}
