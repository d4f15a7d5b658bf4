package com.zenmeren.mdf.sync;

/**
 * Eventos de una sincronización parcial de DatabaseSyncManager. Se notifican desde el hilo de fondo
 * de la sincronización.
 */
public interface IDatabasePartialSyncManagerListener {

	public void partialDataSyncStarted();

	public void partialDataSyncSuccess(int numChangesSent, int numChangesReceived);

	public void partialDataSyncError(String errorMessage);

	public void partialDataSyncAuthError();
}
