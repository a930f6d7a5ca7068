/*
 * Declares static native methods implemented in the upbio_net library, which is loaded once when
 * the class initializes. If loading fails the error is only passed to UPLogUtil, and later calls
 * to any native method here throw UnsatisfiedLinkError.
 */
package com.unionpay.facepay.utils;

import android.content.Context;

public class UPBioJNIBridge 
{
	private static UPBioJNIBridge instance = null;

	static final String LOG_TAG = "BioIdentify";

	public static native String getServerUrl();				//返回服务器地址

	public static native String getDomainName();			//返回域名

	/**
	 * Static synchronized methods lock the class object, so encryptRequest, decryptResponse and
	 * setSessionKey never run at the same time as one another.
	 */
	public synchronized static native String encryptRequest(String src);
	public synchronized static native String decryptResponse(String src);

	public static native String makeSessionKey();

	public synchronized static native boolean setSessionKey(String key);
	
	public static native String encryptTempKey(String src);

	public static native String getModule();

	public static native boolean initJNIEnv(Context context, int nDebug);

		
	static 
	{
		try
		{
			System.loadLibrary("upbio_net");
		} 
		catch (UnsatisfiedLinkError e)
		{
			UPLogUtil.e(LOG_TAG, "library not found: " + e.getLocalizedMessage());
		}
	}
}
