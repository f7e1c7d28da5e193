/*
 * Handles broadcasts for two custom actions. "com.ysl.table" starts a background download of the
 * shop's seat categories and current seat status, writes them as lines into a Seat.js file under
 * the app's data directory, and then broadcasts "update.table.success". "query.sys.config" answers
 * with "query.sys.config.success" when a shop id is set. The Context from onReceive is kept in a
 * field because the worker thread uses it afterwards to build the file path and send the result
 * broadcast. Null actions and time ticks return before any other check.
 */
package com.quavotix.order.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quavotix.order.model.SysConfigInfo;
import com.quavotix.order.model.TableInfo;
import com.quavotix.order.utils.AdvUtils;
import com.quavotix.order.utils.QuerySysConfigUtil;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Set on every onReceive; DownLoadTableInfoInputFile reads it on the worker thread for the
     * package name and the completion broadcast, so it must be assigned before the task is
     * executed.
     */
    private Context aContext = null;

    @Override
    public void onReceive(Context aContext, Intent intent)
    {
        this.aContext = aContext;
        String action = intent.getAction();
        Log.i("yangsl", "-----MyBroadcastReceiver-----**------" + action);

        if (action == null)
        {
            return;
        }
        if (action.equalsIgnoreCase(Intent.ACTION_TIME_TICK))
        {
            return;
        }

        if (action.equals("com.ysl.table"))
        {
        	// Nothing is downloaded while no shop id is known; the id passed to the task is the
        	// one read again on the next line.
        	if(Utils.getShopId()!=null)
        	{
        		new DownLoadTableInfo().execute(Utils.getShopId());
        	}

        }
        else if (action.equals("query.sys.config"))
      {

    	  if(Utils.getShopId()!=null)
      	{
    		  // Only the reply broadcast is sent here; no configuration query is started on this
    		  // path.
    		  Intent sendIntent = new Intent("query.sys.config.success");
    		  aContext.sendBroadcast(sendIntent);
      	}

      }



    }

    /**
     * Calls QuerySysConfigUtil.QuerySysConfig off the main thread with the first four execute
     * arguments, so a caller must pass at least four strings; a null result leaves the stored
     * config as it was, anything else replaces it through Utils.setSysConfigInfo.
     */
    class QuerySysConfigInfo extends AsyncTask<String, Void, SysConfigInfo>
    {

		@Override
		protected SysConfigInfo doInBackground(String... params) {
			return new QuerySysConfigUtil().QuerySysConfig(params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(SysConfigInfo result) {
			super.onPostExecute(result);
			if(result!=null)
			{	
				Utils.setSysConfigInfo(result);
			}
		}

    	
    }
/**
 * 下载台位信息
 *
 */
    private class DownLoadTableInfo extends AsyncTask<String, Void, Void>
    {
        /**
         * params[0] is the shop id handed over by onReceive; all network and file work happens
         * here, off the main thread.
         */
        protected Void doInBackground(String... params)
        {
            DownLoadTableInfoInputFile(params[0]);
            return null;

        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            this.cancel(true);
        }

    }

    /**
     * Two separate server queries feed one file; if either returns null the method returns
     * silently, so neither the file nor the success broadcast is produced.
     */
    private void DownLoadTableInfoInputFile(String shopCode)
    {
        TableInfo categoryInfo = new AdvUtils().QuerySeatCategory(shopCode);
        TableInfo nowInfo = new AdvUtils().QuerySeatNowInfoCp(shopCode);

        if (categoryInfo == null || nowInfo == null)
            return;

        // The current-status rows replace the category object's table list, so one TableInfo
        // carries all three lines written below.
        categoryInfo.setTableInfo(nowInfo.getTableInfo());

        if (categoryInfo != null)
        {

            // "(-)" is replaced by the package name, e.g. package a.b gives
            // /data/data/a.b/black/Resource/web/js/Seat.js; if createNewFile fails the file still
            // does not exist and the write block is skipped.
            File file = new File("/data/data/(-)/black/Resource/web/js/Seat.js".replace("(-)", aContext.getPackageName()));
            if (!file.exists())
            {
                try
                {
                    file.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (file.exists())
            {
              	try {
					// Opened without append, so each download replaces the whole file; the lines
					// are category info, seat category, then the assembled seat info.
					FileOutputStream output = new FileOutputStream(file);
					output.write((categoryInfo.getCategoryInfo() + "\n").getBytes());
					output.write((categoryInfo.getSeatCategory() + "\n").getBytes());

					
					if(categoryInfo.getTableInfo()!=null)
					{
						// Each non-null row is appended to seatInfo followed by a comma; null rows
						// are skipped.
						for(String iTemp : categoryInfo.getTableInfo())
						{
							if(iTemp!=null)
							{
								categoryInfo.setSeatInfo(categoryInfo.getSeatInfo() + iTemp + ",");
							}
						}
					}

					// Drops the last character and closes with "}": with prefix P and rows a and
					// b, "Pa,b," becomes "Pa,b}".
					categoryInfo.setSeatInfo(categoryInfo.getSeatInfo().substring(0, categoryInfo.getSeatInfo().length()-1) + "}");
					output.write((categoryInfo.getSeatInfo() + "\n").getBytes());
					output.close();


				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
				finally{

					// Sent from finally, so listeners receive it even when writing the file threw.
					Intent sendIntent = new Intent("update.table.success");
					aContext.sendBroadcast(sendIntent);

					
				}

            }
        }

    }

}
