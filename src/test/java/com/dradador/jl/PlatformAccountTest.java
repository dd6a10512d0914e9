/*
 * Checks two data paths of the app under Robolectric. The account provider at
 * PapAccountMetaData.CONTENT_URI returns no cursor after SharePrefManager.logout, and a one-row
 * cursor of the user's fields after signInWithoutScreen. DataManager runs insert, update, query
 * and delete on a table named by string, here Channels. The first test depends on sign-in state,
 * so it logs out before its first query.
 */
package com.dradador.jl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradador.jl.data.database.DataManager;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.data.provider.PapAccountMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The platform's account provider, which hands the signed-in user to plug-in apps under the authority its code names,
 * and the data provider, which reaches the app's tables by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformAccountTest extends ServerTestSupport {

	@Test
	public void providerGivesTheSignedInUserAndNothingWhenSignedOut() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		// Logging out first makes the null result hold whatever an earlier test signed in. A
		// signed-out query gets no cursor at all, not an empty one.
		SharePrefManager.logout();
		assertNull(resolver.query(PapAccountMetaData.CONTENT_URI, null, null, null, null));

		signInWithoutScreen("13800000001", "123456");
		Cursor user = resolver.query(PapAccountMetaData.CONTENT_URI, null, null, null, null);
		// Exactly one row is returned, and its columns are read by name, so their order in the
		// cursor does not matter.
		assertEquals(1, user.getCount());
		user.moveToFirst();
		assertEquals("1", user.getString(user.getColumnIndex("uid")));
		assertEquals("13800000001", user.getString(user.getColumnIndex("loginId")));
		assertEquals("张三", user.getString(user.getColumnIndex("name")));
		assertEquals("220102199001011239", user.getString(user.getColumnIndex("idcard")));
		assertEquals("13800000001", user.getString(user.getColumnIndex("mobile")));
		user.close();
	}

	@Test
	public void dataProviderWritesReadsAndDeletesTableRows() {
		DataManager data = new DataManager(RuntimeEnvironment.getApplication());
		ContentValues channel = new ContentValues();
		channel.put("ID", 9001);
		channel.put("TITLE", "交通");
		data.insert("Channels", channel);
		// The same ContentValues is reused with a new TITLE, so the update rewrites that column of
		// the row selected by ID; the count of 1 shows the selection matched just the inserted
		// row.
		channel.put("TITLE", "户政");
		assertEquals(1, data.update("Channels", channel, "ID=?", new String[] { "9001" }));
		Cursor row = data.query("Channels", new String[] { "TITLE" }, "ID=?", new String[] { "9001" }, null);
		row.moveToFirst();
		assertEquals("户政", row.getString(0));
		row.close();
		// A delete count of 1 confirms the row kept its ID 9001 through the update.
		assertEquals(1, data.delete("Channels", "ID=?", new String[] { "9001" }));
	}
}
