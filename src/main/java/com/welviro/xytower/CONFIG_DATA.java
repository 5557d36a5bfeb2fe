/*
 * Declares the keys under which settings, the forced-update record and privilege flags are stored,
 * each paired where needed with a default value. DZCommon reads and writes these through
 * CMainApp.mStats and CMainApp.mSetting. Keys start with K_ and defaults with V_..._DEFAULT.
 */
package com.welviro.xytower;

/**
 * 存储配置数据的键和默认值
 */
public class CONFIG_DATA {
    //当前社交特权项信息
    public static final String K_SOCIAL_ITEM_DOUBLE = "ksidouble";
    public static final int V_SOCIAL_ITEM_DOUBLE_DEFAULT = 1;
	/**
	 * When this flag is true, processRespContentAds leaves all three ad node lists and the push
	 * switch untouched, and doQuit requests no fresh push.
	 */
	public static final String K_SOCIAL_ITEM_CLEAR_ADS_EVER = "ksicaever";
    public static final boolean V_SOCIAL_ITEM_CLEAR_ADS_EVER_DEFAULT = false;
    public static final String K_SOCIAL_ITEM_BIG_PRESENT = "K_SOCIAL_ITEM_BIG_PRESENT";
    public static final boolean V_SOCIAL_ITEM_BIG_PRESENT_DEFAULT = false;

    //当前活动的Activity的引用
    public static final String K_CUR_ACTIVITY = "K_CUR_ACTIVITY";
	
    //强制更新
    public static final String K_FORCE_UN_TIPS = "K_FORCE_UN_TIPS";
    /**
     * DZCommon.applyRemoteConfig writes these four keys when un_code is 2, and doCheckVer reads
     * them on later launches.
     */
    public static final String K_FORCE_UN_LINK = "K_FORCE_UN_LINK";
    public static final String K_FORCE_UN_DELAYED = "K_FORCE_UN_DELAYED";
    /**
     * Compared against the running version code, and it defaults to 0. With no record stored, the
     * prompt appears only if the version code is negative.
     */
    public static final String K_FORCE_UN_VERSION = "K_FORCE_UN_VERSION";
    
    //动态配置信息
    public static final String K_ENABLE_GAME_PAGE_ADVIEW = "enable_game_page_adview";
    public static final boolean V_ENABLE_GAME_PAGE_ADVIEW_DEFAULT = false;
    public static final String K_ENABLE_RESULT_PAGE_ADVIEW = "enable_result_page_adview";
    public static final boolean V_ENABLE_RESULT_PAGE_ADVIEW_DEFAULT = false;
    public static final String K_ADVIEW_HIDE_TICK = "adview_hide_tick";
    /**
     * 5 * 60 * 1000 = 300000 milliseconds.
     */
    public static final int V_ADVIEW_HIDE_TICK_DEFAULT = 5 * 60 * 1000;//默认5分钟
    public static final String K_ADVIEW_HIDE_INTERVAL = "adview_hide_interval";
    public static final int V_ADVIEW_HIDE_INTERVAL_DEFAULT = 5;
    public static final String K_AD_PUSH_NODES = "ad_push_nodes";
    public static final String K_ENABLE_PUSH = "enable_push";
    public static final boolean V_ENABLE_PUSH_DEFAULT = true;
    public static final String K_ADVIEW_TIPS = "adview_tips";
    public static final String V_ADVIEW_TIPS_DEFAULT = "";
    public static final String K_ADVIEW_NODES = "adview_nodes";
	public static final String K_ADVIEW_EX_NODES = "adview_ex_nodes";
    public static final String K_ENABLE_WELVIRO_ADS = "enable_welviro_ads";
    public static final boolean V_ENABLE_WELVIRO_ADS_DEFAULT = true;
	public static final String K_ENABLE_WELVIRO_JCTJ = "enable_welviro_jctj";
	public static final boolean V_ENABLE_WELVIRO_JCTJ_DEFAULT = false;
}
