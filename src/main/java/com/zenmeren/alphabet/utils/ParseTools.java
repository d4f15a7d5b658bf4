package com.zenmeren.alphabet.utils;

import com.zenmeren.commons.utils.LogUtils;

public class ParseTools {


	/**
	 * Transforma el identificador externo del objeto al que se guarda en BD
	 * @param oid Id externa del objeto
	 * @return Id de BD
	 */
	public static Long getDatabaseIdForItem(String oid) {

		// oid must be non-null, because split runs outside the try. A string of only dashes splits
		// to an empty array, so this returns null.
		String[] separated = oid.split("-");
		if (separated.length > 0) {

			try {

				// Three parts, plus one of these words anywhere in oid, gives a negative id:
				// "parking-a-15" becomes -15, while "poi-123" becomes 123.
				if (separated.length == 3
						&& (oid.contains("gasolinera")
						|| oid.contains("parking")
						|| oid.contains("garage"))) {
					// Se trata de un item de alguna importación con ID negativo
					return Long.valueOf(Long.valueOf(separated[separated.length - 1]) * -1);
				} else {
					return Long.valueOf(separated[separated.length-1]);
				}

			} catch (Exception e) {
				LogUtils.d(String.format("Error parseando ID '%s' de item en Rutas", oid));
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Transforma el identificador externo del objeto al identificador de importación
	 * @param oid Id externa del objeto
	 * @return Id de importación
	 */
	public static String getDatabaseImportationIdForItem(String oid) {

		String[] separated = oid.split("-");
		if (separated.length > 0) {

			try {

				StringBuilder sbIdImportacion = new StringBuilder();
				for (int i = 1; i < separated.length; i++) {
					sbIdImportacion.append(separated[i]).append("-");
				}

				// With no "-" in oid the builder stays empty, this delete throws, and null is
				// returned. "x-a-b" gives "a-b".
				sbIdImportacion.delete(sbIdImportacion.length()-1, sbIdImportacion.length());


				return sbIdImportacion.toString();

			} catch (Exception e) {
				LogUtils.d(String.format("Error parseando ID '%s' de item en Rutas", oid));
				e.printStackTrace();
			}
		}

		return null;
	}
}
