/*
 * Supplies a Gallery with one full-cell ImageView per advertisement image path. Each file is
 * decoded at reduced size and colour depth. The bundled noadvert.jpg asset is decoded instead when
 * the path's file is absent or the Utils.isSdCardExist check on the ad directory fails. The path
 * list is the caller's own list, assigned without copying, so getCount follows it as the caller
 * changes it.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdvImagaAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<String> ar_advImages;
	public AdvImagaAdapter(Context context,ArrayList<String> arr)
	{
		mContext=context;
		ar_advImages=arr;
	}

	@Override
	public int getCount()
	{
		return ar_advImages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Halving each side (inSampleSize 2) and using RGB_565 (2 bytes per pixel) cut memory a
		// lot; for example, a 1920x1080 image decodes to 960x540, about 1,036,800 bytes.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 2;
		
		Bitmap bit = null;
		String path=ar_advImages.get(position);
		// fall back to the bundled placeholder when the ad folder or file is missing
		if(Utils.isSdCardExist("/data/data/(-)/black/Resource/ad/".replace("(-)", mContext.getPackageName())))
		{
			File file=new File(path);
			if(file.exists())
			{
				// decodeFile returns null when the file cannot be decoded, and the ImageView below
				// then shows no image.
				bit=BitmapFactory.decodeFile(path,options);
			}else{
				try
				{
					InputStream placeholder = mContext.getResources().getAssets().open("noadvert.jpg");
					bit=BitmapFactory.decodeStream(placeholder, null, options);
					placeholder.close();
				} catch (IOException e1)
				{
					// If the asset cannot be opened, bit stays null and an empty ImageView is
					// still returned.
					Log.v("adv", "IOException"+e1.toString());
				}
			}
		}else{
			try
			{
				InputStream placeholder = mContext.getResources().getAssets().open("noadvert.jpg");
				bit=BitmapFactory.decodeStream(placeholder, null, options);
				placeholder.close();
			} catch (IOException e1)
			{
				Log.v("adv", "IOException"+e1.toString());
			}
		}
			
		// A new ImageView is built on every call, filling the Gallery cell and scaled with
		// FIT_CENTER so the whole image shows without cropping.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bit);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		return imageView;
	}
	
}
