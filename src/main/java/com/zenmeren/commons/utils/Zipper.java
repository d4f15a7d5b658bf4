/*
 * Extracts ZIP archives into a directory and packs a directory tree into a ZIP file. The
 * File-based unzip opens a stream and passes it to the stream-based unzip, which writes each
 * regular entry under the destination. The public zipDir overloads open the target archive, apply
 * the shared compressionLevel and hand off to a private recursive walk that filters files through
 * includeFile. Top-level failures are printed and returned as false, while a failure on one
 * extracted entry is printed and extraction continues.
 */
package com.zenmeren.commons.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zipper {
	/**
	 * Passed to ZipOutputStream.setLevel when zipping, so it must be a Deflater level from 0 to 9,
	 * or -1; the setter does not check it.
	 */
	private int compressionLevel = 5;  
	public final static int BUFFER = 2048;

	public int getCompressionLevel() {
		return compressionLevel;
	}

	public void setCompressionLevel(int compressionLevel) {
		this.compressionLevel = compressionLevel;
	}

	public boolean unzip(File zip, File destDir) {
		boolean result;

		try {

			// This stream is closed when unzip(InputStream) closes the ZipInputStream wrapping it.
			FileInputStream fis = new FileInputStream(zip);

			result = unzip(fis, destDir);

		} catch (Exception ex) {
			ex.printStackTrace();

			result = false;
		}

		return result;
	}

	public boolean unzip(InputStream is, File destDir) {
		boolean unzipped = false;
		ZipInputStream zis = null;

		try {

			BufferedOutputStream dest = null;

			zis = new ZipInputStream(new BufferedInputStream(is));

			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {

				if (!entry.isDirectory()) {

					try {
						// With destDir /out, an entry named "../etc/x" canonicalises to /etc/x,
						// which lacks the "/out/" prefix and is skipped; a null destDir bypasses
						// the check.
						File destFile = new File(destDir, entry.getName());

						// Skip entries whose path would resolve outside the destination directory
						if (destDir != null && !destFile.getCanonicalPath()
								.startsWith(destDir.getCanonicalPath() + File.separator)) {
							continue;
						}

						// Existing files are never overwritten; the entry's data is left unread
						// and getNextEntry moves past it.
						if (!destFile.exists()) {

							// Parents are created here because directory entries are ignored
							// above. The metadata filters run after this, so parent directories
							// may be created for entries that are then skipped.
							if (destFile.getParentFile().exists() || destFile.getParentFile().mkdirs()) {

								if (destFile.getName().toUpperCase().equals(".DS_STORE")) {
									continue;
								}

								if (entry.getName().toUpperCase().startsWith("__MACOSX/") || destFile.getName().toUpperCase().equals("__MACOSX")) {
									continue;
								}

								int count;

								byte[] data = new byte[BUFFER];

								FileOutputStream fos = new FileOutputStream(destFile);
								dest = new BufferedOutputStream(fos, BUFFER);

								try {
									// read returns -1 at the end of the current entry rather than
									// the archive, so this loop copies exactly one entry.
									while ((count = zis.read(data, 0, BUFFER)) != -1) {
										dest.write(data, 0, count);
									}

									dest.flush();
								} finally {
									dest.close();
								}
							}

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			zis.close();

			// Set even when individual entries failed, because those exceptions were caught inside
			// the loop.
			unzipped = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
				}
			}
		}

		return unzipped;
	}

	public boolean zipDir(File sourceDir, File targetFile) {
		return zipDir(sourceDir, targetFile, null, false);
	}

	public boolean zipDir(File sourceDir, File targetFile, List<File> filesToInclude) {
		return zipDir(sourceDir, targetFile, filesToInclude, false);
	}

	public boolean zipDir(File sourceDir, File targetFile, List<File> filesToInclude,
			boolean update) {

		boolean result = false;
		
		// Without update, an existing target must be deleted first, and if deletion fails nothing
		// is written and false is returned.
		if (update || !targetFile.exists() || targetFile.delete()) {

			FileOutputStream fos = null;
			ZipOutputStream zos = null;

			try {
				fos = new FileOutputStream(targetFile);
				zos = new ZipOutputStream(fos);

				zos.setLevel(compressionLevel);  

				zipDir(sourceDir, zos, null, filesToInclude);

				// Writes the archive's central directory; result becomes true only after this
				// succeeds.
				zos.finish();

				result = true;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (zos != null) {
					try {
						zos.close();
					} catch (Exception e) {
					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * baseDir is the '/'-joined entry-name prefix, null at the top level, so sourceDir/a/b.txt
	 * becomes entry "a/b.txt". Directories get no entries of their own, and recursion happens
	 * regardless of the filter.
	 */
	private void zipDir(File sourceDir, ZipOutputStream zos, String baseDir,
			List<File> filesToInclude) {

		try {

			String[] dirList = sourceDir.list();
			byte[] readBuffer = new byte[2156];
			int bytesIn = 0;

			for (int i = 0; i < dirList.length; i++) {
				File f = new File(sourceDir, dirList[i]);

				if (f.isDirectory()) {
					zipDir(f, zos, baseDir == null ? f.getName() : baseDir + '/' + f.getName(), filesToInclude);
				} else {

					if (!includeFile(f, filesToInclude)) {
						continue;
					}

					FileInputStream fis = new FileInputStream(f);
					try {
						ZipEntry anEntry = new ZipEntry(baseDir == null ? f.getName() : baseDir + '/' + f.getName());
						zos.putNextEntry(anEntry);

						while ((bytesIn = fis.read(readBuffer)) != -1) {
							zos.write(readBuffer, 0, bytesIn);
						}
					} finally {
						fis.close();
					}
				}
			}

		} catch (Exception e) {
			// Rethrown unchecked so the public zipDir catches it and returns false.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null list includes every file. Otherwise f matches an equal entry or an included directory
	 * above its parent, and appending File.separator keeps /data/ab from matching /data/a.
	 */
	private boolean includeFile(File f, List<File> filesToInclude) {

		boolean include = true;

		if (filesToInclude != null) {
			include = false;

			for (File fInclude : filesToInclude) {

				if (fInclude.equals(f)) {
					include = true;
					break;
				}

				if (fInclude.isDirectory()) {

					if (f.isDirectory()) {

						if ((f.getAbsolutePath() + File.separator).startsWith(fInclude.getAbsolutePath() + File.separator)) {
							include = true;
							break;
						}
					} else {

						if ((f.getParentFile().getAbsolutePath() + File.separator).startsWith(fInclude.getAbsolutePath() + File.separator)) {
							include = true;
							break;
						}
					}
				}
			}
		}

		return include;
	}
}
