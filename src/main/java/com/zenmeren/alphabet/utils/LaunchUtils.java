package com.zenmeren.alphabet.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnAutonomiaSetListener;
import com.zenmeren.alphabet.activities.ContactoWebActivity;
import com.zenmeren.alphabet.camaras.CamaraDetalleActivity;
import com.zenmeren.alphabet.custom.ParcelableGeoPoint;
import com.zenmeren.alphabet.establecimientos.OcioDetalleActivity;
import com.zenmeren.alphabet.mapa.RecargaDetalleActivity;
import com.zenmeren.alphabet.model.AppInfo;
import com.zenmeren.alphabet.model.AppInfoTable;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Ruta;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.parkings.ParkingDetalleActivity;
import com.zenmeren.alphabet.rutas.RutasMapaActivity;
import com.zenmeren.alphabet.rutas.RutasSetAutonomiaDialog;
import com.zenmeren.alphabet.talleres.TallerDetalleActivity;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;

/**
 * Static helpers that open screens and external apps from the given context. Most do nothing when
 * their argument is null or empty.
 */
public class LaunchUtils {

	/**
	 * Fallback range for route requests when none is given and the cached maximum is null or not
	 * positive.
	 */
	private static final Long DEFAULT_AUTONOMIA = 100L;

	/**
	 * Lanzamiento de la actividad para mostrar el detalle del establecimiento
	 * dado
	 * 
	 * @param context
	 *            Referencia al contexto
	 * @param gasolinera
	 *            Gasolinera a mostrar
	 */
	public static void launchGasolineraDetalle(Context context,
			Gasolinera gasolinera) {
		if (gasolinera != null) {
			// Fuel stations and charging points share this detail screen. The extra key tells it
			// which kind of id it receives.
			Intent intentDetalle = new Intent(context,
					RecargaDetalleActivity.class);
			intentDetalle.putExtra(
					"EXTRA_KEY_GASOLINERA_ID",
					gasolinera.getOid());

			context.startActivity(intentDetalle);
		}
	}

	/**
	 * Lanzamiento de la actividad para mostrar el detalle del establecimiento
	 * dado
	 * 
	 * @param context
	 *            Referencia al contexto
	 * @param puntoRecarga
	 *            Punto de recarga a mostrar
	 */
	public static void launchPuntoRecargaDetalle(Context context, PuntoRecarga puntoRecarga) {
		if (puntoRecarga != null) {
			Intent intentDetalle = new Intent(context, RecargaDetalleActivity.class);
			intentDetalle.putExtra("EXTRA_KEY_PUNTO_RECARGA_ID", puntoRecarga.getOid());

			context.startActivity(intentDetalle);
		}
	}
	
	/**
	 * Lanzamiento de la actividad para mostrar el detalle del establecimiento
	 * dado
	 * 
	 * @param context
	 *            Referencia al contexto
	 * @param establecimiento
	 *            Establecimiento a mostrar
	 */
	public static void launchEstablecimientoDetalle(Context context,
			Establecimiento establecimiento) {
		if (establecimiento != null) {
			// Parkings and other places open different screens but use the same id key.
			if (establecimiento.getIsParking()) {
				Intent intentDetalle = new Intent(context,
						ParkingDetalleActivity.class);
				intentDetalle.putExtra("EXTRA_KEY_POI_ID",
						establecimiento.getOid());

				context.startActivity(intentDetalle);

			} else {
				Intent intentDetalle = new Intent(context,
						OcioDetalleActivity.class);
				intentDetalle.putExtra("EXTRA_KEY_POI_ID",
						establecimiento.getOid());

				context.startActivity(intentDetalle);
			}
		}
	}

	/**
	 * Lanzamiento de la actividad para mostrar el detalle del parking con la
	 * referencia indicada
	 * 
	 * @param context
	 *            Referencia al contexto
	 * @param parkingCorrelative
	 *            Referencia única del parking
	 */
	public static void launchParkingDetalleByReference(Context context,
			String parkingCorrelative) {
		if (!StringUtils.isEmpty(parkingCorrelative)) {
			Intent intentDetalle = new Intent(context,
					ParkingDetalleActivity.class);
			// Looks the parking up by its reference string instead of by oid, on the same parking
			// screen.
			intentDetalle.putExtra(
					"EXTRA_KEY_POI_REFERENCE",
					parkingCorrelative);

			context.startActivity(intentDetalle);
		}
	}

