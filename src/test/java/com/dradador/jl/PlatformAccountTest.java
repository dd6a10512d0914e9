package com.dradador.jl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.data.provider.PapAccountMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The platform's account provider, which hands the signed-in user to plug-in apps under the authority its code names. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAccountTest extends ServerTestSupport {

	@Test
	public void providerGivesTheSignedInUserAndNothingWhenSignedOut() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		SharePrefManager.logout();
		assertNull(resolver.query(PapAccountMetaData.CONTENT_URI, null, null, null, null));

		signInWithoutScreen("13800000001", "123456");
		Cursor user = resolver.query(PapAccountMetaData.CONTENT_URI, null, null, null, null);
		assertEquals(1, user.getCount());
		user.moveToFirst();
		assertEquals("1", user.getString(user.getColumnIndex("uid")));
		assertEquals("13800000001", user.getString(user.getColumnIndex("loginId")));
		assertEquals("张三", user.getString(user.getColumnIndex("name")));
		assertEquals("220102199001011239", user.getString(user.getColumnIndex("idcard")));
		assertEquals("13800000001", user.getString(user.getColumnIndex("mobile")));
		user.close();
	}
}
