/*
 * Signs in twice through a CODAccountService built by one helper, once with the right MD5 password
 * hash and once with a wrong one, and checks that the User handed to the service is filled from
 * the response only on success. The helper sets the service URL from the app's manifest metadata,
 * the login type and the serializer before the call. The request it passes is empty, so the
 * credentials reach the service only through the User given to its constructor.
 */
package com.zenmeren.codroidaccount.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.model.User;
import com.zenmeren.codroidaccount.CODAccountError.CODAccountErrorType;
import com.zenmeren.codroidaccount.CODAccountSerializer;
import com.zenmeren.commons.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in with CODAccountService against the account stand-in of the sync backend
 * (stubs/server/SyncBackend, users in stubs/data/user.csv).
 */
@RunWith(RobolectricTestRunner.class)
public class CODAccountServiceTest {

	@Test
	public void signInFillsTheUserOrTellsWhyNot() throws Exception {
		User usuario = new User();
		usuario.setUsername("ana");
		// The User holds the MD5 hash of the password, not the password itself.
		usuario.setPassword(MD5Utils.calculateMD5("secreta"));
		CODAccountResponse respuesta = iniciarSesion(usuario);
		assertTrue(respuesta.getSuccess());
		assertEquals("Ana", usuario.getName());
		assertEquals("ana.garcia@fleetservice.example", usuario.getEmail());

		// A fresh User, so nothing filled in by the first sign-in can leak into this check.
		User otro = new User();
		otro.setUsername("ana");
		otro.setPassword(MD5Utils.calculateMD5("otra"));
		respuesta = iniciarSesion(otro);
		assertFalse(respuesta.getSuccess());
		assertEquals(CODAccountErrorType.CODAccountErrorTypePasswordInvalid, respuesta.getErrorObject().getErrorType());
		// A failed sign-in leaves the User's fields as they were, so the name is still null.
		assertNull(otro.getName());
	}

	private static CODAccountResponse iniciarSesion(User usuario) throws Exception {
		AlphabetApplication app = AlphabetApplication.getInstance();
		CODAccountService servicio = new CODAccountService(usuario);
		// The backend the manifest names, which nothing in the app hands to the service
		servicio.setServiceUrl(app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BASE_WEBSERVICES_URL"));
		// Type, URL and serializer are all set before getCODAccountSync, whose return value the
		// test reads at once.
		servicio.setServiceType(CODAccountService.CODAccountServiceType.SERVICE_LOGIN);
		servicio.setServiceCODASerializer(new CODAccountSerializer());
		return servicio.getCODAccountSync(new CODAccountRequest());
	}
}
