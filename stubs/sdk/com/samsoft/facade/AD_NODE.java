// Stand-in for the com.samsoft SDK (not to be had): one banner ad entry of the remote config.
package com.samsoft.facade;

public class AD_NODE {
    public String ad_type;
    public String ad_id;
    public String ad_sec;
    public int ad_weight;
    public boolean ad_virtual_clickable;
}
