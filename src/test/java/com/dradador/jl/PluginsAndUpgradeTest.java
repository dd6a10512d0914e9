package com.dradador.jl;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.module.base.ui.UpgradeDialog;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.service.CheckUpgradeService;
import com.dradador.jl.service.UpgradeVerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-grid plugins, the app market, and the app's own upgrade, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PluginsAndUpgradeTest extends ServerTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void checkVersionSaysLatestThenOffersNewerVersionDownloadsAndInstallsIt() throws Exception {
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		while (shadowOf(app).getNextStartedService() != null)
			; // MainUI's own start-up check, throttled to once a minute
		main.findViewById(R.id.profile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View check = main.getSupportFragmentManager().findFragmentByTag("Profile").getView().findViewById(R.id.view_check_version);

		check.performClick();
		runCheckUpgradeService();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject v2 = new JSONObject();
		v2.put("versionCode", 2);
		v2.put("versionName", "1.1");
		v2.put("remark", "修复已知问题；优化首页");
		v2.put("file", "upgrade/jl_1.1.apk");
		server.table("version").add(v2);
		check.performClick();
		runCheckUpgradeService();
		Intent offer = nextStartedActivity(i -> i.getComponent() != null && UpgradeDialog.class.getName().equals(i.getComponent().getClassName()));

		UpgradeDialog dialog = Robolectric.buildActivity(UpgradeDialog.class, offer).setup().get();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 1.1"));
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("修复已知问题\n优化首页"));
		UpgradeVerService service = Robolectric.buildService(UpgradeVerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpgradeVerService.class), service.onBind(null));
		dialog.findViewById(R.id.btn_logout).performClick();

		Intent install = nextStartedActivity(i -> Intent.ACTION_VIEW.equals(i.getAction())
				&& "application/vnd.android.package-archive".equals(i.getType()));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/resource/upgrade/jl_1.1.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/** The system runs the service that BaseApplication.checkUpgrade started. */
	private void runCheckUpgradeService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertTrue(CheckUpgradeService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildService(CheckUpgradeService.class, started).create().startCommand(0, 1);
	}

	/** Waits for an activity start that matches, dropping the others started meanwhile. */
	private Intent nextStartedActivity(Predicate<Intent> wanted) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
				if (wanted.test(i))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}
}