	/**
	 * Carga la url introducida en el navegador de Android
	 * . Si la url viene sin la cabecera http:// se la añadirá
	 * 
	 * @param context
	 *            Context
	 * @param url
	 *            Direccion web
	 */
	public static void launchURL(Context context, String url) {

		if (!StringUtils.isEmpty(url)) {
			if (!url.startsWith("https://") && !url.startsWith("http://")) {
				url = "http://" + url;
			}

			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			// Tracking runs only after startActivity returns, and records the URL with any added
			// scheme.
			context.startActivity(Intent.createChooser(myIntent,
					I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));

			// Trackeamos la apertura de la web
			TrackerManager.getInstance().trackEvent(
					"ACCION",
					"APERTURA_WEB", url);
		}
	}

	/**
	 * Dado un email, lanza la APP configurada en el sistema para envio de
	 * emails, escribiendo la dirección introducida en el campo para.
	 * 
	 * @param context
	 *            Context
	 * @param emailAddress
	 *            Direccion de correo
	 */
	public static void launchEmailAddress(Context context, String emailAddress) {

		// The address must also pass isEmailValid, otherwise nothing opens and nothing is tracked.
		if (!StringUtils.isEmpty(emailAddress)
				&& StringUtils.isEmailValid(emailAddress)) {
			Intent email = new Intent(android.content.Intent.ACTION_SEND);

			email.setType("text/plain");
			// EXTRA_EMAIL must be a String array; mail apps ignore a single String.
			email.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailAddress });
			context.startActivity(Intent.createChooser(email, I18nUtils.getTranslatedResource(R.string.TR_ENVIAR_CON)));

