/*
 * Stamps each request's data object with a timestamp, a six-digit sequence and version 2.0. When
 * the RequestTag asks for it, it adds the session token header. It then checks the answer's sign
 * over those stamps and the result code. A failed check replaces the body with the tampered code
 * and message. An exception before any response arrives yields a synthesized HTTP 200 with code
 * 999 and the exception text.
 */
package com.unionpay.bioidentifylib.network.interceptors;

import com.unionpay.bioidentifylib.base.Constants;
import com.unionpay.bioidentifylib.network.base.BaseResponse;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.base.JsonRequestBody;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.liveness.utils.BioLog;
import com.unionpay.liveness.utils.DigestUtil;
import com.unionpay.liveness.utils.JsonUtil;
import com.unionpay.liveness.utils.RandomDigits;
import com.unionpay.liveness.utils.TextChecks;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TransTokenInterceptor extends DataFieldInterceptor {

    /**
     * Produces 14 digits, year down to seconds, in the device's default time zone.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        JSONObject dataJson = getDateField(request);

        String transDt = mFormat.format(new Date(System.currentTimeMillis()));
        String transSeq = RandomDigits.randomDigits(6);

        Response response = null;

        String msg = "";
        JSONObject resultJson = null;
        try {
            if (dataJson != null) {
                dataJson.putOpt( "transDtTm", transDt);
                dataJson.putOpt( "transSeq", transSeq);
                dataJson.putOpt( "version", "2.0");
            }
            JSONObject body = getBodyObject(request);
            // A request without a JsonRequestBody makes body null here, and the exception ends in
            // the code 999 answer. With no data object, putOpt leaves the body as it was.
            body.putOpt("data", dataJson);
            BioLog.warn("BioIdentify", "==========TransTokenInterceptor intercept==========body==" + body);

            Request.Builder builder = request.newBuilder().post(JsonRequestBody.createB(body.toString().getBytes()));

            // The header is added only when the tag asks for it and a session exists.
            if (request.tag() instanceof RequestTag && ((RequestTag) request.tag()).isNeedToken()) {
                SessionInfo si = DataEngine.getInstance().getSessionInfo();
                if (si != null) {
                    builder.header("token", si.getToken());
                }
            }

            response = chain.proceed(builder.build());

            // Reading consumes the body, so the returned response always gets a new body built
            // from resultJson.
            String respStr = response.body().string();
            resultJson = new JSONObject(respStr);

            String sign = resultJson.optString("sign");
            // The three strings are joined with no separator, which ties the signed answer to this
            // request's stamps.
            String toVerify = transDt + transSeq + resultJson.optString("code");
            // An answer without a sign is taken only as an error: the server cannot sign one whose
            // request it could not open, but every success it sends is signed.
            if (TextChecks.isNotNullOrEmpty(sign) ? !DigestUtil.verifySignature(toVerify, sign)
                    : "0000".equals(resultJson.optString("code"))) {
                // The server's body is discarded entirely; only the tampered code and message go
                // back.
                resultJson = new JSONObject();

                resultJson.putOpt("code", Constants.ResPair.TAMPERRED.code);
                resultJson.putOpt("msg", Constants.ResPair.TAMPERRED.msg);
            }
        } catch (Exception e) {
            msg = e.toString();
            BioLog.warn("BioIdentify", "TransTokenInterceptor exception：" + e.toString());
        }

        Response.Builder rspBuilder;
        ResponseBody body;
        // response stays null only when the exception came before chain.proceed returned, such as
        // a missing body or a network failure.
        if(response == null) {
            BioLog.warn("BioIdentify", "TransTokenInterceptor response：null");
            rspBuilder = new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("");
            body =  ResponseBody.create(MediaType.parse("application/json"),
                                        JsonUtil.toJson(new BaseResponse("999",msg)));

            return rspBuilder.body(body).build();
        }
        else {
            rspBuilder = response.newBuilder();
            body = ResponseBody.create(MediaType.parse("application/json"),
                                       resultJson != null ? resultJson.toString() : "");
        }

        return rspBuilder.body(body).build();
    }
}
