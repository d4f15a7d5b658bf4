/*
 * Checks Más info after a first start. It covers the sync-fed labels, the two pages that load HTML
 * into a web view, the external links and the contact screen. The helpers work as a chain: click
 * performs the click, lets 100 ms of app time run and returns the activity's next started intent.
 * web builds the screen that intent names and returns its web view. enlace unwraps a chooser into
 * its VIEW intent.
 */
package com.zenmeren.alphabet.masinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.ContactoWebActivity;
import com.zenmeren.alphabet.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Más info and its pages: the legal notice and the app's description from the first sync
 * (stubs/data/app_info.csv), the web and social links, and the contact screen with its call and
 * its web form.
 */
@RunWith(RobolectricTestRunner.class)
public class MasInfoActivityTest {

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void eachEntryOpensItsPageOrSendsItsIntent() throws Exception {
		// Ends only when the splash reaches its next screen, so the synced texts exist before Más
		// info is built.
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		MasInfoActivity masInfo = Robolectric.buildActivity(MasInfoActivity.class).setup().get();
		assertEquals("Aviso legal", text(masInfo, R.id.masinfo_activity_aviso_text));
		assertEquals("www.examplefleet.example", text(masInfo, R.id.masinfo_activity_web_url));

		// These pages load HTML with loadDataWithBaseURL, so the data is compared rather than a
		// URL.
		assertEquals("<p>Aplicacion para conductores de la flota. Los datos de radares, camaras y puntos de recarga son orientativos.</p>",
				shadowOf(web(click(masInfo, R.id.masinfo_activity_aviso_container))).getLastLoadDataWithBaseURL().data);
		assertEquals("<p>Gasolineras con sus precios, puntos de recarga, radares, rutas y talleres para los conductores de la flota.</p>",
				shadowOf(web(click(masInfo, R.id.masinfo_activity_conoce_container))).getLastLoadDataWithBaseURL().data);

		assertEquals("http://www.examplefleet.example", enlace(masInfo, R.id.masinfo_activity_web_container));
		assertEquals("https://www.facebook.com/examplefleet", enlace(masInfo, R.id.masinfo_activity_facebook_icon));
		assertEquals("https://twitter.com/examplefleet", enlace(masInfo, R.id.masinfo_activity_twitter_icon));
		assertEquals("https://www.linkedin.com/company/examplefleet", enlace(masInfo, R.id.masinfo_activity_linkedin_icon));
		assertEquals("http://www.youtube.com/user/examplefleet", enlace(masInfo, R.id.masinfo_activity_youtube_icon));
		assertEquals("https://vimeo.com/examplefleet", enlace(masInfo, R.id.masinfo_activity_vimeo_icon));
		assertEquals("https://plus.google.com/b/000000000000000000000/000000000000000000000/posts",
				enlace(masInfo, R.id.masinfo_activity_googleplus_icon));

		Intent intent = click(masInfo, R.id.masinfo_activity_contactar_container);
		// Contact opens a screen directly, without a chooser.
		assertEquals(MasInfoContactarActivity.class.getName(), intent.getComponent().getClassName());
		MasInfoContactarActivity contactar = Robolectric.buildActivity(MasInfoContactarActivity.class, intent).setup().get();
		assertEquals("555 0-1-2-3-4-5", text(contactar, R.id.mas_info_contactar_phone_line2_b));
		contactar.findViewById(R.id.mas_info_contactar_phone_container).performClick();
		// The dialog shows the number without spaces or dashes: "555 0-1-2-3-4-5" becomes
		// 555012345.
		assertEquals("¿Quieres llamar al 555012345?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		intent = click(contactar, R.id.mas_info_contactar_email_container);
		assertEquals(ContactoWebActivity.class.getName(), intent.getComponent().getClassName());
		// The contact form is loaded as a URL in ContactoWebActivity's web view.
		assertEquals("https://www.leasing-company.example/es-es/contacto-conductor-renting", shadowOf(web(intent)).getLastLoadedUrl());
	}

	/** The page a link opens, through the chooser. */
	private static String enlace(Activity activity, int id) {
		Intent chooser = click(activity, id);
		// Fails unless the link is a chooser that wraps a VIEW intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	/** The web view of the page screen the intent opens. */
	@SuppressWarnings("unchecked")
	private static WebView web(Intent intent) throws Exception {
		// Loads whatever class the intent names. Every page screen must have a view with
		// R.id.ofertas_web_activity_container in its layout.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (WebView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.ofertas_web_activity_container);
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs work the click posted before the started intent is read. The result is null when
		// nothing was started.
		AppStart.run(Duration.ofMillis(100));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
