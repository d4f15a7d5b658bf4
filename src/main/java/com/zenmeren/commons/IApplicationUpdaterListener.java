package com.zenmeren.commons;

/**
 * Reports the outcome of an update of the application data.
 */
public interface IApplicationUpdaterListener {

	public void infoUpdated();

	/**
	 * The update finished, but with errors; errors describes them.
	 */
	public void infoUpdatedWithErrors(String errors);

	/**
	 * The update failed.
	 */
	public void errorUpdatingInfo();

	/**
	 * The update failed because the server refused the credentials.
	 */
	public void authErrorUpdatingInfo();
}
