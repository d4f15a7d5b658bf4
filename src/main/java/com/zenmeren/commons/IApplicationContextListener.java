package com.zenmeren.commons;

/**
 * Callbacks for loading and saving the application context.
 */
public interface IApplicationContextListener {

	public void onApplicationContextLoadError();

	public void onApplicationContextLoadFinished();

	public void onApplicationContextSaveError();

	public void onApplicationContextSaveFinished();
}
