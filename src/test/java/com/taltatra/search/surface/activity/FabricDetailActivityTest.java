package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FabricDetailActivityTest extends AppTestCase {

	/** J11: the fabric detail on its own screen, by the "id" it is started with; back closes the screen. */
	@Test
	public void showsFabricByIdAndBackFinishes() {
		Activity detail = Robolectric.buildActivity(FabricDetailActivity.class, new Intent().putExtra("id", "2"))
				.setup().get();
		awaitText(detail, "真丝双绉");
		assertTrue(screenText(detail).contains("平纹,真丝,连衣裙,里布\n价格\n68"));
		click(detail.findViewById(R.id.mdetail_back));
		assertTrue(detail.isFinishing());
	}
}
