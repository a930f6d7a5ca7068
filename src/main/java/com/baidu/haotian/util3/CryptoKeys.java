/*
 * Chooses key material when the class loads. If IdUtils reports its flag enabled, it uses a
 * 32-byte key from KeyGenerator and the first encoded string; otherwise it uses a 16-byte key and
 * the second. Both choices read the same flag, so the key length and the encoded string
 * correspond. Preference file names are built from constant pieces.
 */
package com.baidu.haotian.util3;

import com.baidu.haotian.crypto.KeyGenerator;
import com.baidu.haotian.config.IdUtils;

public class CryptoKeys {
    public static byte[] aesKey;
    /**
     * Built with StringBuilder rather than a literal, so it is not a compile-time constant;
     * reading it forces this class and its static block to initialise, which AppConfig relies on.
     */
    public static final String configPrefName = new StringBuilder().append("leroadhaotiancfg").append("_st").toString();
    public static String encryptedKey;
    public static final String htgzpfcPrefName = new StringBuilder().append("htgzpfc").append("_st").toString();

    static {
        if(IdUtils.isEnabledFlag()){
            aesKey= KeyGenerator.generate(32);
        }else{
            aesKey=KeyGenerator.generate(16);
        }

        // Same flag as the key-length choice above, so the 32-byte key goes with the first string
        // and the 16-byte key with the second.
        if (IdUtils.isEnabledFlag()) {
            encryptedKey = "4wFJPvt5WUpdzuwGPb01l8Y8idBlGwXlBXQTiTfTIfUuD0w9eXAZHeOPJRfeWjTKhl4NjJMZiegebpGo4Z1A64eDY8Nlm2smbDrVsB1cBgSWDpXiavAdTKCGo82A6jaHrPmgqqjt/nd32tYSg9LSu8MfbMjAG6nkukbcqp5VKD+ybDH4B7Y0qvQvdm9Y5/1qitgnE8tcV08DfhHBY+f2Y0TKWgBLvMnytZxOvifDNZrFM8EOK6t1w6RwXdxDRpgdTGOBP12ZdS3/fxH3s9VPVepNGQECpuxJdVo+CQcw4s7EgsSZ+nPqtLsq+vuQQEohyUhMxtdpWyhgLjn3/MmtBdNt+KqW3qkfBHyiZ/AKyNdi2uIhuAPYS/XpFv7gENxYTGk5XgH3qmwqq1cFPEfLo6HOA9e9S2uAUUInI2xk2bwY4IbM08mCCNFKpICk42hWcU10T9r6EtTk6NSrvv/O5V1U76zrTUTN44qeDzROxonEF1KaMj2CAJBiowN1c+hXlcqBSTwimO2w98QKPPA4UVd1sNcPT+k/w9c2i0557QLY8CAK9s5vzQc7PDdIdp2mUqLv+DM/0YfJOAiLMgxprm4OIi87nRZ78S4dfcbAruWVjDx5vvW3VzuVyke9q6R4Uhfvr614AO2McLDEMr4q26VN+iIpAZ+ySkWMi5lFIRNQRs+xzIs3UTcWzfL+h8d7";
        } else {
            encryptedKey = "vhAX8ynllxAWxrbHqMAb+3AXQw00ah7MR3hgmHPYTQWDX753ZAOvv4amGSqQCiwhAJ1YXQfQqZO7s6eZ0Tv7Lvuu8iLkv7uiEtfmyVEiTxeuwM4P++zyqfyPo31o4jV4NG0jaTzbRegtP/Y46YXxCA+KIE8DeoZOzruTpqQ/ljJPqj0BXO0Y19L5j/Ddhq2pS719X89p/3GVpgtRaJBuXZFUirrU/q9WaL4io1kJUxf/iNBXGRuUSyGkP4+usXWoC9pnsnkqmQQw+91aM9HVmwYVssrL6kwss7w+SX+UmlZK7TYBjgy9q7LVvkgnElBcwU4g6QhAUteRobGcgAXEyqa1RKBFP9jb9UeaSMDNbzH7M++WzhLQ5GSZ2/AMRLu2t8L9Hmjx7nYrUyy7n+zFDXIqGDrj4d9lylEiGmt7qDoJkBJNU0ldxoCcI71RL+eX0kK3OQGXF6IAOlk2bCwrXpyAGYqLh8+B8Kt8mGhPshW7lnOm0xEcX5HJylGE6MJ3e6XTghJoQpiVkcqe9xNZQ7XsmTCv0/REVYiVW2SxObyjDJu47DUAT65wcM04yp6YNZIbjWhYs+mwzXrIlvK4a9GkMcBeyBnI94Aj5yCEITa42f/xXKNNhKVdvfqOiHLVSlzVZlQtDoIjBuOl4zXNyfWLlxE5hx6sd5LUZBx7R45QRs+xzIs3UTcWzfL+h8d7";
        }
    }
}
