/*
 * Runs the game screen and gives the game's code static entry points on it. onCreate loads the
 * game_panel layout, registers the activity with CMainApp so cur() can find it, and starts
 * DZCommon only when doCheckVer returns true. Every static call goes through cur(), so none may
 * run before onCreate has registered an XYTower. The banner calls share ad_container, while the
 * market, link and share calls start other activities at once on the calling thread.
 */
package com.welviro.xytower;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsoft.facade.AdLayout;
import com.samsoft.facade.CCommonDlg;
import com.samsoft.facade.CMainApp;

import java.io.File;

/**
 * 游戏主Activity. The static calls act on the current XYTower; those that touch views or dialogs
 * post to the UI thread, as the game calls some of them from its own thread.
 */
public class XYTower extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_panel);

		// A later XYTower replaces this one here, so the static calls always act on the most
		// recently created instance.
		CMainApp.setCurActivity(this);
		if (DZCommon.sharedInstance().doCheckVer()) {
			DZCommon.sharedInstance().init(this);
		}
	}

	/**
	 * Gives null when no activity was registered, so callers fail on their first call; a
	 * registered activity of another class makes the cast throw ClassCastException.
	 */
	private static XYTower cur() {
		return (XYTower) CMainApp.getCurActivity();
	}

	public static void gotoHideLoading() {
		final XYTower act = cur();
		act.runOnUiThread(new Runnable() {
			public void run() {
				act.findViewById(R.id.dz_loading_page).setVisibility(View.GONE);
			}
		});
	}

	public static void gotoShowAdview() {
		final XYTower act = cur();
		act.runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup container = act.findViewById(R.id.ad_container);
				// Only an empty container gets a new AdLayout, so repeated shows keep one banner;
				// after a clear the next show creates a fresh one.
				if (container.getChildCount() == 0) {
					container.addView(new AdLayout(act));
				}
				container.setVisibility(View.VISIBLE);

				// The tips are read at every show, so a changed setting appears at the next show
				// without a restart.
				String tips = CMainApp.mSetting.getValueStr(CONFIG_DATA.K_ADVIEW_TIPS,
						CONFIG_DATA.V_ADVIEW_TIPS_DEFAULT);
				TextView tvTips = act.findViewById(R.id.adview_tips);
				tvTips.setText(tips);
				// Tips with no text hide the line, and the banner shows alone.
				tvTips.setVisibility(tips.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public static void gotoClearAdview() {
		final XYTower act = cur();
		act.runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup container = act.findViewById(R.id.ad_container);
				container.removeAllViews();
				container.setVisibility(View.GONE);
				act.findViewById(R.id.adview_tips).setVisibility(View.GONE);
			}
		});
	}

	public static void tryQuit() {
		final XYTower act = cur();
		act.runOnUiThread(new Runnable() {
			public void run() {
				CCommonDlg dlg = new CCommonDlg(act, true, true);
				dlg.setMessage(act.getString(R.string.exit_msg));
				dlg.setPositiveButton(R.string.exit_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.finish();
					}
				});
				// Cancel has no listener, so it only closes the dialog and the game goes on.
				dlg.setNegativeButton(R.string.exit_cancel, null);
				dlg.show();
			}
		});
	}

	public static void gotoShowRate() {
		cur().view("market://details?id=" + CMainApp.getPackageId());
	}

	public static void gotoShowDown() {
		cur().view("market://search?q=pub:Welviro");
	}

	public static void gotoWandoujia() {
		cur().view("http://www.wandoujia.com/apps/" + CMainApp.getPackageId());
	}

	public static void gotoShowShare(String fullPath) {
		XYTower act = cur();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fullPath)));
		intent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.msg_title_share));
		intent.putExtra(Intent.EXTRA_TEXT, act.getString(R.string.msg_share));
		act.startActivity(Intent.createChooser(intent, act.getString(R.string.title_share)));
	}

	private void view(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
