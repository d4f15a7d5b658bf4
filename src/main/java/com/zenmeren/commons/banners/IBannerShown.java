package com.zenmeren.commons.banners;

import java.util.Date;

/**
 * Clase para definir el concepto de banner ya mostrado, para definir así un objeto
 * que podamos almacenar en base de datos, para el fin de crear estadísticas futuras y
 * analizables.
 */
public interface IBannerShown {
	/**
	 * Stored appearance record: banner id, last timestamp and date.
	 */
	public Long getBannerId();
	
	public Date getLastTimestamp();
	
	public Date getFecha();
}
