package com.baidu.lib.core.network;

import android.content.Context;

/**
 * Settings handed to NetworkUtils.setConfig. The cache folder comes from context; debug turns on
 * the response logging.
 */
public class NetworkConfig {
    public Context context;
    public String userId;
    /**
     * Product line the app reports under, for example "traffic".
     */
    public String product;
    public boolean debug;
    public int productType;
}
