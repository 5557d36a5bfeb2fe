// Stand-in for the com.samsoft SDK (not to be had): one push or interstitial ad entry of the remote
// config.
package com.samsoft.facade;

public class AD_NODE_EX {
    public String ad_type;
    public String ad_param1;
    public String ad_param2;
    public String ad_param3;
    public int ad_weight;
}
