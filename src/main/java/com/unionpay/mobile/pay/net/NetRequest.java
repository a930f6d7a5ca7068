/*
 * Describes one request: base URL, method, query, string body and headers. buildQuery derives the
 * query from a command and a sign value, and buildUrl appends that query, so buildQuery has to run
 * first for the query to appear in the URL.
 */
package com.unionpay.mobile.pay.net;

import android.text.TextUtils;

import com.unionpay.mobile.pay.utils.AppUtils;

import java.net.URL;
import java.util.HashMap;

/**
 * 用于构造网络请求信息
 * 
 */
public final class NetRequest {

    //请求类型：0为GET，1为POST
    public int method = 1;
    //请求基础地址
    public String baseUrl;
    //请求查询条件
    public String query;
    /**
     * The body as a String. HttpSender writes it as UTF-8 when the method is POST.
     */
    public String postData;
    //请求头
    public HashMap<String, String> headers;
    
    /**
     * The byte array argument is not kept. The body is set later through setPostData.
     */
    public NetRequest(String base, byte[] post, HashMap<String, String> header){
        this.baseUrl = base;
        this.headers = header;
    }
    
    public URL buildUrl(){
    	try {
			// The query already starts with "?" and is appended as is. A malformed result gives
			// null instead of an exception.
			return new URL(TextUtils.isEmpty(query) ? baseUrl : baseUrl + query);
		} catch (Exception e) {
			return null;
		}
    }
    
    public void setPostData( String postData ){
		// A null body is ignored and any earlier value stays.
		if( postData == null ){
			return;
		}
    	
    	this.postData = postData;
    	byte[] data = postData.getBytes();
    }
    
    /**
     * 构造请求参数
     * @param cmd
     * @param traceInfo
     */
    public void buildQuery(String cmd, String traceInfo) {

		StringBuilder sb = new StringBuilder();
		sb.append("?");
		
		// 密钥生成
		int cmdLen = cmd.length();
		String key;
		StringBuilder pwd = new StringBuilder();
		for (int i = 0; i < cmdLen / 3; i++) {
			pwd.append("cmd");
		}
		for (int i = 0; i < cmdLen % 3; i++) {
			pwd.append("cmd".charAt(i));
		}
		key = pwd.toString();
		
		// 异或运算 身份标识加密
		byte[] cmdChars = cmd.getBytes();
		byte[] keyChars = key.getBytes();
		byte[] rtn = new byte[cmdLen];
		// The loop uses the byte length while rtn uses the character count, so cmd is expected to
		// hold only single-byte characters. For "init" with key "cmdc", the XOR bytes are 0x0a,
		// 0x03, 0x0d, 0x17.
		for( int i = 0; i < cmdChars.length; i++ ){
			rtn[ i ] = (byte)(cmdChars[ i ]^keyChars[ i ]);
		}
		// 转为十六进制字符串
		StringBuilder hex = new StringBuilder(rtn.length * 2);
		for( byte b : rtn ){
			// Masking gives 0–255, and each byte is written as two lowercase hex digits, high
			// nibble first. "init" becomes "0a030d17".
			int v = b & 0xff;
			hex.append("0123456789abcdef".charAt(v >> 4));
			hex.append("0123456789abcdef".charAt(v & 0xf));
		}
		cmd = hex.toString();

		sb.append(cmd);

		// 加入查询请求类型
		sb.append("&0,");
		sb.append("3");
		// 添加校验和
		sb.append("&");
		String common = traceInfo;
		// The second argument is the sign from signRequest. Only its CRC64 hex is sent, so "init"
		// yields "?0a030d17&0,3&" followed by that hex.
		sb.append(AppUtils.crc64Hex(common));

		// Replaces any earlier query, so calling this again does not stack parameters.
		this.query = sb.toString();
	}
}
