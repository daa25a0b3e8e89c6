/*
 * Exercises RefletionUtils in three ways: looking up resource ids by name, listing and creating
 * beans of the model package by simple class name, and turning a bean or a list into XML.
 */
package com.gardelin.takeout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardelin.takeout.R;
import com.gardelin.takeout.model.Shops;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RefletionUtilsTest {

	/**
	 * A local bean whose expected XML has the root named Shop and each field tag given a capital
	 * first letter. The static serialVersionUID and the null notice must both be left out.
	 */
	static class ShopBean {
		static final long serialVersionUID = 1L;
		String shopname = "<粥&面>";
		String notice = null;
	}

	@Test
	public void resourceIdsByName() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(R.drawable.arrow_up, RefletionUtils.getImgDrawbleID("arrow_up"));
		// An unknown drawable name falls back to the launcher icon, whereas an unknown layout name
		// gives -1.
		assertEquals(R.mipmap.ic_launcher, RefletionUtils.getImgDrawbleID("no_such_image"));
		assertEquals(R.id.txt_title, RefletionUtils.getViewID(context, "txt_title"));
		assertEquals(R.layout.activity_home, RefletionUtils.getLayoutID(context, "activity_home"));
		// The layout lookup also works without a Context and returns the same id.
		assertEquals(R.layout.activity_home, RefletionUtils.getLayoutID("activity_home"));
		assertEquals(-1, RefletionUtils.getLayoutID("no_such_layout"));
	}

	@Test
	public void beansOfTheModelPackageByName() throws Exception {
		// Property names come back with a capital first letter, and serialVersionUID is not among
		// them.
		assertTrue(RefletionUtils.getProperties("Shops").contains("Shopname"));
		assertFalse(RefletionUtils.getProperties("Shops").contains("SerialVersionUID"));
		assertTrue(RefletionUtils.getInstance("Shops") instanceof Shops);
	}

	@Test
	public void beanToXmlEscapesTextAndSkipsNulls() throws Exception {
		// The <, & and > in shopname must come out as &lt;, &amp; and &gt;.
		assertEquals("<Shop><Shopname>&lt;粥&amp;面&gt;</Shopname></Shop>", RefletionUtils.bean2xml(new ShopBean()));
		// An empty list gives null rather than an empty document.
		assertNull(RefletionUtils.bean2xml1(new ArrayList<>()));
	}
}
