package cn.lansatec.ui;

import cn.lansatec.libproject.config.CwBaseUiConfig;

/**
 * 活体页面的默认UI配置
 */
public class CwLiveUiConfig extends CwBaseUiConfig {
}
