/*
 * Sets up one screen with a BannerWidget that reports to a BannerManager and is held by it, then
 * drives display through the main looper's clock. The manager reads banners and timing from an
 * IBannerConfiguration and picks the next banner by priority or by weight. The widget keeps a
 * banner up for its duration, hides it and waits the configured gap before the next one. Showing a
 * banner calls its saveBannerAppearance, which the test counts; Banner, Pantalla and Configuracion
 * return fixed values.
 */
package com.zenmeren.commons.banners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Banners of one screen shown in turn on a BannerWidget driven by a BannerManager, wired as its
 * callers must wire them.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

	/**
	 * Gap between banners in milliseconds, given both to the widget's constructor and to the
	 * configuration so the two agree.
	 */
	private static final int TIEMPO_ENTRE_BANNERS = 2000;

	private Activity activity;
	private BannerManager manager;
	private Pantalla pantalla;
	private BannerWidget widget;

	@Before
	public void screenWithAWidget() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout layout = new RelativeLayout(activity);
		activity.setContentView(layout);
		pantalla = new Pantalla();
		manager = new BannerManager(activity);
		// The widget shows Pantalla's banners; the last argument is the gap between them.
		widget = new BannerWidget(activity, pantalla, -1, 50, TIEMPO_ENTRE_BANNERS);
		widget.setImageLoader(ImageLoader.getInstance());
		// Loader and options are given before the manager starts, so the first banner shown
		// already has them.
		widget.setImageLoaderOptions(new DisplayImageOptions.Builder().build());
		// The widget reports broadcasts and shown banners to the manager, and the manager keeps
		// the widget to display into.
		widget.setOnBannerWidgetBroadcastedListener(manager);
		widget.addOnBannerShownListener(manager);
		layout.addView(widget);
		manager.addBannerWidget(widget);
	}

	@Test
	public void bannersTakeTurnsInPriorityOrderAndEachStaysItsDuration() {
		// Added with priority 2 first, so the first banner shown proves the manager orders them,
		// the lower number first.
		Banner segundo = new Banner("SEGUNDO", 2, 1f, 3L);
		Banner primero = new Banner("PRIMERO", 1, 1f, 3L);
		pantalla.banners.addAll(Arrays.asList(segundo, primero));
		manager.setBannerConfiguration(new Configuracion(BannerOrderType.PRIORITY));

		// The looper runs with no time advanced, so any work the start posts takes effect before
		// the checks.
		manager.startBannerManager(true);
		idle(Duration.ZERO);
		assertEquals(View.VISIBLE, widget.getVisibility());
		assertEquals(primero, widget.getIBanner());
		assertEquals("http://banners.example/PRIMERO.png", widget.getImageUrl());
		assertEquals(1, primero.apariciones);

		// Both banners last 3 seconds, after which the widget hides.
		idle(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, widget.getVisibility());
		// 100 ms short of the 2000 ms gap the widget is still hidden.
		idle(Duration.ofMillis(TIEMPO_ENTRE_BANNERS - 100));
		assertEquals(View.INVISIBLE, widget.getVisibility());
		idleUntilShown();
		assertEquals(segundo, widget.getIBanner());

		// After the second banner's 3 seconds and the gap, the order wraps back to the first
		// banner, now counted twice.
		idle(Duration.ofSeconds(3));
		idleUntilShown();
		assertEquals(primero, widget.getIBanner());
		assertEquals(2, primero.apariciones);
	}

	@Test
	public void byWeightEachBannerComesUpTenTimesItsWeightInACycle() {
		// Weights 0.3 and 0.1 make a cycle of 3 + 1 = 4 shows, ten times each weight.
		Banner mucho = new Banner("MUCHO", 1, 0.3f, 3L);
		Banner poco = new Banner("POCO", 1, 0.1f, 3L);
		pantalla.banners.addAll(Arrays.asList(mucho, poco));
		manager.setBannerConfiguration(new Configuracion(BannerOrderType.WEIGHT));
		// Banner data is loaded here because startBannerManager is not called in this test.
		manager.updateBannersData();

		int veces = 0;
		// Four direct displays make one full cycle; the heavier banner must take three of them
		// whatever their order.
		for (int i = 0; i < 4; i++) {
			manager.displayBannerWidget(widget);
			if (widget.getIBanner() == mucho) veces++;
		}
		assertEquals(3, veces);
	}

	@Test
	public void tappingTheBannerOpensItsLink() {
		pantalla.banners.add(new Banner("UNICO", 1, 1f, 3L));
		manager.setBannerConfiguration(new Configuracion(BannerOrderType.PRIORITY));
		manager.startBannerManager(true);
		idle(Duration.ZERO);

		// The tap goes to the widget's first child and opens the banner's link with ACTION_VIEW.
		widget.getChildAt(0).performClick();

		// The intent is read from the application's started-activity queue, not launched.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://banners.example/UNICO", intent.getDataString());
	}

	/**
	 * The widget measures the wait since the last hide on the wall clock, which stands still while
	 * the looper's clock is moved on, so the next banner is looked for step by step.
	 */
	private void idleUntilShown() {
		for (int i = 0; i < 100 && widget.getVisibility() != View.VISIBLE; i++) {
			idle(Duration.ofMillis(100));
		}
		assertEquals(View.VISIBLE, widget.getVisibility());
	}

	/**
	 * Moves the main looper's clock forward and runs each task due within that time.
	 */
	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/**
	 * Fixed-value IBanner whose link and image URLs are built from its code; dates, range and
	 * location are null, and apariciones counts saveBannerAppearance calls.
	 */
	static class Banner implements IBanner {
		final String codigo;
		final Integer prioridad;
		final Float peso;
		final Long duracion;
		int apariciones;

		Banner(String codigo, int prioridad, float peso, long duracion) {
			this.codigo = codigo;
			this.prioridad = prioridad;
			this.peso = peso;
			this.duracion = duracion;
		}

		public String getCodigo() { return codigo; }
		public Date getFechaActivacion() { return null; }
		public Date getFechaDesactivacion() { return null; }
		public Long getDuracion() { return duracion; }
		public Double getRango() { return null; }
		public Float getPeso() { return peso; }
		public Integer getPrioridad() { return prioridad; }
		public String getEnlaceUrl() { return "http://banners.example/" + codigo; }
		public GeoPoint getLocation() { return null; }
		public Date getLastTimeBannerShowedUp() { return null; }
		public void saveBannerAppearance() { apariciones++; }

		public ArrayList<IBannerImage> getIBannerImages() {
			ArrayList<IBannerImage> imagenes = new ArrayList<IBannerImage>();
			imagenes.add(new IBannerImage() {
				public String getImagenUrl() { return "http://banners.example/" + codigo + ".png"; }
				public String getTipoDispositivo() { return "ANDROID"; }
				public Integer getAlto() { return 50; }
				public Integer getAncho() { return 320; }
			});
			return imagenes;
		}
	}

	/**
	 * One screen with no offsets, listing whatever banners a test adds to its list.
	 */
	static class Pantalla implements IBannerScreen {
		final ArrayList<IBanner> banners = new ArrayList<IBanner>();

		public ArrayList<IBanner> getBannersForBannerScreen() { return banners; }
		public String getScreenIdentificador() { return "MAPA"; }
		public Long getTipoId() { return 1L; }
		public Integer getDesplazamientoLeft() { return 0; }
		public Integer getDesplazamientoRight() { return 0; }
		public Integer getDesplazamientoTop() { return 0; }
		public Integer getDesplazamientoBottom() { return 0; }

		public IBannerAnimationType getAnimationType() {
			return new IBannerAnimationType() {
				public String getNombreTipo() { return "NINGUNA"; }
				// The factory's no-animation constant, so banners appear and hide without
				// animation.
				public Long getOid() { return BannerAnimationFactory.ANIMATION_NONE; }
			};
		}
	}

	/**
	 * Not static, so it can return the test's pantalla and gap; the order type name passed in,
	 * PRIORITY or WEIGHT, picks the manager's ordering.
	 */
	class Configuracion implements IBannerConfiguration {
		final String orden;

		Configuracion(String orden) {
			this.orden = orden;
		}

		public boolean getAllowShowingBanners() { return true; }
		public void setAllowShowingBanners(boolean allowShowingBanners) { }
		public Integer getTiempoEntreBanners() { return TIEMPO_ENTRE_BANNERS; }
		public Integer getTiempoEntreRetries() { return 5000; }
		public BannerCloseBehaviour getBannerCloseBehaviour() { return null; }

		public ArrayList<IBannerScreen> getAllBannerScreensInApp() {
			// A new list on each call, so nothing the manager does to the list reaches the test's
			// own fields.
			return new ArrayList<IBannerScreen>(Arrays.asList(pantalla));
		}

		public ArrayList<IBanner> getAllBannersInApp() {
			return new ArrayList<IBanner>(pantalla.banners);
		}

		public IBannerOrderType getBannerOrderType() {
			return new IBannerOrderType() {
				public String getNombreTipo() { return orden; }
			};
		}
	}
}
