/*
 * Collects phone identifiers for up to two SIM slots, choosing the source by Android API level and
 * filling an empty first slot with a default device id. getDeviceIds joins the four values from
 * getSlotIds with the two from getSubscriberIds. getSlotIds and getImeiMode use getPhoneCount2 or
 * getImeiMode to decide between one and two slots, then read DeviceInfoManager, a hidden
 * TelephonyManager overload through Reflection, or the probe classes. Without READ_PHONE_STATE,
 * getSlotIds and getSubscriberIds return empty strings and getImeiMode returns 1. Errors are
 * caught and turned into empty, null or default values.
 */
package com.baidu.haotian.phone;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.haotian.device3.DeviceInfoManager;
import com.baidu.haotian.ops.Reflection;

import java.lang.reflect.Method;

public class PhoneIdentifiers {

    /**
     * These fields cache getImeiReflect's results: once either is non-empty, later calls return
     * them without probing again. getSlotIds declares locals with the same names, not these
     * fields.
     */
    public static String imei1 = null;
    public static String imei2 = null;

    public static synchronized String[] getDeviceIds(Context mContext) {
        // In the result, entries 0 to 3 are the four getSlotIds values and entries 4 and 5 come
        // from getSubscriberIds. If anything throws before the copy below, all six entries stay
        // null.
        String[] data = new String[6]; // 最终返回结果用这个数组带回
        try {
            String[] iccidArray = getSlotIds(mContext);
            String[] imsiArray = getSubscriberIds(mContext);

            // Null entries are normalized to empty strings, so on the success path callers see no
            // nulls.
            if (TextUtils.isEmpty(iccidArray[0])) {
                iccidArray[0] = "";
            }
            if (TextUtils.isEmpty(iccidArray[1])) {
                iccidArray[1] = "";
            }
            if (TextUtils.isEmpty(iccidArray[2])) {
                iccidArray[2] = "";
            }
            if (TextUtils.isEmpty(iccidArray[3])) {
                iccidArray[3] = "";
            }
            if (TextUtils.isEmpty(imsiArray[0])) {
                imsiArray[0] = "";
            }
            if (TextUtils.isEmpty(imsiArray[1])) {
                imsiArray[1] = "";
            }

            data[0] = iccidArray[0];
            data[1] = iccidArray[1];
            data[2] = iccidArray[2];
            data[3] = iccidArray[3];
            data[4] = imsiArray[0];
            data[5] = imsiArray[1];
        } catch (Throwable e) {
        }
        return data;
    }

    /**
     * 返回手机卡数量
     */
    public static synchronized int getImeiMode(Context context) {
        // mode starts at 2 so that the pre-API-23 branch can return 2 when both reflective IMEIs
        // are present. slotMode is the value the catch block falls back to.
        int mode = 2;
        int slotMode = 1;
        try {
            int p = context.checkPermission(android.Manifest.permission.READ_PHONE_STATE, Process
                    .myPid(), Process.myUid());
            // -1 is PERMISSION_DENIED, and without the permission one card is assumed.
            if (p == -1) {
                return 1;
            }
            if (android.os.Build.VERSION.SDK_INT > 22) {
                mode = getPhoneCount2(context);
            } else {
                // Below API 23, two non-empty per-slot device ids mean two slots. Otherwise the
                // cached or probed IMEI pair decides: for example, ["a","b"] returns 2 and
                // ["a",""] returns 1.
                String[] iccidArray = getSlotIdsReflect(context);
                if (!TextUtils.isEmpty(iccidArray[0]) && !TextUtils.isEmpty(iccidArray[1])) {
                    slotMode = 2;
                } else {
                    slotMode = 1;
                }
                if (slotMode < 2) {
                    String[] imei = getImeiReflect(context);
                    if (!TextUtils.isEmpty(imei[0]) && !TextUtils.isEmpty(imei[1])) {
                        return mode;
                    }
                    mode = 1;
                } else {
                    mode = slotMode;
                }
            }
        } catch (Throwable e) {
            mode = slotMode;
        }
        return mode;
    }

