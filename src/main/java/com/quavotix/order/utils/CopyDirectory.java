/*
 * Mirrors a source directory tree into a target directory, reports to a Handler, and appends
 * plain-text logs under external storage. The constructor starts the copy at once. copy walks each
 * directory, recurses into subdirectories, and hands each file to CopySdcardFile, which copies it
 * and raises the shared copyLength counter. Only the outermost call sends code 110 with the final
 * count and writes the directory log. A missing source sends code 111 instead.
 */
package com.quavotix.order.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDirectory {

	private Handler handler = null;
	private int copyLength = 0;
	private String fromPath = null;
	private String toPath = null;
	private int result = 0;

	/**
	 * Both paths should end with a separator, because file names are appended directly and
	 * recursion adds a trailing slash to each subdirectory path.
	 */
	public CopyDirectory(Handler handler, String formPath, String toPath) {
		this.handler = handler;
		this.fromPath = formPath;
		this.toPath = toPath;
		copy(fromPath, toPath);
	}

	private void copy(String formPath, String toPath) {
		
		File dirFile = new File(formPath);
		if (!dirFile.exists()) {
			Message message = new Message();
			message.what = 111;
			message.obj = copyLength;
			handler.sendMessage(message);
			result = -1;
			return;
		}
		File[] filesArr = dirFile.listFiles();

		File parentFile = new File(toPath);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		StringBuffer copyListName = new StringBuffer();
		for (int i = 0; i < filesArr.length; i++) {
			if (filesArr[i].isDirectory()) {
				Log.e("tag", " coyp file name 11= " + formPath);
				// Subdirectories are not entered while the current path ends with /web/, though
				// that directory's own files are still copied. For example, /res/web/js/ is
				// skipped while /res/web/ is walked.
				if (!formPath.endsWith("/web/")) {
					copy(filesArr[i].getPath() + "/", toPath
							+ filesArr[i].getName() + "/");
				}
			} else if (filesArr[i].isFile())

			{
				copyListName.append(filesArr[i].getName() + "\n");
				// Each file's result overwrites the field, and the last line of copy resets it to
				// 0.
				result = CopySdcardFile(filesArr[i].getPath(), toPath
						+ filesArr[i].getName(), filesArr[i].getPath());

			}

		}
		// Nested calls pass longer paths, so only the outermost call matches here, after all
		// recursion has ended and copyLength holds the total. For example, with root /sd/res/, the
		// call for /sd/res/img/ skips this block.
		if (formPath.equalsIgnoreCase(fromPath)
				&& toPath.equalsIgnoreCase(this.toPath)) {
			Log.i("tt", "ii----文件拷贝成功数 = " + copyLength + " " + fromPath);

			Message message = new Message();
			message.what = 110;
			message.obj = copyLength;
			handler.sendMessage(message);
			
			/** 在根目录下写拷贝记录文件 */
			try{
				// The (-) placeholder is replaced with the external storage path. Any error
				// writing this log is ignored, and the 110 message has already gone out.
				String file_path = 	SdCardPath.COPYDIRLOG.replace("(-)", Utils.getExternalStoragePath());
				
				
				String pString = Utils.getDateTime() + " "
						+ fromPath + " \n下文件数=" + copyLength + "\n";
				FileOutputStream fos = new FileOutputStream(file_path,
						true);
				fos.write(pString.getBytes());
				fos.write(("拷贝文件列表:\n" + copyListName.toString() + "\n")
						.getBytes());
				
				fos.flush();
				fos.close();
				
			}catch(Exception e){
				
			}
			
			
		}
		result = 0;
	}

	/**
	 * Gives -1 only when the source root was missing; otherwise copy ends by setting it to 0.
	 */
	public int getResult() {
		return result;
	}

	private void copyFile(String formPath, String toPath) {
		File dirFile = new File(formPath);
		if (!dirFile.exists()) {
			Message message = new Message();
			message.what = 111;
			message.obj = copyLength;
			handler.sendMessage(message);
			result = -1;
		}
		File[] filesArr = dirFile.listFiles();

		File parentFile = new File(toPath);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		StringBuffer copyListName = new StringBuffer();
		for (int i = 0; i < filesArr.length; i++) {

			if (filesArr[i].isFile()) {
				copyListName.append(filesArr[i].getName() + "\n");
				result = CopySdcardFile(filesArr[i].getPath(), toPath
						+ filesArr[i].getName(), filesArr[i].getPath());
				
				// 再复制最多三次，每次间隔一秒
				int copyReCount = 0;
				while (result != -1 && copyReCount < 3) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					copyReCount++;
					result = CopySdcardFile(filesArr[i].getPath(), toPath
							+ filesArr[i].getName(), filesArr[i].getPath());
				}
			}

		}
		if (formPath.equalsIgnoreCase(fromPath)
				&& toPath.equalsIgnoreCase(this.toPath)) {
			Log.i("tt", "ii----文件拷贝成功数 = " + copyLength + " " + fromPath);

			Message message = new Message();
			message.what = 110;
			message.obj = copyLength;
			handler.sendMessage(message);
			try {
				String file_pathLg = SdCardPath.COPYDIRLOG.replace(
						"(-)", Utils.getExternalStoragePath());
				
				
				String pString = Utils.getDateTime() + " "
						+ fromPath + " \n下文件数=" + copyLength + "\n";
				FileOutputStream fos = new FileOutputStream(file_pathLg,
						true);
				fos.write(pString.getBytes());
				fos.write(("拷贝文件列表:\n" + copyListName.toString() + "\n")
						.getBytes());
				
				fos.flush();
				fos.close();
				
			} catch (Exception e) {

			}

		}
		result = 0;
	}

	/**
	 * Opens the per-file copy log in append mode before reading the source. If that log cannot be
	 * opened, the file is not copied and -1 is returned.
	 */
	private int CopySdcardFile(String fromFile, String toFile, String name) {
		try {

			/**
			 * 写拷贝成功的文件打印日志
			 */
			String filrpath = SdCardPath.COPYLOG.replace("(-)",
					Utils.getExternalStoragePath());
			FileOutputStream copyLogOutputStream = new FileOutputStream(filrpath,
					true);

			InputStream fs = new FileInputStream(fromFile);

			File creatfile = new File(toFile);
			if (!creatfile.exists()) {
				creatfile.createNewFile();
			}

			OutputStream fos = new FileOutputStream(creatfile);

			Log.v("zlx", new File(toFile).exists()+" * "+toFile);
			byte[] buffer = new byte[1024];
			int length;
			if (fos != null) {
				while ((length = fs.read(buffer)) > 0) {
					fos.write(buffer, 0, length);

				}
			}

			String writeLog = Utils.getDateTime() + " " + name + "\n";

			copyLogOutputStream.write(writeLog.getBytes());
			copyLogOutputStream.flush();
			copyLogOutputStream.close();
			fos.flush();
			fs.close();
			fos.close();
			// The counter rises only after every stream has closed without error, so copyLength
			// counts completed copies.
			copyLength++;

		} catch (Exception e) {
			Log.i("tt", "拷贝文件异常" + e.toString() + "\n" + fromFile);
			return -1;
		}

		return 0;
	}

}
