package com.zenmeren.commons.downloader;

import com.zenmeren.commons.downloader.size.FileDownloaderSizeService;
import com.zenmeren.commons.downloader.size.IFileDownloaderSizeServiceListener;
import com.zenmeren.commons.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs a batch of downloads on a thread pool. It receives item events as the item listener and
 * reports progress, retries and completion to one manager listener.
 */
public class FileDownloadManager extends AbstractFileDownloadItemListener {

    private ArrayList<FileDownloadItem> fileDownloadItems;
    private ArrayList<FileDownloadItem> successDownloadedItems=new ArrayList<>();
    private ArrayList<FileDownloadItem> errorDownloadedItems=new ArrayList<>();
    private int numConcurrentDownloads=5;
    private IFileDownloadManagerListener listener;
    private int numRetries;
    private long waitTimeRetriesMilis;
    private boolean stopped;
    protected ExecutorService pool;
    private Long totalDownloadSize;
    private HashMap<FileDownloadItem, Long> bytesDownloadedPerFileDownloadItem = new HashMap<>();
    private HashMap<FileDownloadItem, Integer> retriesPerDownloadItem = new HashMap<>();
    private String calculateSizeServiceUrl;

    public FileDownloadManager(IFileDownloadManagerListener listener){
        this.fileDownloadItems = new ArrayList<>();
        this.listener = listener;
    }

    public void removeAllDownloadItems(){
        fileDownloadItems.clear();
    }

    public void addDownloadItem(FileDownloadItem downloadItem){
        // An item whose file already exists with the same checksum is never queued, so it counts
        // as neither success nor error.
        if (!downloadItem.existsWithWithSameChecksum()) {
            fileDownloadItems.add(downloadItem);
        }
    }

    public void addDownloadItemsAndStartDownload(ArrayList<FileDownloadItem> downloadItems){
        for(FileDownloadItem fdi : downloadItems){
            addDownloadItem(fdi);
        }
        startDownload();
    }

    public void startDownload(){
        synchronized (this) {
            // With nothing queued, completion is reported at once and no pool is created.
            if(fileDownloadItems.size() == 0) {
                listener.downloadFinished();
            } else {
                // Results and retry counts are reset for each run, and a fresh pool replaces only
                // a pool a stop has shut down.
                successDownloadedItems.clear();
                errorDownloadedItems.clear();
                retriesPerDownloadItem.clear();
                stopped = false;
                if (pool == null || pool.isShutdown()) {
                    pool = Executors.newFixedThreadPool(5);
                }
                calculateDownloadSize();
            }
        }
    }

