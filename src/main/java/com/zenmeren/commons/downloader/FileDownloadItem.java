package com.zenmeren.commons.downloader;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.File;
import java.security.MessageDigest;

/**
 * One file to download: the absolute url it comes from and the local path it is written to.
 * Subclasses may know its size and its MD5 checksum beforehand, and may do some work of their own
 * once the file has been written.
 */
public abstract class FileDownloadItem {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public abstract String getRemotePath();

    public abstract String getLocalPath();

    /**
     * Size of the file in bytes, or null when it is not known beforehand.
     */
    public Long getSize() {
        return null;
    }

    /**
     * MD5 of the file as hex text, or null when it is not known beforehand.
     */
    public String getChecksum() {
        return null;
    }

    /**
     * True when the local file is already there with the expected checksum, so it needs no
     * download. Always false without a known checksum.
     */
    public boolean existsWithWithSameChecksum() {
        return getChecksum() != null && new File(getLocalPath()).exists() && isLocalFileChecksumValid();
    }

    /**
     * True when the local file matches the expected checksum, or when no checksum is known.
     */
    public boolean isLocalFileChecksumValid() {
        if (getChecksum() == null) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(IOUtils.readFile(new File(getLocalPath())));
            char[] hex = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                hex[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[hash[i] & 0x0f];
            }
            return getChecksum().equalsIgnoreCase(new String(hex));
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Called once the file has been written to the local path and checked. Returns false when the
     * item could not finish its own work, which counts as a failed download.
     */
    public boolean onFileDownloaded() {
        return true;
    }
}
