/*
 * Fetches, verifies and caches the remote server configuration for the TSM, SCA and wallet
 * services, and also holds small helpers for hex, hashing, formatting, network and package
 * queries. Each run*Update method downloads JSON through sendGetRequest, trying a second URL when
 * the first gives nothing, and checks its signature. It then stores the raw response encrypted in
 * SharedPrefs under "tsmUrlConfigs", "scaUrlConfigs" or "walletUrlConfigs". tsmServerInfo and
 * walletServerInfo later decrypt those copies and check them again. The prefs calls use the static
 * mContext, which getWorkFolder sets here, so that call must come first. Background fetches go
 * through one single-thread executor, so queued tasks run one after another.
 */
package com.unionpay.tsm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.unionpay.tsm.io.HttpSender;
import com.unionpay.tsm.io.TsmTrustManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class UPTsmUtils
{
    /**
     * Application context for the SharedPrefs reads and writes; null until getWorkFolder or other
     * code assigns it.
     */
    public static Context mContext = null;
    /**
     * One worker thread, so config tasks queued by the acquire methods run one at a time in queue
     * order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Returns null for empty input, a failed signature check or any parse exception. The outer
     * JSON's config field is a JSON string of its own, parsed in a second pass only after the
     * signature holds.
     */
    private static UPTsmServerInfo parseTsmServerInfo(String tsmUrlInfoJson, String tsmServerConfigKey)
    {
        if (TextUtils.isEmpty(tsmUrlInfoJson))
        {
            return null;
        }
        
        UPTsmServerInfo tsmServerInfo = null;
        try
        {
            Gson gson = new Gson();
            UrlConfigInfo upTsmUrlInfo = gson.fromJson(tsmUrlInfoJson, UrlConfigInfo.class);

            Logger.error("getTsmServerInfo upTsmUrlInfo: " + upTsmUrlInfo.toString());

            if (upTsmUrlInfo != null && checkUrlInfoSign(tsmServerConfigKey, upTsmUrlInfo))
            {
                Logger.error("checkUrlInfoSign success: " + upTsmUrlInfo);

                tsmServerInfo = gson.fromJson(upTsmUrlInfo.getConfig(), UPTsmServerInfo.class);
                Logger.error("serverInfo: " + tsmServerInfo);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return tsmServerInfo;
    }

    /**
     * Null params or a failed signature give null without parsing; domainInfos is a JSON string
     * that holds the domain tables.
     */
    private static UPTsmWalletServerInfo parseWalletServerInfo(UPTsmWalletUrlParamInfo upTsmWalletUrlInfo)
    {
        UPTsmWalletServerInfo tsmServerInfo = null;
        
        Logger.error("getWalletServerInfo");
        
        if (null != upTsmWalletUrlInfo && upTsmWalletUrlInfo.checkWalletUrlInfoSign())
        {
            Logger.error("getDomainInfos: " + upTsmWalletUrlInfo.getDomainInfos());
            
            Gson gson = new Gson();
            
            try
            {
                tsmServerInfo = gson.fromJson(upTsmWalletUrlInfo.getDomainInfos(), UPTsmWalletServerInfo.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return tsmServerInfo;
    }

    /**
     * Lines are joined with no separator, so line breaks in the body are dropped. On an
     * IOException the text read so far is returned. The stream is closed by the caller, not here.
     */
    private static String readStream(InputStream inStream)
    {
        if (null == inStream)
        {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        BufferedReader reader;
        String readLine;

        try
        {
            reader = new BufferedReader(new InputStreamReader(inStream));
            while ((readLine = reader.readLine()) != null)
            {
                buffer.append(readLine);
            }

        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Reads the encrypted copy written by a run*Update method, with null as the default when the
     * key is absent, and returns its decrypted form.
     */
    private static String getDecryptedTsmUrlInfo(String sharedPrefsKey)
    {
        String tsmUrlInfo = SharedPrefs.getString2(mContext, sharedPrefsKey, null);

        String decryptTsmUrlInfo = UPTsmMessageFactory.decryptTsmDomainInfo(tsmUrlInfo);

        Logger.error("tsmServerInfo: encryptTsmUrlInfo: " + tsmUrlInfo);
        Logger.error("tsmServerInfo: decryptTsmUrlInfo: " + decryptTsmUrlInfo);

        return decryptTsmUrlInfo;
    }
    private static boolean checkUrlInfoSign(String key,UrlConfigInfo upUrlInfo)
    {
        // Only the key "tsmUrlConfigs" selects the TSM signature; every other key, such as
        // "scaUrlConfigs", is checked with the SCA signature.
        return "tsmUrlConfigs".equals(key)? upUrlInfo.verifyTsmSignature(): upUrlInfo.verifyScaSignature();
    }
    /**
     * Values for getWorkFolder's workpath; that method only tests for 1, so any other value
     * selects external storage.
     */
    public static final int PATH_SDCARD = 0;
    public static final int PATH_DATA = 1;

    /**
     * Any parse failure is printed and returns null instead of throwing.
     */
    public static <T> T fromJson(String json, Type typeOfT)
    {
        T object = null;
        try
        {
            object = new Gson().fromJson(json, typeOfT);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * True means a fetch may still be started. Each acquire method clears its flag before
     * queueing, and nothing in this class sets it back, so repeat calls return at once.
     */
    private static volatile boolean urlConfigAcquiring = true;
    private static volatile boolean walletConfigAcquiring = true;
    /**
     * 获取url配置
     */
    public static void acquireUrlConfigInfo()
    {
        if (!urlConfigAcquiring)
        {
            return;
        }

        urlConfigAcquiring = false;
        
        executor.execute(new UrlConfigTask());
    }
    
    public static void acquireWalletUrlConfigInfo()
    {
        if (!walletConfigAcquiring)
        {
            return;
        }
        
        walletConfigAcquiring = false;
        
        executor.execute(new WalletUrlConfigTask());
    }

    /**
     * IOException (which includes non-200 responses) and a 401 both end as "". TLS setup failures
     * pass on the null from sendGetRequest, and getTsmServerUrlInfo treats both results as empty.
     */
    private static String requestUrlConfig(String urlLine, String tsmSubjectRegex)
    {
        try
        {
            return sendGetRequest(urlLine, tsmSubjectRegex);
        } catch (IOException e)
        {
            e.printStackTrace();
            return "";
        } catch (HttpSender.UnauthorizedException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 字节数组转成大写十六进制字符串
     */
    public static String bytesToHexString(byte[] src)
    {
        // Example: bytes {0x0A, 0xFF} become "a" padded to "0a" and then "ff", giving "0AFF". A
        // null or empty array returns null, not "".
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0)
        {
            return null;
        }
        for (byte element : src)
        {
            // Masking with 0xFF maps negative bytes into 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            int v = element & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }
    /**
     * sendMessage is the full URL. The GET returns the body on 200. It throws
     * UnauthorizedException on 401 and IOException with the first error-body line on any other
     * code. It returns null when the TLS context cannot be built.
     */
    private static String sendGetRequest(String sendMessage, String tsmSubjectRegex) throws IOException, HttpSender.UnauthorizedException
    {
        String reMsg;
        Logger.debug("getUrlResponse sendMessage:" + sendMessage);
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The TsmTrustManager receives the caller's subject regex. The resulting socket
            // factory is installed only on https URLs; plain http opens a default connection.
            sslContext.init(null, new TrustManager[]{new TsmTrustManager(null, tsmSubjectRegex)}, null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            URL url = new URL(sendMessage);
            if ("https".equals(url.getProtocol().toLowerCase()))
            {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setSSLSocketFactory(socketFactory);
                httpURLConnection = conn;
            } else
            {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }

            //设置HTTP方法
            httpURLConnection.setRequestMethod("GET");
            //设置连接超时时间
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setConnectTimeout(60000);
            //设置重定向
            httpURLConnection.setInstanceFollowRedirects(true);
            //不使用缓存
            httpURLConnection.setUseCaches(false);
            //设置通用请求属性
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            //允许读取响应
            httpURLConnection.setDoInput(true);

            //打开连接
            httpURLConnection.connect();

            Logger.debug("GET END");

            int responseCode = httpURLConnection.getResponseCode();

            Logger.error("http status code:" + httpURLConnection.getResponseCode());
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    throw new HttpSender.UnauthorizedException();
                }
                Logger.error("HTTP connection failed:" + responseCode);
                InputStream errorStream = httpURLConnection.getErrorStream();
                BufferedReader sBufferedReader = errorStream != null ? new BufferedReader(new InputStreamReader(errorStream)) : null;
                // Only the first line of the error body goes into the message, or null when the
                // connection has no error stream.
                throw new IOException("Error response code:" + responseCode + "." + (sBufferedReader != null ? sBufferedReader.readLine() : null));
            }

            reMsg = "";
            // On 200 with no input stream, the body stays "".
            inputStream = httpURLConnection.getInputStream();
            if (inputStream != null)
            {
                reMsg = readStream(inputStream);
            }
            Logger.debug("response:" + reMsg);
        } catch (KeyManagementException e)
        {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        } catch (KeyStoreException e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            if (httpURLConnection != null)
            {
                httpURLConnection.disconnect();
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (Exception e)
                {
                }
            }
        }
        return reMsg;
    }

    static void runScaUrlConfigUpdate()
    {
        Logger.error("run acquireScaUrlConfigInfo");

        // The primary URL comes from ScaUrlConfig and the fallback from UPTsmMessageFactory, each
        // with "domain.json" appended.
        String scaServerUrl = getTsmServerUrlInfo(ScaUrlConfig.scaSwitchUrl + "domain.json", UPTsmMessageFactory.getScaServerSwitchUrl() + "domain.json",
                ScaUrlConfig.subjectRegex);

        Logger.error("tsmServerUrl" + scaServerUrl);

        UPTsmServerInfo tsmServerInfo = parseTsmServerInfo(scaServerUrl, "scaUrlConfigs");

        // A response is kept only when it parses, passes the SCA signature check and names an
        // Android subject regex. The raw JSON, not the parsed object, is encrypted and stored, so
        // a failed fetch leaves any earlier copy in place.
        if (tsmServerInfo != null && !TextUtils.isEmpty(tsmServerInfo.getSubjectRegexForAndroid()))
        {

            Logger.error("keepStringValue");
            //备份Tsm信息
            SharedPrefs.putString( mContext, "scaUrlConfigs", UPTsmMessageFactory.encryptTsmDomainInfo(scaServerUrl));
        }
    }
    static void runTsmUrlConfigUpdate(){
        Logger.error("run acquireTsmUrlConfigInfo");

        // Same flow as the SCA update but with "cur_domain.json" and the "tsmUrlConfigs" key,
        // which selects the TSM signature check.
        String tsmServerUrl = getTsmServerUrlInfo(TsmUrlConfig.tsmServerSwitchUrl+"cur_domain.json", UPTsmMessageFactory.getTsmServerSwitchUrl()+"cur_domain.json", TsmUrlConfig.subjectRegex);

        Logger.error("tsmServerUrl" + tsmServerUrl);

        UPTsmServerInfo tsmServerInfo = parseTsmServerInfo(tsmServerUrl, "tsmUrlConfigs");

        if (tsmServerInfo != null && !TextUtils.isEmpty(tsmServerInfo.getSubjectRegexForAndroid()))
        {

            Logger.error("keepStringValue");
            //备份Tsm信息
            SharedPrefs.putString( mContext, "tsmUrlConfigs", UPTsmMessageFactory.encryptTsmDomainInfo(tsmServerUrl));
        }
    }
    /**
     * Keeps only ASCII digits, so a padded value such as "1234567890123F" becomes "1234567890123".
     * A null input throws inside matcher, and the catch returns null.
     */
    public static String extractNum(String src) {
        try {
            String regEx = "[^0-9]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(src);
            return matcher.replaceAll("").trim();
        }catch (Exception e){
            return null;
        }
    }
    static void runWalletUrlConfigUpdate()
    {
        Logger.error("getWalletUrlConfigInfo run");

        // The wallet config is read from "sjson" under both the primary and the fallback wallet
        // switch URLs.
        String walletSwitchUrl = WalletUrlConfig.walletServerSwitchUrl + "sjson";
        String supportedWalletDomain = UPTsmMessageFactory.getWalletServerSwitchUrl() + "sjson";
        String walletServerUrl = getTsmServerUrlInfo(walletSwitchUrl, supportedWalletDomain, WalletUrlConfig.subjectRegex);

        Logger.error("walletServerUrl" + walletServerUrl);

        WalletUrlInfo walletUrlInfo = null;

        try
        {
            Gson gson = new Gson();
            walletUrlInfo = gson.fromJson(walletServerUrl, WalletUrlInfo.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // The response must carry respCode "00" and a params object. params holds the signed
        // domainInfos string, which parseWalletServerInfo verifies and then parses.
        if (walletUrlInfo != null && "00".equals(walletUrlInfo.getRespCode()) && walletUrlInfo.getParams() != null)
        {
            UPTsmWalletUrlParamInfo upTsmWalletUrlInfo = walletUrlInfo.getParams();
            Logger.error("upTsmWalletUrlInfo: " + upTsmWalletUrlInfo.toString());
			
            UPTsmWalletServerInfo tsmServerInfo = parseWalletServerInfo(upTsmWalletUrlInfo);
            // As in the other updates, the whole raw response is stored encrypted, and only when
            // the wallet tables include an Android subject regex.
            if (null != tsmServerInfo && !TextUtils.isEmpty(tsmServerInfo.getWalletSubjectRegexForAndroid()))
            {
                Logger.error("walletKeepStringValue tsmServerInfo: " + tsmServerInfo);
                //备份Tsm信息
                SharedPrefs.putString(mContext, "walletUrlConfigs", UPTsmMessageFactory.encryptTsmDomainInfo(walletServerUrl));
            }
        }
    }
    /**
     * reg is a SimpleDateFormat pattern. Calendar.getInstance() uses the default time zone, so the
     * same millis can format differently on devices set to other zones.
     */
    public static String formatTime(long time, String reg)
    {
        SimpleDateFormat format = new SimpleDateFormat(reg, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return format.format(calendar.getTime());
    }

    public static String getCurrentTime(String reg)
    {
        return formatTime(System.currentTimeMillis(), reg);
    }

    /**
     * Null gives "". Otherwise the result is one "Class(message)" line, then one
     * "class:method(line)" line per stack frame, each ending in a newline.
     */
    public static String getErrorMsgFromException(Throwable e)
    {
        StringBuilder msg = new StringBuilder();
        if (e != null)
        {
            msg.append(e.getClass().getName()).append("(").append(e.getMessage()).append(")\n");
            StackTraceElement[] stes = e.getStackTrace();
            for (StackTraceElement ste : stes)
            {
                msg.append(ste.getClassName()).append(":")
                        .append(ste.getMethodName()).append("(")
                        .append(ste.getLineNumber()).append(")\n");
            }
        }
        return msg.toString();
    }

    /*
     * 格式化金额，保留两位小数，如 10,000.00
     */
    public static String getFormatCurrency(String amount)
    {
        return getFormatCurrency(amount, 1.0D);
    }

    /**
     * Only NumberFormatException maps to "". For example, "abc" gives "", while "12.3" with rate
     * 100 gives "1,230.00".
     */
    public static String getFormatCurrency(String amount, double rate)
    {
        try
        {
            return getFormatCurrency(new BigDecimal(amount), rate);
        } catch (NumberFormatException e)
        {
            return "";
        }
    }

    public static String getFormatCurrency(BigDecimal amount, double rate)
    {
        // new BigDecimal(rate) takes the double's exact binary value. The product goes back to
        // double before NumberFormat rounds it to two places with grouping commas.
        BigDecimal bigCurrCode = amount.multiply(new BigDecimal(rate));
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(bigCurrCode.doubleValue());
    }

    /**
     * digest() completes the hash and resets the MessageDigest, so call this once per message.
     * Output is lowercase hex, two characters per byte; 0x3C, for example, gives "3c".
     */
    public static String getHashString(MessageDigest digest)
    {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest())
        {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString((b >> 0) & 0xf));
        }
        return builder.toString();
    }

    public static String getIPv4Address(Context context)
    {
        if (context == null)
        {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            // On mobile data, the first non-loopback, non-link-local IPv4 address of any interface
            // is returned; other connection types read the Wi-Fi address. The result is "" when
            // there is no active connection, no match or a SocketException.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            {// 当前使用2G/3G/4G网络
                try
                {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements())
                    {
                        Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
                        while (addresses.hasMoreElements())
                        {
                            InetAddress inetAddress = addresses.nextElement();
                            if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet4Address)
                            {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e)
                {
                    e.printStackTrace();
                }
            } else
            {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                {
                    String ipAddress = intToStringIP(wifiInfo.getIpAddress());
                    return ipAddress;
                }
            }
        }
        return "";
    }

    public static String getSha256String(String message)
    {
        // Hashes the message with no salt appended.
        return getStringSHA256WithSalt(message, "");
    }

    /**
     * A null or empty message gives "". Otherwise message plus salt is hashed from its
     * default-charset bytes and returned as 64 uppercase hex characters.
     */
    public static String getStringSHA256WithSalt(String message, String salt)
    {
        String sha256String = "";

        if (!TextUtils.isEmpty(message))
        {
            message += salt;
            try
            {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(message.getBytes());
                sha256String = bytesToHexString(digest.digest());
            } catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
        }

        return sha256String;
    }

    /**
     * The fallback is tried only when the first result is null or empty. Its result is returned as
     * is, so callers may still get null or "".
     */
    public static String getTsmServerUrlInfo(String url, String defaultUrl, String tsmSubjectRegex)
    {
        Logger.error("getTsmServerUrlInfo");

        String result = requestUrlConfig(url, tsmSubjectRegex);

        if (TextUtils.isEmpty(result))
        {
            Logger.error("getTsmServerUrlInfo: default");
            result = requestUrlConfig(defaultUrl, tsmSubjectRegex);
        }

        return result;
    }

    /**
     * Returns "" for a null context, an empty name or a package that is not found; otherwise
     * returns its versionName.
     */
    public static String getVersionNameForPackage(Context context, String packageName)
    {
        if (context == null || TextUtils.isEmpty(packageName))
        {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try
        {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pi == null)
        {
            return "";
        }
        return pi.versionName;
    }

    /**
     * Side effect: stores the application context in mContext, which the SharedPrefs calls in this
     * class rely on. workpath 1 (PATH_DATA) gives the data directory plus "/data/<package>/"; any
     * other value gives external storage plus "/Android/data/<package>/".
     */
    public static String getWorkFolder(Context context, int workpath)
    {
        mContext = context.getApplicationContext();

        return (1 == workpath ? Environment.getDataDirectory() + "/data/" : Environment.getExternalStorageDirectory() + "/Android/data/") + context.getPackageName() + "/";
    }

    public static String intToStringIP(int ipAddress)
    {
        return (ipAddress & 0xff) + "."
                + ((ipAddress >> 8) & 0xff) + "."
                + ((ipAddress >> 16) & 0xff) + "."
                + ((ipAddress >> 24) & 0xff);
    }

    public static boolean isAppInstalled(Context context, String packageName)
    {
        if (context == null || TextUtils.isEmpty(packageName))
        {
            return false;
        }

        try
        {
            // The package counts as installed when getPackageInfo finds it; only
            // NameNotFoundException maps to false.
            PackageManager manager = context.getPackageManager();

            manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    // 将IPv4地址类型站位12位长度的数字
    public static String replaceIPv4To12Number(String ipAddress)
    {
        if (TextUtils.isEmpty(ipAddress))
        {
            return "";
        }

        String[] parts = ipAddress.split("\\.");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i++)
        {
            StringBuilder sb = new StringBuilder(parts[i]);
            while (sb.length() < 3)
            {
                sb.insert(0, "0");
            }
            result.append(sb);
        }

        return result.toString();
    }

    public static <T> String toJson(T src)
    {
        return new Gson().toJson(src);
    }

    /**
     * 获取已经保存的本地的tsm
     */
    public static UPTsmServerInfo tsmServerInfo(String tsmServerConfigKey)
    {
        // Decrypts the copy stored under the same key and runs the signature check again, chosen
        // by that key. Returns null when the check or the parsing fails.
        String decryptTsmUrlInfo = getDecryptedTsmUrlInfo(tsmServerConfigKey);

       return parseTsmServerInfo(decryptTsmUrlInfo, tsmServerConfigKey);
    }

    /**
     * Wallet获取已经保存的本地的tsm
    */
    public static UPTsmWalletServerInfo walletServerInfo()
    {
        String decryptWalletUrlInfo = getDecryptedTsmUrlInfo("walletUrlConfigs");

        Gson gson = new Gson();
        WalletUrlInfo walletUrlInfo = null;
        try
        {
            walletUrlInfo = gson.fromJson(decryptWalletUrlInfo, WalletUrlInfo.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // A null params object or a failed signature inside parseWalletServerInfo also gives null.
        return walletUrlInfo != null? parseWalletServerInfo(walletUrlInfo.getParams()):null;
    }
}
