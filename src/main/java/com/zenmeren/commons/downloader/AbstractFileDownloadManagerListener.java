/*
 * Gives the download manager callbacks empty bodies, so a subclass overrides only the events it
 * needs, except downloadError, which by default writes its message to the error log.
 */
package com.zenmeren.commons.downloader;

import com.zenmeren.commons.utils.LogUtils;

public class AbstractFileDownloadManagerListener implements IFileDownloadManagerListener {

    @Override
    public void downloadStarted(int numItemToDownload){

    }

    @Override
    public void downloadProcessChanged(int numItemsDownloaded){

    }

    @Override
    public void downloadProgressChanged(long bytesDownloaded, long totalBytes){

    }

    @Override
    public void downloadItemSuccess(FileDownloadItem downloadItem) {

    }

    @Override
    public void downloadItemError(FileDownloadItem downloadItem){

    }

    @Override
    public void downloadFinished(){

    }

    @Override
    public void downloadFinishedWithNumErrors(int numErrors){

    }

    @Override
    public void downloadStopped() {

    }

    @Override
    public void downloadError(String message){
        // A subclass that overrides downloadError without calling super no longer gets this
        // message logged.
        LogUtils.e(message);
    }
}
