package cn.lansatec;

import cn.lansatec.libproject.enc.IEnc;

/**
 * 默认的参数加密实现：使用算法内置加密
 */
public class DefaultEnc implements IEnc {
}
