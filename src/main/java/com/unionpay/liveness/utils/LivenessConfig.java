/*
 * Holds the older liveness page's settings and results as public static fields, so every reader
 * and writer shares one copy with no locking. The action pool is wrapped in an ArrayList so it can
 * be edited, and actionNum sets how many codes ActionUtils encodes.
 */
package com.unionpay.liveness.utils;

import cn.lansatec.jni.FaceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 旧版活体页面（LivenessActivity）的配置与采集结果
 */
public class LivenessConfig {
    /** 授权码：与UPBioManager使用同一授权 */
    public static String license = UPBioManager.licence;
    /** 动作池：1000左转、1001右转、1004眨眼、1005张嘴 */
    public static List<Integer> actions = new ArrayList<>(Arrays.asList(1000, 1001, 1004, 1005));
    /** 每次采集的动作数 */
    public static int actionNum = 2;
    /** 单个动作超时（秒） */
    public static int actionTimeout = 10;
    public static int detectStage;
    public static boolean recordDetectData;
    public static HashMap<String, Object> detectData;
    public static byte[] bestFace;
    public static FaceInfo bestFaceInfo;
    public static byte[] video;
}