			// Trackeamos el email
			TrackerManager.getInstance().trackEvent(
					"ACCION",
					"ENVIAR_MAIL", emailAddress);
		}
	}

	/**
	 * Dado un número de teléfono, lanza la APP para realizar llamadas.
	 * 
	 * @param context
	 *            Context
	 * @param phone
	 *            Numero de telefono
	 */
	public static void launchPhoneCall(final Context context,
			final String phone) {

		if (!StringUtils.isEmpty(phone)) {
			// Se pide confirmación antes de realizar la llamada
			final StringBuilder sb = new StringBuilder();
			// The tel: URI uses the trimmed number, while the dialog message shows the number as
			// given.
			sb.append("tel:").append(phone.trim());

			// AlertDialog needs an Activity context. ACTION_CALL dials at once, so this dialog is
			// the only confirmation before the call.
			new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(
							I18nUtils
									.getTranslatedResource(R.string.TR_CALL_TELEFONO_TITLE))
					.setMessage(
							String.format(
									I18nUtils
											.getTranslatedResource(R.string.TR_CALL_TELEFONO_MSG_PLACEHOLDER),
									phone))
					.setPositiveButton(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Posting defers the call until the click callback has
									// returned. The Handler binds to the looper of the thread
									// running onClick, which is the main thread.
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(
													Intent.ACTION_CALL,
													Uri.parse(sb.toString()));
											context.startActivity(intent);

											// Trackeamos la llamada de
											// telefono
											TrackerManager
													.getInstance()
													.trackEvent(
															"ACCION",
															"LLAMADA_TELEFONO",
															phone);
										}
									});
								}

							})
					.setNegativeButton(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR),
							null).show();
		}
	}
	
	/**
	 * Lanzamiento de la actividad para mostrar el detalle de la cámara
	 * dada
	 * 
	 * @param context
	 *            Referencia al contexto
	 * @param camara
	 *            Cámara a mostrar
	 */
	public static void launchCamaraDetalle(Context context, Camara camara) {
		if (camara != null) {
			Intent intentDetalle = new Intent(context,
					CamaraDetalleActivity.class);
			intentDetalle.putExtra("EXTRA_KEY_CAMARA_ID",
					camara.getOid());

			context.startActivity(intentDetalle);
		}
	}

	/**
	 * Lanza el detalle de una ruta
	 * 
	 * @param context
	 *            Activity de la que se lanza
	 * @param ruta
	 *            Ruta a lanzar
	 * @param autonomia
	 *            Autonomia con la que hemos pedido la ruta
	 */
	public static void launchRutaDetalle(Context context, Ruta ruta, Long autonomia) {
		if (ruta != null) {

			Intent intentDetalle = new Intent(context, RutasMapaActivity.class);
			intentDetalle.putExtra("EXTRA_KEY_RUTA_ID", ruta.getOid());
			// A Long is passed as a Serializable extra with no unboxing, so a null autonomia stays
			// null for the receiver.
			intentDetalle.putExtra("EXTRA_KEY_RUTA_AUTONOMIA", autonomia);

			context.startActivity(intentDetalle);
		}
	}

	/**
	 * Comparte el ahorro logrado en la ruta
	 * @param context
	 * @param ruta
	 */
	public static void shareAhorroRuta(Context context, Ruta  ruta) {

		// "#.##" prints at most two decimals and no trailing zeros: 3.5 gives "3.5" and 12.0 gives
		// "12". The separator follows the default locale.
		DecimalFormat df = new DecimalFormat("#.##");
		if (ruta != null) {
			// Recuperamos el mensaje de ahorro y lo formamos
			AppInfo info = AppInfoTable.getCurrent().getApplicationAppInfo();

			// Without app info, nothing is shared or tracked.
			if (info != null) {
				String mensaje = StringUtils.getStringNullSafe(info.getShareSavingsMessage())
						.replace("#AHORROCO2#", df.format(ruta.getCo2Savings()))
						.replace("#AHORROEURO#",df.format(ruta.getPriceSavings()));

				Intent sharingIntent  = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mensaje);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE,I18nUtils.getTranslatedResource(R.string.app_name));

				context.startActivity(Intent.createChooser(sharingIntent,  I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));

				//Trackeamos la acción
				TrackerManager.getInstance().trackEvent(
						"COMPARTIR",
						"AHORRO", "");
			}
	   }
	}

	/**
	 * Lanza el formulario de contacto web para el Renting
	 * @param context
	 */
	public static void launchFormularioContacto(Context context) {

		Intent intent = new Intent(context, ContactoWebActivity.class);
		// Opens a fixed contact form inside the app's web activity rather than an external
		// browser.
		intent.putExtra("EXTRA_KEY_URL", "https://www.leasing-company.example/es-es/contacto-conductor-renting");
		context.startActivity(intent);
	}

	/**
	 * Lanza la ruta desde la vista del mapa
	 * @param context Activity
	 * @param geoOrigen
	 * @param geoDestino
	 * @param origenText
	 * @param destinoText
	 */
	public static void launchComoLlegarMapActivity(final Context context, final GeoPoint geoOrigen,
												   final GeoPoint geoDestino, final String origenText,
												   final String destinoText) {
		// A null app mode throws here. In electric mode the route starts only from the dialog
		// callback, using the autonomy chosen there.
		if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
			new RutasSetAutonomiaDialog(context, new IOnAutonomiaSetListener() {

				@Override
				public void onAutonomiaSet(Long autonomia) {
					launchComoLlegarIntent(context, geoOrigen, geoDestino, origenText, destinoText, autonomia);
				}
			}).show();

		} else {
			// A null autonomy makes launchComoLlegarIntent use the cached maximum or the default.
			launchComoLlegarIntent(context, geoOrigen, geoDestino, origenText, destinoText, null);
		}
	}

	/**
	 * Se lanza el intent para calcular una ruta. Si la autonomía es null se cargará la máxima
	 * @param context Activity
	 * @param geoOrigen Punto origen
	 * @param geoDestino Punto destino
	 * @param origenText Texto del punto de origen
	 * @param destinoText Texto del punto de destino
	 * @param autonomia Autonomía
	 */
	private static void launchComoLlegarIntent(Context context, GeoPoint geoOrigen, GeoPoint geoDestino,
												   String origenText, String destinoText, Long autonomia) {
		StringBuilder requestURL = new StringBuilder();

		requestURL.append("http://routes-service.example/webservice.php/directions?");
		// The same mode test as the caller, here choosing the electricmode value of the query.
		if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
			requestURL.append("electricmode=true");
		} else {
			requestURL.append("electricmode=false");
		}

		requestURL.append(String.format("&searchradio=%s", 5000));

		//Añadimos el Avoid Tolls
		if (Boolean.TRUE.equals(AlphabetApplicationCache.getInstance().isAvoidTolls())) {
			// Boolean.TRUE.equals treats a null cache value as not avoiding tolls.
			requestURL.append("&avoidtolls=true");
		} else {
			requestURL.append("&avoidtolls=false");
		}

		// Both points are needed. Otherwise an info dialog is shown, the query built so far is
		// discarded, and no activity starts.
		if (geoOrigen != null && geoDestino != null) {
			// E6 integers become degrees: 40416775 gives 40.416775.
			requestURL.append(String.format("&origin=%s,%s&destination=%s,%s",
					String.valueOf(((double) geoOrigen.getLatitudeE6() / 1E6)),
					String.valueOf(((double) geoOrigen.getLongitudeE6() / 1E6)),
					String.valueOf(((double) geoDestino.getLatitudeE6() / 1E6)),
					String.valueOf(((double) geoDestino.getLongitudeE6() / 1E6))));

			Intent intent = new Intent(context, RutasMapaActivity.class);
			intent.putExtra("EXTRA_KEY_RUTA_REQUEST_URL",
					requestURL.toString());
			intent.putExtra("EXTRA_KEY_RUTA_ORIGEN", origenText);
			// The raw E6 integers also travel as ParcelableGeoPoint, so the map receives them
			// without a double round trip.
			intent.putExtra("EXTRA_KEY_RUTA_ORIGEN_GP",
					new ParcelableGeoPoint(geoOrigen.getLatitudeE6(), geoOrigen
							.getLongitudeE6()));
			intent.putExtra("EXTRA_KEY_RUTA_DESTINO", destinoText);
			intent.putExtra("EXTRA_KEY_RUTA_DESTINO_GP",
					new ParcelableGeoPoint(geoDestino.getLatitudeE6(),
							geoDestino.getLongitudeE6()));

			Long lAutonomia = autonomia;

			// Si viene a null la autonomía ponemos la máxima
			if (lAutonomia == null) {
				// The cached value is read through intValue and used only when positive. For
				// example, a cached null or 0 gives 100, and a cached 250 gives 250.
				if (AlphabetApplicationCache.getInstance().getAutonomiaMaxima() != null &&
						AlphabetApplicationCache.getInstance().getAutonomiaMaxima().intValue() > 0) {
					lAutonomia = (long) AlphabetApplicationCache.getInstance().getAutonomiaMaxima().intValue();
				} else {
					lAutonomia = DEFAULT_AUTONOMIA;
				}
			}

			// A Long is passed as a Serializable extra, same as in launchRutaDetalle.
			intent.putExtra("EXTRA_KEY_RUTA_AUTONOMIA",
					lAutonomia);
			// Marks a how-to-get-there request built from the URL, unlike launchRutaDetalle, which
			// passes a ruta id.
			intent.putExtra("EXTRA_KEY_IS_COMO_LLEGAR",
					true);
			context.startActivity(intent);

		} else {
			InfoAlertManager
					.showInfoDialog(
							context,
							I18nUtils
									.getTranslatedResource(R.string.TR_ERROR_FALTA_ORIGEN_O_DESTINO),
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
	}

	/**
	 * Se lanza el detalle del taller para ver la información
	 * @param context Activity desde que se hace la llamada
	 * @param taller Taller seleccionado
	 */
	public static void launchTallerDetalle(Context context, Taller taller) {
		if (taller != null) {
			Intent intentDetalle = new Intent(context,
					TallerDetalleActivity.class);
			intentDetalle.putExtra("EXTRA_KEY_TALLER_ID",
					taller.getOid());

			context.startActivity(intentDetalle);
		}
	}
}
