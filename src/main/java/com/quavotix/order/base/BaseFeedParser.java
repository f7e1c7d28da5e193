/*
 * Gives feed parsers a shared way to open their source. Subclasses pass a context and a name, then
 * call getInputStream, which tries the name first as a file path and then as an asset name; the
 * caller must close the returned stream.
 */
package com.quavotix.order.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.quavotix.order.ipl.IplFeedParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseFeedParser implements IplFeedParser {

	private final String fileName;
	private final Context context;
	private AssetManager am = null;
	
	protected BaseFeedParser(Context context, String fileNames) {
		this.fileName=fileNames;
		this.context=context;
	}

	/** Opens the file from the file system if it exists, otherwise from the assets. */
	protected InputStream getInputStream() throws IOException {
		Log.v("csh","------>"+fileName);
		InputStream is=null;
		File file=new File(fileName);
		if (file.exists()) {
			is= new FileInputStream(fileName);
		}else{
			am = context.getAssets();
			// AssetManager.open throws IOException when no asset has this name, so a name found in
			// neither place fails here.
			is=am.open(fileName);
		}
		return is;
	}
	
}