    /**
     * Returns four strings, which are two per-slot ids followed by two more ids; the sources
     * depend on API level. Each branch fills the locals, and the tail then patches empty values.
     */
    public static String[] getSlotIds(Context mContext) {
        String imei1 = "";
        String imei2 = "";
        String iccid1 = "";
        String iccid2 = "";
        try {
            int p = mContext.checkPermission(android.Manifest.permission.READ_PHONE_STATE, Process
                    .myPid(), Process.myUid());
            // When the permission is denied, this returns four empty strings.
            if (p == -1) {
                return new String[]{"", "", "", ""};
            }
            // On API 26 and above, the IMEIs come from DeviceInfoManager, and with more than one
            // slot the last two entries come from getImsiSlots.
            if (Build.VERSION.SDK_INT > 25) {
                int simNum = getPhoneCount2(mContext);
                if (simNum > 1) {
                    String[] imeis = new String[2];
                    try {

                        // If getImei(0) throws, neither entry is set, so both stay null until the
                        // tail patches the first.
                        imeis[0] = DeviceInfoManager.getInstance(mContext).getImei(0);
                        imeis[1] = DeviceInfoManager.getInstance(mContext).getImei(1);
                    } catch (Throwable e) {
                    }

                    String[] iccids = getImsiSlots(mContext);

                    imei1 = imeis[0];
                    imei2 = imeis[1];
                    iccid1 = iccids[0];
                    iccid2 = iccids[1];
                } else {
                    try {
                        imei1 = DeviceInfoManager.getInstance(mContext).getImei(0);
                        // With a single slot, this falls back to slot 1 when slot 0 yields an
                        // empty value.
                        if (TextUtils.isEmpty(imei1)) {
                            imei1 = DeviceInfoManager.getInstance(mContext).getImei(1);
                        }
                    } catch (Throwable e) {
                    }

                    imei2 = "";
                    iccid1 = getDefaultId(mContext);
                    iccid2 = "";
                }
            } else if (Build.VERSION.SDK_INT > 22) {
                int simNum = getPhoneCount2(mContext);
                if (simNum > 1) {
                    String[] iccids = getImsiSlots(mContext);

                    imei1 = iccids[0];
                    imei2 = iccids[1];

                    iccid1 = iccids[0];
                    iccid2 = iccids[1];
                } else {
                    iccid1 = getDefaultId(mContext);
                    imei1 = iccid1;
                }

            } else if (Build.VERSION.SDK_INT > 20) {
                int simNum = getImeiMode(mContext);

                if (simNum > 1) {
                    String[] imeis = getSlotIdsReflect(mContext);

                    imei1 = imeis[0];
                    imei2 = imeis[1];

                    iccid1 = imeis[0];
                    iccid2 = imeis[1];

                } else {
                    iccid1 = getDefaultId(mContext);
                    imei1 = iccid1;
                }
            } else {
                String[] imeis = getImeiReflect(mContext);
                imei1 = imeis[0];
                imei2 = imeis[1];
                iccid1 = imeis[0];
                iccid2 = imeis[1];

            }
        } catch (Throwable e) {
            // On an exception, only the first value gathered so far is kept; the other three are
            // returned empty.
            return new String[]{imei1, "", "", ""};
        }
        // An empty first or third entry is replaced with the default device id. The second and
        // fourth entries are left as they are and may be null.
        try {
            if (TextUtils.isEmpty(imei1)) {
                imei1 = getDefaultId(mContext);
            }
            if (TextUtils.isEmpty(iccid1)) {
                iccid1 = getDefaultId(mContext);
            }
        } catch (Throwable e) {
        }
        return new String[]{imei1, imei2, iccid1, iccid2};
    }


