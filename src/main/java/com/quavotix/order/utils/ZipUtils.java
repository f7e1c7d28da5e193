/*
 * Unpacks a zip file into a folder and reports the outcome to a Handler. CorrectZip wraps the
 * private unzip and turns any exception into a failure message. unzip resolves each entry's path,
 * refuses any entry that escapes the folder, creates folders as needed, and copies each file's
 * bytes in 8 KiB chunks.
 */
package com.quavotix.order.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded or copied menu package for the install screens.
 */
public class ZipUtils {

	/**
	 * These are the codes sent in the message's what field.
	 */
	public static final int EXTRACTSUCCESS = 104;
	public static final int EXTRACTFAILE = 105;

	/**
	 * Unpacks zipPath into destDir, keeping each entry's path ("\" read as "/"). Always answers
	 * the handler once: 104 with the number of files written, or 105 when the package can't be
	 * read or an entry would land outside destDir. source names where the package came from.
	 */
	public static int CorrectZip(Handler handler, String zipPath, String destDir, String source) {
		int count = 0;
		// The message is built once and sent exactly once, whichever way unzip ends.
		Message msg = new Message();
		try {
			count = unzip(zipPath, destDir);
			msg.what = EXTRACTSUCCESS;
			msg.obj = Integer.valueOf(count);
		} catch (Exception e) {
			msg.what = EXTRACTFAILE;
			msg.obj = source;
		}
		handler.sendMessage(msg);
		return count;
	}

	private static int unzip(String zipPath, String destDir) throws IOException {
		// The canonical form resolves ".." and links, so the prefix check below compares real
		// paths.
		File dest = new File(destDir).getCanonicalFile();
		int count = 0;
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(dest, entry.getName().replace('\\', '/')).getCanonicalFile();
				// The separator is appended so that a sibling folder does not pass as inside. For
				// example, with dest /sd/menu, the path /sd/menu2/a starts with /sd/menu but not
				// with /sd/menu/, so it is refused. An entry that resolves to dest itself fails
				// too.
				if (!file.getPath().startsWith(dest.getPath() + File.separator)) {
					throw new IOException("entry outside " + destDir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					// Directory entries create folders but are not counted.
					file.mkdirs();
					continue;
				}
				// The parent is created because an archive may list a file before its folder
				// entry, or with no folder entry at all.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int n;
					// read stops at the end of the current entry, so this loop copies exactly one
					// entry's bytes.
					while ((n = zis.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				count++;
			}
		} finally {
			// The archive is closed whether unzip succeeds or fails.
			zis.close();
		}
		return count;
	}
}
