/*
 * Static helpers for an Android payment module: resource and number lookups that fall back to
 * defaults, identifying the calling app, hashing a package's signing certificate, normalizing URLs
 * and locales, hex and CRC-64 encoding, and looking up bank icons. Loading the class builds the
 * 256-entry table that crc64Hex reads, while the nested registry fills its icon map only when
 * getInstance first creates it. getReferrer starts from getCallingPackageName, getSignatureSha256
 * goes through getSignatureHash, which formats via bytesToColonHex, and joinUrl depends on
 * isHttpUrl. Most methods catch exceptions and return a fixed fallback such as white, 0, "" or
 * null instead of throwing.
 */
package com.unionpay.mobile.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.mobile.pay.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Shared by getCurrentTime; the pattern always gives a 14-digit year-to-second string in the
     * default time zone with no separators.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Filled once by the static block below; entry i holds the result of running the eight bit
     * steps on byte value i, so crc64Hex can advance a whole byte with one lookup.
     */
    public static long crcTable[] = new long[256];
    /**
     * Read by mapBankCode; it is filled by the anonymous subclass's instance initializer when the
     * class loads, and codes without an entry pass through unchanged.
     */
    public static HashMap<String, String> bankCodeMap = new HashMap<String, String>() {
        {
            put("02", "10");
            put("04", "22");
        }
    };

    // CRC-64 查找表
    static {
        // Each entry starts from its byte value and runs eight rounds: when the low bit is set the
        // value is shifted right and XORed with the fixed constant, otherwise it is only shifted.
        int i, j;
        long crc;
        for (i = 0; i < 256; i++) {
            crc = i;
            for (j = 0; j < 8; j++)
                crc = (crc & 1) != 0 ?
                        (crc >> 1) ^ -7661587058870466123L : crc >> 1;
            crcTable[i] = crc;
        }
    }

    /**
     * Returns Color.WHITE when context is null, it has no resources, or the lookup throws (for
     * example on an unknown id), so callers always get a usable color.
     */
    public static int getColor(Context context, int color) {
        int intColor = Color.WHITE;
        try {
            Resources resources = null;
            if (context != null) {
                resources = context.getResources();
            }
            if (resources != null) {
                intColor = resources.getColor(color);
            }
        } catch (Exception e) {
        }

        return intColor;
    }

    /**
     * Integer.valueOf throws on null, empty, non-numeric or out-of-int-range text, and every such
     * case yields defaultValue; for example ("12a", 5) returns 5 while ("-7", 5) returns -7.
     */
    public static int parseIntOrDefault(String intStr, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.valueOf(intStr, 10);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCurrentTime() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Tries up to three sources, each only while referrer is still empty: the calling package,
     * then on API 22 and later the Activity field mReferrer read by reflection, then
     * Activity.getReferrer(). Below API 22 only the calling package is used, so the result may be
     * "" or null.
     */
    public static String getReferrer(Context context) {
        String referrer = AppUtils.getCallingPackageName(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (TextUtils.isEmpty(referrer)) {
                try {
                    // The field is declared on Activity, so this reads it from any Activity
                    // subclass; for other contexts get throws, the exception is printed, and
                    // referrer stays as it was.
                    Field mReferrer = Class.forName("android.app.Activity").getDeclaredField("mReferrer");
                    mReferrer.setAccessible(true);
                    referrer = (String) mReferrer.get(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (TextUtils.isEmpty(referrer) && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Removing both referrer extras makes getReferrer skip values put into the
                    // launching intent and fall back to the referrer the system recorded; this
                    // also changes the activity's intent for later readers.
                    activity.getIntent().removeExtra(Intent.EXTRA_REFERRER);
                    activity.getIntent().removeExtra(Intent.EXTRA_REFERRER_NAME);
                    if (activity.getReferrer() != null) {
                        referrer = activity.getReferrer().toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return referrer;
    }


    /**
     * Hashes the encoded form of the package's first signing certificate with the named
     * MessageDigest algorithm and returns uppercase hex with no separators. Data flows from
     * signature bytes to an X.509 certificate, then a digest, then bytesToColonHex, then colon
     * stripping. The result is null when the package is not found, no X.509 certificate can be
     * parsed, or the algorithm is unknown.
     */
    public static String getSignatureHash(Context context, String packageName,
                                          String alg) {
        String hash = null;
        Certificate cert = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfoArray = null, packageInfo = null;

        try {
            packageInfoArray = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfoArray = null;
        }
        if (packageInfoArray != null) {
            packageInfo = packageInfoArray;
            // Only the first entry of the signatures array is hashed; any further signers are
            // ignored.
            byte[] signatureBytes = packageInfo.signatures[0].toByteArray();

            InputStream certStream = new ByteArrayInputStream(signatureBytes);
            CertificateFactory certFactory = null;
            try {
                certFactory = CertificateFactory.getInstance("X509");
            } catch (CertificateException e) {
                e.printStackTrace();
                certFactory = null;
            }
            if (certFactory != null) {
                try {
                    cert = certFactory.generateCertificate(certStream);
                } catch (CertificateException e) {
                    e.printStackTrace();
                    cert = null;
                }
            }

            X509Certificate x509cert = null;
            // A failed or non-X.509 parse leaves x509cert null, so the digest step below is
            // skipped and hash stays null.
            if (cert instanceof X509Certificate)
                x509cert = (X509Certificate) cert;
            try {
                MessageDigest md = MessageDigest.getInstance(
                        alg);
                if (x509cert != null)
                    hash = bytesToColonHex(md.digest(x509cert.getEncoded()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            // bytesToColonHex separates bytes with colons, so removing them here turns "AB:0F"
            // into "AB0F".
            if (hash != null)
                hash = hash.replaceAll(":", "");
        }
        return hash;
    }

    /**
     * Removes every double quote, colon, comma, square bracket and curly brace, then trims the
     * ends; for example ' {"a":[1,2]} ' becomes "a12". Null input returns "".
     */
    public static String sanitize(String input) {
        String seps = "[\":,\\[\\]{}]";

        String output = "";
        if (input != null) {
            try {
                Pattern pattern = Pattern.compile(seps);
                Matcher m = pattern.matcher(input);
                output = m.replaceAll("");
                output = output.trim();
            } catch (Exception e) {
            }
        }

        return output;
    }

    /**
     * An absolute http or https url2 replaces url1 entirely. Otherwise the two parts are
     * concatenated as they are, with no slash added and null parts skipped, so ("base/", "pay")
     * gives "base/pay" and two nulls give "".
     */
    public static String joinUrl(String url1, String url2) {
        String url = null;
        if (isHttpUrl(url2)) {
            url = url2;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            if (url1 != null) {
                stringBuffer.append(url1);
            }
            if (url2 != null) {
                stringBuffer.append(url2);
            }
            url = stringBuffer.toString();
        }

        return url;
    }

    /**
     * Reduces the device locale to one of three values. Any locale starting with "en" becomes
     * "en_US", one starting with "ru" becomes "ru_RU" only if allowRussian is true, and everything
     * else becomes "zh_CN", including a failed lookup that leaves "". On API 24 and later the
     * first entry of the default LocaleList is used.
     */
    public static String getLocaleString(boolean allowRussian) {
        String locale = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0).toString();
            } else {
                locale = Locale.getDefault().toString();
            }
        } catch (Exception e) {
            locale = "";
        }

        if (locale.startsWith("en")) {
            locale = "en_US";
        } else {
            // 俄语仅在允许时使用，其他都用中文
            if (locale.startsWith("ru") && allowRussian) {
                locale = "ru_RU";
            } else {
                locale = "zh_CN";
            }
        }
        return locale;
    }

    /**
     * Null or empty names return false without a query; getPackageInfo throws
     * NameNotFoundException for unknown packages, and any exception counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes the string's bytes in the platform default charset and writes two uppercase hex digits
     * per byte, high nibble first, so "A" (0x41) gives "41" and "Az" gives "417A". Masking with
     * 0xf0 before shifting keeps the index in 0..15 even for negative bytes. encStr must be
     * non-null.
     */
    public static String encodeHexUpper(String encStr) {
        String ALPHABET = "0123456789ABCDEF";
        char hex[] = ALPHABET.toCharArray();
        StringBuilder sb = new StringBuilder("");
        for (byte b : encStr.getBytes()) {
            // 取出这个字节的高4位，得到一个0~15之间的数据，通过hex[]，得到16进制数
            sb.append(hex[(b & 0xf0) >> 4]);
            // 与0x0f与运算取低4位，得到一个0~15之间的数据，通过hex[]，得到16进制数
            sb.append(hex[b & 0x0f]);
        }
        return sb.toString().trim();
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels; 0 is returned for a null context
     * or a failed lookup.
     */
    public static int getDimensionSafe(Context context, int dimension) {
        int intDimension = 0;
        try {
            Resources resources = null;
            if (context != null) {
                resources = context.getResources();
            }
            if (resources != null) {
                intDimension = resources.getDimensionPixelSize(dimension);
            }
        } catch (Exception e) {
        }

        return intDimension;
    }

    /**
     * 返回调用方包名与应用名（以";"分隔）的Base64编码
     */
    public static String getCallingAppInfo(Context context) {
        // getCallingActivity() is non-null only for an Activity started for a result; otherwise
        // the NullPointerException is caught and "" is returned. For package "a.b" with label "X",
        // the result is the Base64 of "a.b;X" on a single line because of NO_WRAP. A label that is
        // not a String throws a ClassCastException, which is also caught.
        String info = "";
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                String packageName = activity.getCallingActivity().getPackageName();
                PackageManager pm = activity.getPackageManager();
                String label = (String) pm.getApplicationLabel(pm.getPackageInfo(packageName, 0).applicationInfo);
                info = Base64.encodeToString((packageName + ";" + label).getBytes(), Base64.NO_WRAP);
            } catch (Exception e) {
            }
        }
        return info;
    }

    /**
     * Null, empty, unparsable and overflowing input all give 0, so 0 cannot be told apart from a
     * real "0"; for example "2147483648" exceeds int and returns 0.
     */
    public static int toIntOrZero(String intStr) {
        int intValue = 0;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                intValue = Integer.parseInt(intStr);
            } catch (Exception e) {

            }
        }
        return intValue;
    }

    /**
     * Same rules as toIntOrZero but with long range; "9223372036854775808" overflows and returns
     * 0.
     */
    public static long toLongOrZero(String longStr) {
        long longValue = 0L;
        if (!TextUtils.isEmpty(longStr)) {
            try {
                longValue = Long.parseLong(longStr);
            } catch (Exception e) {

            }
        }
        return longValue;
    }

    public static boolean isHttpUrl(String url) {
        boolean isHttp = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("HTTP://")
                    || url.startsWith("HTTPS://")) {
                isHttp = true;
            }
        }
        return isHttp;
    }

    /**
     * Integer.toHexString sign-extends negative bytes to eight digits, so only the last two are
     * kept, and single digits get a leading zero. For example {0x0A, (byte) 0xF3} gives "a" then
     * "0A", and "fffffff3" then "F3", joined as "0A:F3". An empty array returns "".
     */
    public static String bytesToColonHex(byte[] bytes) {
        StringBuilder str = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            String pre = Integer.toHexString(bytes[i]);
            int len = pre.length();
            if (len == 1)
                pre = "0" + pre;
            if (len > 2)
                pre = pre.substring(len - 2, len);
            str.append(pre.toUpperCase());
            if (i < bytes.length - 1)
                str.append(':');
        }
        return str.toString();
    }

    /**
     * Returns "" for a context that is not an Activity; for an Activity, getCallingPackage returns
     * null unless it was started for a result.
     */
    public static String getCallingPackageName(Context context) {
        String packageName = "";
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                packageName = activity.getCallingPackage();
            } catch (Exception e) {

            }
        }
        return packageName;
    }

    /**
     * Only NameNotFoundException is caught, which gives ""; a found package may still report a
     * null versionName.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "";
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return versionName;
    }

    /**
     * Returns null for a null context or a failed lookup; ViewHelper.tintBitmapDrawable passes
     * this result on when it cannot tint.
     */
    public static Drawable getDrawableSafe(Context context, int id) {
        Drawable drawable = null;
        try {
            Resources resources = null;
            if (context != null) {
                resources = context.getResources();
            }
            if (resources != null) {
                drawable = resources.getDrawable(id);
            }
        } catch (Exception e) {
        }

        return drawable;
    }

    /**
     * Returns this app's own package name, unlike getCallingPackageName, or null for a null
     * context.
     */
    public static String getPackageName2(Context context) {
        String packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * Builds bankDir + "/ic_bank_" + issuerCode + ".png" and leaves null parts empty, so ("icons",
     * "01020000") gives "icons/ic_bank_01020000.png" and (null, null) gives "/ic_bank_.png".
     */
    public static String getBankIconPath(String bankDir, String issuerCode) {
        StringBuffer sb = new StringBuffer();
        if (bankDir != null) {
            sb.append(bankDir);
        }
        sb.append("/ic_bank_");
        if (issuerCode != null) {
            sb.append(issuerCode);
        }
        sb.append(".png");
        return sb.toString();
    }

    /**
     * @param issuerCode
     * @return 银行图标资源ID
     */
    public static int getBankIconResId(String issuerCode) {
        // Null, empty and unregistered codes all fall back to the ic_bank_00000000 drawable.
        if (issuerCode == null || issuerCode.isEmpty()) {
            return R.drawable.ic_bank_00000000;
        }
        String bankCode = "ic_bank_" + issuerCode;
        // The instance must exist before the lookup, because the static map only gains entries in
        // the registry's constructor.
        BankIconRegistry instance = BankIconRegistry.getInstance();
        Integer bankIconId = instance.iconResIds.get(bankCode);
        if (null != bankIconId) {
            return bankIconId;
        } else {
            return R.drawable.ic_bank_00000000;
        }
    }

    /**
     * Passes "SHA256" to getSignatureHash; on success the result is 64 uppercase hex characters,
     * otherwise null.
     */
    public static String getSignatureSha256(Context context, String packageName) {
        return getSignatureHash(context, packageName, "SHA256");
    }

    /**
     * 计算字符串的CRC-64值，以16进制返回；空串返回"0"
     */
    public static String crc64Hex(String input) {
        long crc;
        if (input != null && input.length() != 0) {
            // 每个字符按低字节、高字节顺序展开
            byte[] bytes = new byte[input.length() * 2];
            int pos = 0;
            for (char ch : input.toCharArray()) {
                bytes[pos++] = (byte) (ch & 0xff);
                bytes[pos++] = (byte) (ch >> 8);
            }
            // The register starts with all bits set, and each byte indexes the table with (low
            // byte of crc XOR byte), then XORs that entry into crc shifted right by 8; no final
            // XOR is applied.
            crc = -1L;
            for (byte b : bytes) {
                crc = (crc >> 8) ^ crcTable[(b ^ (int) crc) & 0xff];
            }
        } else {
            crc = 0L;
        }
        // Long.toHexString prints the value as unsigned lowercase hex without leading zeros, so
        // the length varies up to 16 characters.
        return Long.toHexString(crc);
    }

    /**
     * A code is replaced only when the map holds a non-empty value for it: "02" returns "10", an
     * unlisted "03" returns "03", and null returns null.
     */
    public static String mapBankCode(String bankCode) {
        if (!TextUtils.isEmpty(bankCodeMap.get(bankCode))) {
            return bankCodeMap.get(bankCode);
        }
        return bankCode;
    }

    /**
     * Maps icon resource names to drawable ids, and several names share one image; for example
     * ic_bank_03190002 and ic_bank_03190003 both use ic_bank_03190001. The map is static but
     * filled in the constructor, so it stays empty until an instance exists, and each new instance
     * puts the same entries again.
     */
    public static class BankIconRegistry {
        public static BankIconRegistry instance = null;
        public static HashMap<String, Integer> iconResIds = new HashMap<>();

        public BankIconRegistry() {
            iconResIds.put("ic_bank_00000000", R.drawable.ic_bank_00000000);
            iconResIds.put("ic_bank_01009999", R.drawable.ic_bank_01009999);
            iconResIds.put("ic_bank_01020000", R.drawable.ic_bank_01020000);
            iconResIds.put("ic_bank_01030000", R.drawable.ic_bank_01030000);
            iconResIds.put("ic_bank_01040000", R.drawable.ic_bank_01040000);
            iconResIds.put("ic_bank_01050000", R.drawable.ic_bank_01050000);
            iconResIds.put("ic_bank_03010000", R.drawable.ic_bank_03010000);
            iconResIds.put("ic_bank_03020000", R.drawable.ic_bank_03020000);
            iconResIds.put("ic_bank_03030000", R.drawable.ic_bank_03030000);
            iconResIds.put("ic_bank_03040000", R.drawable.ic_bank_03040000);
            iconResIds.put("ic_bank_03040001", R.drawable.ic_bank_03040000);
            iconResIds.put("ic_bank_03050000", R.drawable.ic_bank_03050000);
            iconResIds.put("ic_bank_03060000", R.drawable.ic_bank_03060000);
            iconResIds.put("ic_bank_03070000", R.drawable.ic_bank_03070000);
            iconResIds.put("ic_bank_03080000", R.drawable.ic_bank_03080000);
            iconResIds.put("ic_bank_03090000", R.drawable.ic_bank_03090000);
            iconResIds.put("ic_bank_03100000", R.drawable.ic_bank_03100000);
            iconResIds.put("ic_bank_03110000", R.drawable.ic_bank_03110000);
            iconResIds.put("ic_bank_03170000", R.drawable.ic_bank_03170000);
            iconResIds.put("ic_bank_03190001", R.drawable.ic_bank_03190001);
            iconResIds.put("ic_bank_03190002", R.drawable.ic_bank_03190001);
            iconResIds.put("ic_bank_03190003", R.drawable.ic_bank_03190001);
            iconResIds.put("ic_bank_04010000", R.drawable.ic_bank_04010000);
            iconResIds.put("ic_bank_04012900", R.drawable.ic_bank_04010000);
            iconResIds.put("ic_bank_04012902", R.drawable.ic_bank_04010000);
            iconResIds.put("ic_bank_04031000", R.drawable.ic_bank_04031000);
            iconResIds.put("ic_bank_04080000", R.drawable.ic_bank_04080000);
            iconResIds.put("ic_bank_04094510", R.drawable.ic_bank_04094510);
            iconResIds.put("ic_bank_04105840", R.drawable.ic_bank_04105840);
            iconResIds.put("ic_bank_04123330", R.drawable.ic_bank_04123330);
            iconResIds.put("ic_bank_04135810", R.drawable.ic_bank_04135810);
            iconResIds.put("ic_bank_04145210", R.drawable.ic_bank_04145210);
            iconResIds.put("ic_bank_04170000", R.drawable.ic_bank_04170000);
            iconResIds.put("ic_bank_04172210", R.drawable.ic_bank_04170000);
            iconResIds.put("ic_bank_04202220", R.drawable.ic_bank_04202220);
            iconResIds.put("ic_bank_04221210", R.drawable.ic_bank_04221210);
            iconResIds.put("ic_bank_04233310", R.drawable.ic_bank_04233310);
            iconResIds.put("ic_bank_04243010", R.drawable.ic_bank_04243010);
            iconResIds.put("ic_bank_04256020", R.drawable.ic_bank_04256020);
            iconResIds.put("ic_bank_04278810", R.drawable.ic_bank_04278810);
            iconResIds.put("ic_bank_04283370", R.drawable.ic_bank_04283370);
            iconResIds.put("ic_bank_04283379", R.drawable.ic_bank_04283370);
            iconResIds.put("ic_bank_04296510", R.drawable.ic_bank_04296510);
            iconResIds.put("ic_bank_04341100", R.drawable.ic_bank_04341100);
            iconResIds.put("ic_bank_04360010", R.drawable.ic_bank_04360010);
            iconResIds.put("ic_bank_04403600", R.drawable.ic_bank_04403600);
            iconResIds.put("ic_bank_04544240", R.drawable.ic_bank_04544240);
            iconResIds.put("ic_bank_04588510", R.drawable.ic_bank_04588510);
            iconResIds.put("ic_bank_04593450", R.drawable.ic_bank_04593450);
            iconResIds.put("ic_bank_04634280", R.drawable.ic_bank_04634280);
            iconResIds.put("ic_bank_04652280", R.drawable.ic_bank_04652280);
            iconResIds.put("ic_bank_04703350", R.drawable.ic_bank_04703350);
            iconResIds.put("ic_bank_04741910", R.drawable.ic_bank_04741910);
            iconResIds.put("ic_bank_04791920", R.drawable.ic_bank_04791920);
            iconResIds.put("ic_bank_04791921", R.drawable.ic_bank_04791920);
            iconResIds.put("ic_bank_05083000", R.drawable.ic_bank_05083000);
            iconResIds.put("ic_bank_05213000", R.drawable.ic_bank_05083000);
            iconResIds.put("ic_bank_05253450", R.drawable.ic_bank_05253450);
            iconResIds.put("ic_bank_05303387", R.drawable.ic_bank_05303387);
            iconResIds.put("ic_bank_05541310", R.drawable.ic_bank_05541310);
            iconResIds.put("ic_bank_05591750", R.drawable.ic_bank_05591750);
            iconResIds.put("ic_bank_05675060", R.drawable.ic_bank_05675060);
            iconResIds.put("ic_bank_14012900", R.drawable.ic_bank_14012900);
            iconResIds.put("ic_bank_14136900", R.drawable.ic_bank_14136900);
            iconResIds.put("ic_bank_14203320", R.drawable.ic_bank_14203320);
            iconResIds.put("ic_bank_14226510", R.drawable.ic_bank_14226510);
            iconResIds.put("ic_bank_14303050", R.drawable.ic_bank_14303050);
            iconResIds.put("ic_bank_14427900", R.drawable.ic_bank_14427900);
            iconResIds.put("ic_bank_14498501", R.drawable.ic_bank_14498501);
            iconResIds.put("ic_bank_14551600", R.drawable.ic_bank_14551600);
            iconResIds.put("ic_bank_15136900", R.drawable.ic_bank_15136900);
            iconResIds.put("ic_bank_25280344", R.drawable.ic_bank_25280344);
            iconResIds.put("ic_bank_63030000", R.drawable.ic_bank_63030000);
            iconResIds.put("ic_bank_63200000", R.drawable.ic_bank_63200000);
            iconResIds.put("ic_bank_63320000", R.drawable.ic_bank_63320000);
            iconResIds.put("ic_bank_64031000", R.drawable.ic_bank_64031000);
            iconResIds.put("ic_bank_64083300", R.drawable.ic_bank_64083300);
            iconResIds.put("ic_bank_64094510", R.drawable.ic_bank_64094510);
            iconResIds.put("ic_bank_64135810", R.drawable.ic_bank_64135810);
            iconResIds.put("ic_bank_64221210", R.drawable.ic_bank_64221210);
            iconResIds.put("ic_bank_64233311", R.drawable.ic_bank_64233311);
            iconResIds.put("ic_bank_64403600", R.drawable.ic_bank_64403600);
            iconResIds.put("ic_bank_64416910", R.drawable.ic_bank_64416910);
            iconResIds.put("ic_bank_64422610", R.drawable.ic_bank_64422610);
            iconResIds.put("ic_bank_64504520", R.drawable.ic_bank_64504520);
            iconResIds.put("ic_bank_64544240", R.drawable.ic_bank_64544240);
            iconResIds.put("ic_bank_64588510", R.drawable.ic_bank_64588510);
            iconResIds.put("ic_bank_64634280", R.drawable.ic_bank_64634280);
            iconResIds.put("ic_bank_64733450", R.drawable.ic_bank_64733450);
            iconResIds.put("ic_bank_64741910", R.drawable.ic_bank_64741910);
            iconResIds.put("ic_bank_64895919", R.drawable.ic_bank_64895919);
            iconResIds.put("ic_bank_65012900", R.drawable.ic_bank_65012900);
            iconResIds.put("ic_bank_65055810", R.drawable.ic_bank_65055810);
            iconResIds.put("ic_bank_65226510", R.drawable.ic_bank_65226510);
            iconResIds.put("ic_bank_65264330", R.drawable.ic_bank_65264330);
            iconResIds.put("ic_bank_65341770", R.drawable.ic_bank_65341770);
            iconResIds.put("ic_bank_65705500", R.drawable.ic_bank_65705500);
        }

        /**
         * Synchronized so that concurrent first calls through getInstance create only one
         * instance.
         */
        public static synchronized BankIconRegistry getInstance() {
            if (instance == null) {
                instance = new BankIconRegistry();
            }
            return instance;
        }
    }
}