    /**
     * Returns one getMeid value per slot on API 26 and above. On older API levels, or without the
     * permission, both entries stay empty.
     */
    public static String[] getSubscriberIds(Context mContext) {
        String[] imsis = new String[2];
        imsis[0] = "";
        imsis[1] = "";
        try {
            int p = mContext.checkPermission(android.Manifest.permission.READ_PHONE_STATE, Process
                    .myPid(), Process.myUid());
            if (p == -1) {
                return imsis;
            }
            if (Build.VERSION.SDK_INT > 25) {
                int simNum = getPhoneCount2(mContext);
                if (simNum > 1) {
                    // In the two-slot path, a throwing call leaves nulls in this fresh array,
                    // because the outer catch returns it unchanged.
                    imsis = new String[2];
                    imsis[0] = DeviceInfoManager.getInstance(mContext).getMeid(0);
                    imsis[1] = DeviceInfoManager.getInstance(mContext).getMeid(1);
                } else {
                    try {
                        imsis[0] = DeviceInfoManager.getInstance(mContext).getMeid(0);
                        if (TextUtils.isEmpty(imsis[0])) {
                            imsis[0] = DeviceInfoManager.getInstance(mContext).getMeid(1);
                        }
                    } catch (Throwable e) {
                        imsis[0] = "";
                    }
                    imsis[1] = "";
                }
            }
        } catch (Throwable e) {
        }
        return imsis;
    }


    /**
     * Always returns at least 1. API 23 and above use getPhoneCount, API 22 counts active
     * subscriptions, and lower levels keep 1. A zero count or an error also gives 1.
     */
    public static int getPhoneCount2(Context context) {
        int phoneCount = 1;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                phoneCount = ((TelephonyManager) context.getSystemService
                        (Context.TELEPHONY_SERVICE)).getPhoneCount();
            } else if (Build.VERSION.SDK_INT >= 22) {
                phoneCount = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
            }

            if (phoneCount == 0) {
                phoneCount = 1;
            }
        } catch (Throwable e) {
        }
        return phoneCount;
    }


    /**
     * Runs only while both cached fields are empty. It reads the default device id into imei1,
     * then invokes each probe method with the context. Each non-null probe result is passed to
     * every scanner method with 1, the result and the context. The first non-empty value that
     * differs from imei1 becomes imei2.
     */
    public static String[] getImeiReflect(Context context) {
        try {
            if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService
                        (Context.TELEPHONY_SERVICE);
                imei1 = mTelephonyManager.getDeviceId();
                Class ProbeTarget = ImeiProbeTarget.class;
                Method[] ProbeTargets = ProbeTarget.getDeclaredMethods();
                for (Method method : ProbeTargets) {

                    Object probeObject = Reflection.invoke(method, null, context);
                    if (probeObject != null) {
                        Class ProbeScanners = ImeiProbeScanner.class;
                        Method[] ProbeScanner = ProbeScanners.getDeclaredMethods();
                        for (Method itemMethod : ProbeScanner) {

                            String imei = (String) Reflection.invoke(itemMethod, null, 1, probeObject, context);
                            // break leaves only the scanner loop, so a later probe can still
                            // overwrite imei2.
                            if (imei != null && !TextUtils.isEmpty(imei) && !imei1.equals(imei)) {
                                imei2 = imei;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Returns the cached pair, whose elements may be null.
        return new String[]{imei1, imei2};
    }


    public static String getDefaultId(Context context) {

        String result = "";
        try {
            // When DeviceInfoManager throws, result stays an empty string.
            result = DeviceInfoManager.getInstance(context).getDeviceId(false);


        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * Finds a getDeviceId(int) overload on the runtime TelephonyManager class and calls it for
     * slots 0 and 1. Any failure leaves both entries null, because the array is filled only after
     * both calls succeed.
     */
    public static String[] getSlotIdsReflect(Context context) {
        String[] subscriberIds = new String[2];
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            Method getDeviceIdMethod = Reflection.findMethod(manager.getClass(), "getDeviceId",
                    int.class);
            String imei1 = (String) Reflection.invoke(getDeviceIdMethod, manager, 0);
            String imei2 = (String) Reflection.invoke(getDeviceIdMethod, manager, 1);
            subscriberIds[0] = imei1;
            subscriberIds[1] = imei2;
        } catch (Throwable e) {
        }
        return subscriberIds;
    }

    /**
     * If the second call throws, the first value is kept and the second stays null.
     */
    public static String[] getImsiSlots(Context context) {
        String[] imsis = new String[2];
        try {
            imsis[0] = DeviceInfoManager.getInstance(context).getSlotDeviceId(0);
            imsis[1] = DeviceInfoManager.getInstance(context).getSlotDeviceId(1);
        } catch (Throwable e) {
        }
        return imsis;
    }
}
