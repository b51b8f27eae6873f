package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FabricDetailActivityTest extends AppTestCase {

	/** The fabric detail on its own screen, by the "id" it is started with, once more after a rotation; back closes the screen. */
	@Test
	public void showsFabricByIdAndBackFinishes() {
		// The screen is opened by its "id" extra alone; the fabric with that id carries the title
		// awaited below.
		ActivityController<FabricDetailActivity> screen = Robolectric.buildActivity(FabricDetailActivity.class,
				new Intent().putExtra("id", "2")).setup();
		awaitText(screen.get(), "真丝双绉");
		assertTrue(screenText(screen.get()).contains("平纹,真丝,连衣裙,里布\n价格\n68"));
		// Recreating the activity stands for a rotation; the assertions after it must hold on the
		// new instance.
		screen.recreate();
		Activity detail = screen.get();
		awaitText(detail, "真丝双绉");
		// Exactly one child: the recreated screen must not add a second detail next to the
		// restored one.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ctn_fabric_detail)).getChildCount());
		click(detail.findViewById(R.id.mdetail_back));
		assertTrue(detail.isFinishing());
	}
}
