package com.zenmeren.mdf.sync.lastchange;

/**
 * Resultado de la consulta de la fecha del último cambio en el servidor. Se notifica desde el hilo
 * de la consulta.
 */
public interface ILastChangeListener {

	public void lastChangeObtainedWithCurrentTimestamp(Long lastChange, Long currentTimestamp);

	public void errorObtainingLastChange(String error);

	public void authErrorObtainingLastChange();
}
