/*
 * Gives each item download callback it overrides an empty body, so a subclass can override only
 * the item events it needs; since the class is concrete, it also works directly as a listener that
 * ignores everything.
 */
package com.zenmeren.commons.downloader;

public class AbstractFileDownloadItemListener implements IFileDownloadItemListener {

    @Override
    public void downloadItemStarted(FileDownloadItem item) {

    }

    @Override
    public void downloadItemProcessChanged(FileDownloadItem item, Long receivedSize, Long totalSize){

    }

    @Override
    public void downloadItemFinished(FileDownloadItem item) {

    }

    @Override
    public void downloadItemFinishedWithError(FileDownloadItem item, String error) {

    }

    @Override
    public void downloadItemFinishedWithChecksumError(FileDownloadItem item) {

    }
}
