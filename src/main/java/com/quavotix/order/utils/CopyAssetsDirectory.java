/*
 * Writes one input stream into a file under a target directory and reports to a Handler through
 * Message codes. All the work runs inside the six-argument constructor, on the caller's thread: it
 * creates the directory if needed, then streams 1024-byte chunks. Code 9 carries each chunk length
 * during an update copy, code 2 carries the destination path on success, and code 3 reports any
 * exception.
 */
package com.quavotix.order.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsDirectory {

	private Handler handler = null;
	private InputStream fromStream = null;
	private String toPath = null;
	private String fileName = null;
	private String copyFileName=null;
	private String skinName=null;
	

	public CopyAssetsDirectory() {

	}

	public CopyAssetsDirectory(Handler handler,InputStream fromStream, 
			String toPath, String fileName,String copyFileName,String skinName) {
		this.handler = handler;
		this.fromStream = fromStream;
		this.toPath = toPath;
		this.fileName = fileName;
		this.copyFileName=copyFileName;
		this.skinName = skinName;
	
		// Copying starts at once, so the handler must be able to take messages before this object
		// is built.
		copy(fromStream, toPath);
		
		
		
	}

	private void copy(InputStream fromStream, String toPath) {

		

		File toFile = new File(toPath);
		if (!toFile.exists()) {
			toFile.mkdirs();
		}
		
		

		// The file name is appended without a separator, so toPath must end with one. For example,
		// /a/b/ plus x.zip gives /a/b/x.zip.
		CopySdcardFile(fromStream, toPath + fileName);
		
		
	}

	/**
	 * 把输入流写入目标文件
	 * 
	 * @param fromFile
	 * @param toFile
	 */
	private int CopySdcardFile(InputStream fromFile, String toFile) {
		try {
		

			File destFile = new File(toFile);
			if (!destFile.exists()) {
				destFile.createNewFile();
			}

 
			
			OutputStream fs = new FileOutputStream(destFile);
			
			Log.v("zlx", new File(toFile).exists()+" * "+toFile);

			byte[] buffer = new byte[1024];
			int length;
			if (fs != null) {
				// 更新之前拷贝文件
				if (skinName != null && copyFileName.contains(skinName)) {// 判断是否是更换皮肤;如果是则不需要显示更新界面
					
					// A skin change copies silently. If skinName is set but copyFileName is null,
					// the contains call throws and the result is code 3.
					while ((length = fromFile.read(buffer)) > 0) {
		
						fs.write(buffer, 0, length);

					}
				} else {// 更新过程中
					while ((length = fromFile.read(buffer)) > 0) {
						fs.write(buffer, 0, length);
						// A fresh Message is created per chunk; a 2500-byte stream sends lengths
						// 1024, 1024 and 452.
						Message message = new Message();
						message.what = 9;
						message.obj = length;
						handler.sendMessage(message);
					}

				}

			}
			fs.flush();

			fromFile.close();
			fs.close();
			Message message = new Message();
			message.what = 2;
			message.obj = toFile;
			handler.sendMessage(message);

		} catch (Exception e) {
			Log.i("tt", "拷贝文件异常" + e.toString() + "\n" + fromFile);
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
			// Returns -1 after code 3 has been sent, so a caller sees the failure by either path.
			return -1;

		}

		return 0;
	}

}
