/*
 * Fetches a remote configuration, stores its ad, push and update settings, and drives optional and
 * forced update prompts. It also provides two file-copy helpers. init records the current activity
 * and calls doLoadRemoteConfig, which sends an HTTP request and also replays the last cached
 * response. A cached replay is the only path to applyRemoteConfig, so a network response updates
 * settings and the cache but shows no dialog until a later load. mUpdateNode is shared state:
 * processRespContentAds or doCheckVer fills it, and the dialogs read it.
 */
package com.welviro.xytower;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsoft.core.common.CUtility;
import com.samsoft.core.common.MyLog;
import com.samsoft.core.idl.IHttpService;
import com.samsoft.facade.AD_NODE;
import com.samsoft.facade.AD_NODE_EX;
import com.samsoft.facade.AdInterstitial;
import com.samsoft.facade.AdLayout;
import com.samsoft.facade.AdPusher;
import com.samsoft.facade.CCommonDlg;
import com.samsoft.facade.CMainApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Doozii上层公共接口
 */
public class DZCommon {

	private static final String TAG = DZCommon.class.getSimpleName();

	/**
	 * Key in mStats for the raw, still-encoded body of the last network response that parsed
	 * successfully.
	 */
	private static final String K_RESP_CONTENT_ADS = "K_RESP_CONTENT_ADS";

	/**
	 * Filled from the response's "update_node" object, or by doCheckVer from the stored forced
	 * record.
	 */
	private UPDATE_NODE mUpdateNode;

	private static DZCommon mInstance;

