/*
 * Starts the WeChat entry activity once for each result code, as WeChat's callback would. Each
 * time, it checks the toast text and that the activity finishes itself.
 */
package com.taltatra.search.thirdparty.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taltatra.search.AppTestCase;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTestCase {

	/** The share result screen shows each result WeChat reports and closes. */
	@Test
	public void showsShareResultAndCloses() {
		// codes[i] and texts[i] are pairs, and the last code -1 is expected to give the
		// unknown-error text.
		int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
		String[] texts = {"分享成功", "分享取消", "分享拒绝", "未知错误"};
		for (int i = 0; i < codes.length; i++) {
			Intent result = new Intent().setClassName(RuntimeEnvironment.getApplication(),
					"com.taltatra.search.wxapi.WXEntryActivity").putExtra(StandInWXAPI.EXTRA_ERR_CODE, codes[i]);
			// A non-null targetActivity means the manifest declares the wxapi name as an alias
			// pointing at this class, which is the name the intent above uses.
			assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(result, 0).activityInfo.targetActivity);
			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
			// The toast must already be shown once the activity is set up, before the test does
			// anything else.
			assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}
}