    public void stopDownloads(){
        // The flag keeps pending retries from resubmitting. shutdownNow interrupts running tasks
        // and drops queued ones.
        stopped = true;
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    private void calculateDownloadSize() {
        // A configured size-service URL takes precedence over probing each item.
        if (calculateSizeServiceUrl != null) {
            calculateDownloadSizeWithService();
        } else {
            calculateDownloadSizeWithoutService();
        }
    }

    private void calculateDownloadSizeWithService() {
        FileDownloaderSizeService fileDownloadSizeService = new FileDownloaderSizeService(calculateSizeServiceUrl, new IFileDownloaderSizeServiceListener() {
            @Override
            public void successCalculatingSizes(FileDownloaderSizeService service, long totalSize, HashMap<FileDownloadItem, Long> sizeByItem) {
                totalDownloadSize = totalSize;
                doStartDownloadItems();
            }

            @Override
            public void errorCalculatingSizes(FileDownloaderSizeService service, String errorMessage, ArrayList<FileDownloadItem> downloadItems) {
                // On a service error no download is started; only downloadError is reported.
                listener.downloadError(errorMessage);
            }
        });
        fileDownloadSizeService.calculateSize(fileDownloadItems);
    }

    private void calculateDownloadSizeWithoutService() {
        FileDownloadSizeCallable callable = new FileDownloadSizeCallable(fileDownloadItems);
        // The size probe runs on the same pool, so it holds one pool thread before any download is
        // submitted.
        final Future<Long> downloadSizeCallable = pool.submit(callable);
        // Wait for the total size off the caller's thread, then start the downloads
        new Thread() {
            @Override
            public void run() {
                try {
                    totalDownloadSize = downloadSizeCallable.get();
                    doStartDownloadItems();
                } catch (Exception e) {
                    LogUtils.e(e);
                    listener.downloadError(e.getMessage());
                }
            }
        }.start();
    }

    private void doStartDownloadItems() {
        // Every item starts at zero bytes, so the progress sum finds an entry for each queued
        // item.
        for (FileDownloadItem downloadItem : fileDownloadItems) {
            bytesDownloadedPerFileDownloadItem.put(downloadItem, 0l);
        }

        for (FileDownloadItem downloadItem : fileDownloadItems) {
            try {
               doDownloadItem(downloadItem);
            } catch (Exception e) {
                e.printStackTrace();
                // A submit that throws is reported to the listener as an item error.
                manageFinishedDownload(downloadItem, false);
            }
        }
    }

    public void doDownloadItem(FileDownloadItem downloadItem) {
        DownloadFileCallable downloadCallable = new DownloadFileCallable(downloadItem, this);
        pool.submit(downloadCallable);
    }

    @Override
    public void downloadItemFinished(FileDownloadItem item) {
        synchronized (this) {
            // Added before manageFinishedDownload so that hasFinished counts this item.
            successDownloadedItems.add(item);
            manageFinishedDownload(item, true);
        }
    }

    @Override
    public synchronized void downloadItemFinishedWithError(FileDownloadItem item, String error) {
        manageDownloadItemError(item);
    }

    @Override
    public synchronized void downloadItemFinishedWithChecksumError(FileDownloadItem item) {
        manageDownloadItemError(item);
    }

    private void manageDownloadItemError(final FileDownloadItem item) {
        synchronized (this) {
            // With numRetries at 0, the first failure is final.
            if (numRetries == 0) {
                errorDownloadedItems.add(item);
                manageFinishedDownload(item, false);
            } else {
                Integer retriesItem = retriesPerDownloadItem.get(item);
                if (retriesItem == null) {
                    retriesItem = 0;
                }
                // With numRetries at 2, an item is retried twice, and the third failure is
                // recorded as an error.
                if (retriesItem < numRetries) {
                    retriesPerDownloadItem.put(item, retriesItem + 1);
                    // The delay runs on its own thread so the manager lock is not held while
                    // waiting.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(waitTimeRetriesMilis);
                                // A stop during the wait cancels this retry.
                                if (!stopped) {
                                    doDownloadItem(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    t.start();
                } else {
                    errorDownloadedItems.add(item);
                    manageFinishedDownload(item, false);
                }
            }
        }
    }

    @Override
    public synchronized void downloadItemProcessChanged(FileDownloadItem item, Long receivedSize, Long totalSize) {
        // The sum is rebuilt from each item's latest count, so a retry's new count replaces the
        // old one instead of adding to it. For example, items at 300 and 200 bytes of a 1000-byte
        // total report 500.
        bytesDownloadedPerFileDownloadItem.put(item, receivedSize);
        long bytesDownloaded = 0;
        for (FileDownloadItem downloadItem : fileDownloadItems) {
            bytesDownloaded += bytesDownloadedPerFileDownloadItem.get(downloadItem);
        }
        listener.downloadProgressChanged(bytesDownloaded, totalDownloadSize);
    }

    private void manageFinishedDownload(FileDownloadItem item, boolean isSuccess){
        synchronized(this) {
            synchronized(this) {
                // When the last item finishes, only the batch event fires, not that item's own
                // success or error event.
                if(hasFinished()) {
                    if(listener != null) {
                        if(errorDownloadedItems.size() == 0) {
                            listener.downloadFinished();
                        } else {
                            listener.downloadFinishedWithNumErrors(errorDownloadedItems.size());
                        }
                    }
                } else if(listener != null) {
                    if(isSuccess){
                        listener.downloadItemSuccess(item);
                        listener.downloadProcessChanged(successDownloadedItems.size());
                    } else {
                        listener.downloadItemError(item);
                    }
                }
            }
        }
    }

    public boolean hasFinished(){
        // Finished when successes plus errors equal the queued count. For example, 3 items with 2
        // successes and 1 error is finished with 1 error.
        return fileDownloadItems==null ||
                (successDownloadedItems.size() + errorDownloadedItems.size()) == fileDownloadItems.size();
    }

    public ArrayList<FileDownloadItem> getFileDownloadItems(){
        // Returns the live list used by the running batch.
        return fileDownloadItems;
    }

    public ArrayList<FileDownloadItem> getErrorDownloadedItems(){
        return errorDownloadedItems;
    }

    public int getNumRetries() {
        return numRetries;
    }

    public void setNumRetries(int numRetries) {
        this.numRetries = numRetries;
    }

    public long getWaitTimeRetriesMilis() {
        return waitTimeRetriesMilis;
    }

    public void setWaitTimeRetriesMilis(long waitTimeRetriesMilis) {
        this.waitTimeRetriesMilis = waitTimeRetriesMilis;
    }

    public int getNumConcurrentDownloads() {
        return numConcurrentDownloads;
    }

    public void setNumConcurrentDownloads(int numConcurrentDownloads) {
        this.numConcurrentDownloads = numConcurrentDownloads;
    }
}
