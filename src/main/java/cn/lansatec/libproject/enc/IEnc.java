package cn.lansatec.libproject.enc;

/**
 * 防攻击参数加密实现（已废弃的配置项）
 */
public interface IEnc {
}
