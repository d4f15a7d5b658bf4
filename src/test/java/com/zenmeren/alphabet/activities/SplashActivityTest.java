package com.zenmeren.alphabet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.AppInfoTable;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: the splash against the stub sync server (stubs/server/SyncBackend, stubs/data).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	private static SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void aFirstStartLoadsTheServerRowsThenOpensTheMenu() throws Exception {
		SplashActivity splash = start();
		Intent next = AppStart.untilNextScreen(splash);

		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// stubs/data/app_info.csv, camara.csv
		assertEquals("900 100 200", AppInfoTable.getCurrent().getApplicationAppInfo().getTelefono24h());
		assertEquals(Files.readAllLines(Paths.get("stubs/data/camara.csv")).size() - 1,
				AlphabetApplication.getInstance().getAppDatabase().executeSelect("SELECT * FROM camara").getCount());
	}

	@Test
	public void aLaterStartOpensTheMenuOnceTheFirstPeriodicSyncHasRun() throws Exception {
		AppStart.untilNextScreen(start());
		// The periodic sync the splash started on leaving does a full sync, which records the
		// last sync that tells a later start the data are there.
		assertTrue(AppStart.until(() -> AlphabetApplication.getInstance().getAppDatabase().getLastSync() != null));

		SplashActivity splash = start();
		Intent next = AppStart.untilNextScreen(splash);

		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSyncServerErrorKeepsTheSplashWithItsErrorDialog() throws Exception {
		// A first start for a user the server knows, with a password it doesn't: AUTH_ERROR.
		AlphabetDatabase database = AlphabetApplication.getInstance().getAppDatabase();
		database.setUserName("ana");
		database.setUserPasswordPlain("otra");
		assertStaysWithErrorDialog(start());

		// A later start after a newer version of the app synced the database (schema 4, the app's
		// is 3): the server has no UPGRADE_SYNC_3_4 and answers ERROR.
		database.setUserName(null);
		database.setUserPasswordPlain(null);
		ShadowDialog.getLatestDialog().dismiss();
		ShadowDialog.reset();
		database.setLastSync(1L);
		database.setLastSyncDeviceDatabaseSchemaVersion(4L);
		assertStaysWithErrorDialog(start());
	}

	@Test
	public void backDuringTheSplashWaitOpensNoMenu() throws Exception {
		// A later start: the data are there, so only the splash's wait is left
		AlphabetApplication.getInstance().getAppDatabase().setLastSync(1L);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back before the wait is over
		controller.get().finish();
		controller.pause().stop().destroy();
		AppStart.run(Duration.ofSeconds(3));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	private static void assertStaysWithErrorDialog(SplashActivity splash) throws Exception {
		assertNull(AppStart.untilNextScreen(splash));
		AppStart.run(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(I18nUtils.getTranslatedResource(R.string.TR_ERROR_INICIANDO_APLICACION),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
