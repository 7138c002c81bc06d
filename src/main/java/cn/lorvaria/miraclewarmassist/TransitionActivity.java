/*
 * Shows a transition screen while the application requests a start-page ad, then moves on to
 * StartPage whether that request succeeds or fails.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lorvaria.miraclewarmassist.util.WecInterface;

public class TransitionActivity extends Activity {

	/**
	 * Cleared after the first jump and in onDestroy, so a second callback, or one arriving after
	 * the screen is destroyed, does nothing.
	 */
	private boolean isgoing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transition);
		getImageAdForNet();
	}

	/**
	 * 联网请求广告
	 */
	private void getImageAdForNet() {
		((MainApplication) MainApplication.gApp)
				.intadvertisementstartpage(new WecInterface() {

					@Override
					public void success() {
						jump();
					}

					@Override
					public void failed() {
						jump();
					}
				});
	}

	/**
	 * 页面跳转
	 */
	private void jump() {
		if (isgoing) {
			getIntent().getExtras();
			Intent intent = new Intent(this, StartPage.class);
			startActivity(intent);
			// Applies the show and exit animations to this switch in place of the default
			// transition.
			overridePendingTransition(R.anim.show, R.anim.exit);
			finish();
			isgoing = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isgoing = false;
	}
}