	public DZCommon() {
		mUpdateNode = new UPDATE_NODE();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards. The public
	 * constructor can still make separate instances, each with its own update record.
	 */
	public static DZCommon sharedInstance() {
		if (mInstance == null) {
			mInstance = new DZCommon();
		}

		return mInstance;
	}
	
	static {
		MyLog.setPrintLog(false);
	}

	/**
	 * Returns false after showing the forced dialog when the stored forced version exceeds the
	 * running code. For example, stored 12 against app code 10 shows the dialog and returns false.
	 * Stored 10 against code 10 returns true.
	 */
	public boolean doCheckVer() {
		boolean bRet = true;

		if (CMainApp.mStats.getValueInt(CONFIG_DATA.K_FORCE_UN_VERSION, 0) > CMainApp
				.getVersionCode()) {
			mUpdateNode.un_tips = CMainApp.mStats.getValueStr(CONFIG_DATA.K_FORCE_UN_TIPS, "");
			mUpdateNode.un_link = CMainApp.mStats.getValueStr(CONFIG_DATA.K_FORCE_UN_LINK, "");
			mUpdateNode.un_delayed = CMainApp.mStats.getValueInt(CONFIG_DATA.K_FORCE_UN_DELAYED, 0);

			doForceUpdate(mUpdateNode);
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Must run first with the activity the dialogs and doQuit will use, because each of them
	 * fetches CMainApp.getCurActivity.
	 */
	public void init(Activity act) {
		CMainApp.setCurActivity(act);
		CMainApp.trackPageView("homepage_ver_" + CMainApp.getVersionCode());
		
		doLoadRemoteConfig();
	}
	
	/**
	 * Both buttons end in doQuit, and setCancelable(false) leaves the user only these two choices.
	 */
	private void doForceUpdate(final UPDATE_NODE updateNode) {
		final Activity act = (Activity)CMainApp.getCurActivity();
		
		final CCommonDlg dlg = new CCommonDlg(act, true, true);
		dlg.setMessage(updateNode.un_tips);
		dlg.setPositiveButton(R.string.update_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Defers opening the link by un_delayed milliseconds. For example, 3000 opens it
				// about three seconds later and then quits, while dlg.hide runs at once.
				Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(updateNode.un_link));
						act.startActivity(intent);
						
						//退出游戏
						doQuit();
					}
				};
				h.sendEmptyMessageDelayed(0, updateNode.un_delayed);
				
				dlg.hide();
			}
		});
		dlg.setNegativeButton(R.string.update_cancel,  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//退出游戏
				doQuit();
				
				dlg.hide();
			}
		});
		dlg.setCancelable(false);
		dlg.show();
	}
	
	/**
	 * Does nothing when there is no current activity. Otherwise it finishes the activity, then
	 * requests a push only if ads were never cleared and the push setting is on (default on).
	 */
	private void doQuit() {
		//销毁游戏主Activity
		Activity act = (Activity)CMainApp.getCurActivity();
		if (act != null) {
			act.finish();
			
			//退出游戏页面，检查推送信息
			boolean bClearAdsEver = CMainApp.mStats.getValueBool(
					CONFIG_DATA.K_SOCIAL_ITEM_CLEAR_ADS_EVER,
					CONFIG_DATA.V_SOCIAL_ITEM_CLEAR_ADS_EVER_DEFAULT);
			if (!bClearAdsEver &&
				CMainApp.mSetting.getValueBool(CONFIG_DATA.K_ENABLE_PUSH,CONFIG_DATA.V_ENABLE_PUSH_DEFAULT)) {
				AdPusher.requestFreshPush(act);
			}
		}
	}

	/**
	 * Fixed parameters identify the device prefix, package and version code to the config service.
	 */
	private void doLoadRemoteConfig() {
		IHttpService.IHttpRequest ihr = CMainApp.mHttpService
				.createHttpRequest();
		
		ihr.addFixedParam("iprefix", CMainApp.getIMSIPrefix());
		ihr.addFixedParam("ipackage", CMainApp.getPackageId());
		ihr.addFixedParam("iversion", "" + CMainApp.getVersionCode());
		
		ihr.requestUrl(CMainApp.getRemoteConfigUrl(1001),
						"", 0, new IHttpService.IHttpRequestEvent() {

							@Override
							public void onHttpRequestSucc(String respContent) {
								processRespContentAds(respContent, false);
							}

							@Override
							public void onHttpRequestFail(int errorCode) {
								// A failure is only logged. Stored settings keep their earlier
								// values.
								Log.i(TAG,
										"onHttpRequestFail, errorCode= "
												+ errorCode);
							}
						});

		// The cached response is parsed with isLocal true, so its update node reaches
		// applyRemoteConfig during this call.
		String strRespContent = CMainApp.mStats
				.getValueStr(K_RESP_CONTENT_ADS, "");
		if (strRespContent.length() > 0) {
			processRespContentAds(strRespContent, true);
		}
	}
	
	/**
	 * Acts only when un_version is above the running code. un_code 1 shows an optional dialog
	 * whose cancel button has no listener. un_code 2 persists a forced record, then shows the
	 * forced dialog. Any other code does nothing.
	 */
	private void applyRemoteConfig() {
		final Activity act = (Activity)CMainApp.getCurActivity();
		
		if (mUpdateNode.un_version > CMainApp.getVersionCode()) {
			if (mUpdateNode.un_code == 1) {
				final CCommonDlg dlg = new CCommonDlg(act, true, true);
				dlg.setMessage(mUpdateNode.un_tips);
				dlg.setPositiveButton(R.string.update_confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Handler h = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// Reads mUpdateNode when the message fires, so a parse between
								// click and delay would change the link used.
								intent.setData(Uri.parse(mUpdateNode.un_link));
								act.startActivity(intent);
							}
						};
						h.sendEmptyMessageDelayed(0, mUpdateNode.un_delayed);
					
						dlg.hide();
					}
				});
				dlg.setNegativeButton(R.string.update_cancel, null);
				dlg.setCancelable(false);
				dlg.show();
			} else if (mUpdateNode.un_code == 2) {
				// Persisting first lets doCheckVer repeat the forced prompt on every launch until
				// the installed version code reaches un_version.
				CMainApp.mStats.setValueStr(CONFIG_DATA.K_FORCE_UN_TIPS, mUpdateNode.un_tips);
				CMainApp.mStats.setValueStr(CONFIG_DATA.K_FORCE_UN_LINK, mUpdateNode.un_link);
				CMainApp.mStats.setValueInt(CONFIG_DATA.K_FORCE_UN_DELAYED, mUpdateNode.un_delayed);
				CMainApp.mStats.setValueInt(CONFIG_DATA.K_FORCE_UN_VERSION, mUpdateNode.un_version);

				doForceUpdate(mUpdateNode);
			}
		}

	}

	/**
	 * Decodes in three steps: URL-decode as GBK, convert from hex, then parse as JSON. Any
	 * exception skips every remaining step, including caching.
	 */
	private void processRespContentAds(String respContent, boolean isLocal) {
		try {
			String content = CUtility.fromHex(URLDecoder.decode(respContent,
					"gbk"));
			JSONObject jsonObj = new JSONObject(content);

			//动态配置信息
			CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_GAME_PAGE_ADVIEW, 
					jsonObj.optBoolean(CONFIG_DATA.K_ENABLE_GAME_PAGE_ADVIEW, CONFIG_DATA.V_ENABLE_GAME_PAGE_ADVIEW_DEFAULT));
			CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_RESULT_PAGE_ADVIEW, 
					jsonObj.optBoolean(CONFIG_DATA.K_ENABLE_RESULT_PAGE_ADVIEW, CONFIG_DATA.V_ENABLE_RESULT_PAGE_ADVIEW_DEFAULT));
			CMainApp.mSetting.setValueInt(CONFIG_DATA.K_ADVIEW_HIDE_TICK, 
					jsonObj.optInt(CONFIG_DATA.K_ADVIEW_HIDE_TICK, CONFIG_DATA.V_ADVIEW_HIDE_TICK_DEFAULT));
			CMainApp.mSetting.setValueInt(CONFIG_DATA.K_ADVIEW_HIDE_INTERVAL, 
					jsonObj.optInt(CONFIG_DATA.K_ADVIEW_HIDE_INTERVAL, CONFIG_DATA.V_ADVIEW_HIDE_INTERVAL_DEFAULT));
			// The tips text is URL-decoded a second time after the whole-body decode.
			CMainApp.mSetting.setValueStr(CONFIG_DATA.K_ADVIEW_TIPS, 
					URLDecoder.decode(jsonObj.optString(CONFIG_DATA.K_ADVIEW_TIPS, CONFIG_DATA.V_ADVIEW_TIPS_DEFAULT), "gbk"));
	        CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_WELVIRO_ADS,
	        		jsonObj.optBoolean(CONFIG_DATA.K_ENABLE_WELVIRO_ADS, CONFIG_DATA.V_ENABLE_WELVIRO_ADS_DEFAULT));
	        CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_WELVIRO_JCTJ,
	        		jsonObj.optBoolean(CONFIG_DATA.K_ENABLE_WELVIRO_JCTJ, CONFIG_DATA.V_ENABLE_WELVIRO_JCTJ_DEFAULT));

			
			JSONArray jsonAdNodes;
			//广告策略配置信息
			boolean bClearAdsEver = CMainApp.mStats.getValueBool(CONFIG_DATA.K_SOCIAL_ITEM_CLEAR_ADS_EVER, CONFIG_DATA.V_SOCIAL_ITEM_CLEAR_ADS_EVER_DEFAULT);
			if (!bClearAdsEver) {
				ArrayList<AD_NODE> adviewNodes = new ArrayList<AD_NODE>();
				jsonAdNodes = jsonObj.optJSONArray(CONFIG_DATA.K_ADVIEW_NODES);
				if (jsonAdNodes != null) {
					// getJSONObject throws if an element is not an object, which aborts the rest
					// of the parse, including the update node and caching.
					for (int i = 0; i < jsonAdNodes.length(); i++) {
						JSONObject tmpJsonObj = jsonAdNodes
								.getJSONObject(i);
						AD_NODE adNode = new AD_NODE();
						adNode.ad_type = tmpJsonObj.optString("ad_type", "");
						adNode.ad_id = tmpJsonObj.optString("ad_id", "");
						adNode.ad_sec = tmpJsonObj.optString("ad_sec", "");
						adNode.ad_weight = tmpJsonObj.optInt("ad_weight", 0);
						adNode.ad_virtual_clickable = tmpJsonObj.optBoolean("ad_virtual_clickable", false);
						adviewNodes.add(adNode);
					}
				}
				// A missing array still resets the config, with an empty list.
				AdLayout.resetConfig(adviewNodes);
			}
			
			//广告策略增强配置信息
			if (!bClearAdsEver) {
				ArrayList<AD_NODE_EX> adPushNodes = new ArrayList<AD_NODE_EX>();
				jsonAdNodes = jsonObj.optJSONArray(CONFIG_DATA.K_AD_PUSH_NODES);
				if (jsonAdNodes != null) {
					for (int i = 0; i < jsonAdNodes.length(); i++) {
						JSONObject tmpJsonObj = jsonAdNodes
								.getJSONObject(i);
						AD_NODE_EX adNode = new AD_NODE_EX();
						adNode.ad_type = tmpJsonObj.optString("ad_type", "");
						adNode.ad_param1 = tmpJsonObj.optString("ad_param1", "");
						adNode.ad_param2 = tmpJsonObj.optString("ad_param2", "");
						adNode.ad_param3 = tmpJsonObj.optString("ad_param3", "");
						adNode.ad_weight = tmpJsonObj.optInt("ad_weight", 0);
						adPushNodes.add(adNode);
					}
				}
				AdPusher.resetConfig(adPushNodes);
				
        // enable_push is stored only inside this branch, so it stays unchanged while ads are
        // cleared.
        CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_PUSH,
        		jsonObj.optBoolean(CONFIG_DATA.K_ENABLE_PUSH, CONFIG_DATA.V_ENABLE_PUSH_DEFAULT));
			}
			
			//广告策略增强配置信息
			if (!bClearAdsEver) {
				ArrayList<AD_NODE_EX> adNodes = new ArrayList<AD_NODE_EX>();
				jsonAdNodes = jsonObj.optJSONArray("ad_interstitial_nodes");
				if (jsonAdNodes != null) {
					for (int i = 0; i < jsonAdNodes.length(); i++) {
						JSONObject tmpJsonObj = jsonAdNodes
								.getJSONObject(i);
						AD_NODE_EX adNode = new AD_NODE_EX();
						adNode.ad_type = tmpJsonObj.optString("ad_type", "");
						adNode.ad_param1 = tmpJsonObj.optString("ad_param1", "");
						adNode.ad_param2 = tmpJsonObj.optString("ad_param2", "");
						adNode.ad_param3 = tmpJsonObj.optString("ad_param3", "");
						adNode.ad_weight = tmpJsonObj.optInt("ad_weight", 0);
						adNodes.add(adNode);
					}
				}
				AdInterstitial.resetConfig(adNodes);
			}
			
			//升级信息配置信息
			JSONObject jsonUpdateNode = jsonObj.optJSONObject("update_node");
			// A missing update_node keeps whatever mUpdateNode already held. The constructor
			// defaults give un_version 0, which triggers nothing.
			if (jsonUpdateNode != null) {
				mUpdateNode.un_code = jsonUpdateNode.optInt("un_code", 0);
				mUpdateNode.un_tips = jsonUpdateNode.optString("un_tips", "");
				// Only non-empty values are URL-decoded.
				if (mUpdateNode.un_tips.length() > 0) {
					mUpdateNode.un_tips = URLDecoder.decode(
							mUpdateNode.un_tips, "gbk");
				}
				mUpdateNode.un_link = jsonUpdateNode.optString("un_link", "");
				if (mUpdateNode.un_link.length() > 0) {
					mUpdateNode.un_link = URLDecoder.decode(
							mUpdateNode.un_link, "gbk");
				}
				mUpdateNode.un_delayed = jsonUpdateNode.optInt("un_delayed", 0);
				mUpdateNode.un_version = jsonUpdateNode.optInt("un_version", 0);
			}

			MyLog.i(TAG,
					"The respContent has been parsed successfully");

			//缓存当前的配置信息
			if (respContent != null && respContent.length() > 0
					&& !isLocal) {
				CMainApp.mStats.setValueStr(K_RESP_CONTENT_ADS, respContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when parsing failed, using mUpdateNode as it was left.
		if (isLocal) {
			applyRemoteConfig();
		}
	}

	/**
	 * un_code selects optional (1) or forced (2). un_delayed is a delay in milliseconds.
	 * un_version is compared with the running version code.
	 */
	private class UPDATE_NODE {
		private int un_code;
		private String un_tips;
		private String un_link;
		private int un_delayed;
		private int un_version;

		UPDATE_NODE() {
			un_code = 0;
			un_tips = "";
			un_link = "";
			un_delayed = 0;
			un_version = 0;
		}
	}

	// 文件拷贝
	public static boolean retrieveFileFromAssets(Context context, String fileName,String path) {
		boolean bRet = false;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			
			is = context.getAssets().open(fileName);  
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			
			fos = new FileOutputStream(file);  
	        byte[] temp = new byte[1024];  
	        
	        int i = 0;  
	        while ((i = is.read(temp)) > 0) {  
	            fos.write(temp, 0, i);  
	        }  
	        // Closing here, before bRet is set, makes a failed close count as a failed copy. The
	        // finally block closes again.
	        fos.close();  
	        is.close();
	        bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
			new File(path).delete();
		} finally {
			try { if (is != null) is.close(); } catch (IOException e) { }
			try { if (fos != null) fos.close(); } catch (IOException e) { }
		}

		return bRet;
	}
    
    /**
     * Returns silently when the source is missing, is not a file, or cannot be read, and also when
     * the target exists and rewrite is false. A copy error deletes the partial target, and no
     * result is reported. A null rewrite throws NullPointerException when the target exists.
     */
    public static void copyfile(String srcFile,String dstFile,Boolean rewrite)
    { 
    	File fromFile = new File(srcFile);
    	File toFile = new File(dstFile);

     if (!fromFile.exists()) {
      return;
     }

     if (!fromFile.isFile()) {
      return;
     }
     if (!fromFile.canRead()) {
      return;
     }
     // Parent directories are created before the rewrite check, so a copy skipped because the
     // target exists can still leave new directories behind.
     if (!toFile.getParentFile().exists()) {
      toFile.getParentFile().mkdirs();
     }
     if (toFile.exists() ) {
    	 if(!rewrite) {
    		 return;
    	 }else {
    		 toFile.delete();
    	 }
     }

     FileInputStream fisfrom = null;
     FileOutputStream fosto = null;
     try {
      fisfrom = new FileInputStream(fromFile);
      fosto = new FileOutputStream(toFile);
      byte bt[] = new byte[1024];
      int c;
      while ((c = fisfrom.read(bt)) > 0) {
       fosto.write(bt, 0, c);
      }
      fisfrom.close();
      fosto.close();

     } catch (Exception ex) {
      ex.printStackTrace();
      toFile.delete();
     } finally {
      try { if (fisfrom != null) fisfrom.close(); } catch (IOException e) { }
      try { if (fosto != null) fosto.close(); } catch (IOException e) { }
     }
    }  
}
