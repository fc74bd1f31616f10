/*
 * Shows this package's version name in an about screen, and on back closes the screen and switches
 * the main tab host to tab index 2.
 */
package com.TorriLor;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class About extends Activity {

	TextView versionView;

	private final Handler iRefreshFromThreadHandler = new Handler();

	void initViews() {
		versionView = findViewById(R.id.about_dialog_version);

	}

	@Override
	public void onBackPressed() {
		this.finish();
		MainActivity.tabHost.setCurrentTab(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Set layout references
		initViews();

		// retrieve version info
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// pinfo stays null when the lookup throws, and then the version view keeps whatever text
		// the layout gives it.
		if (null != pinfo) {
			versionView.setText(pinfo.versionName);
		}

	}
}
