/*
 * Pull-parses a table XML reply into one TableInfo by building up string fragments across node
 * elements. Start tags are matched by their first attribute value and fill the current result,
 * area code, area name, table ids, _ID and Column1 fields. Each closing node tag appends those
 * values to the category, seat-category and table-info strings. The closing rootname tag then
 * trims the trailing separators. Exceptions are logged and the partly built object is returned.
 */
package com.quavotix.order.parser;

import android.util.Log;

import com.quavotix.order.model.TableInfo;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 桌台信息解析xml
 * 
 */
public class TableInfoParser {

	public TableInfo parserTableInfo(InputStream inStream) {

		TableInfo info = null;
		ArrayList<String> al_TableInfo = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inStream, "UTF-8");

			int type = parser.getEventType();// 获取读取元素的类型

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("csh", "new  info != START_DOCUMENT ");
					info = new TableInfo();
					break;

				case XmlPullParser.START_TAG:
					if (info != null) {
						if (parser.getAttributeValue(0).equalsIgnoreCase("result")) {
							info.setResult(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"catecode")) {
							info.setAreaCode(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"catename")) {
							info.setAreaName(parser.nextText().trim()); 
						} else if(parser.getAttributeValue(0).equalsIgnoreCase("ids")) {
							info.setTableId(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"_ID")) {
							// The list is created only once an _ID or Column1 tag appears; without
							// either tag, no table-info entries are built and setTableInfo is
							// never called.
							if(al_TableInfo == null)
								al_TableInfo = new ArrayList<String>();
							info.set_id(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"Column1")) {
							if(al_TableInfo == null)
								al_TableInfo = new ArrayList<String>();
							info.setTableInfos(parser.nextText().trim());
						}
					} 
					
					break;
				case XmlPullParser.END_TAG:
					if ("node".equalsIgnoreCase(parser.getName())) {
						// Values from an earlier node stay in info, so a node that omits a tag
						// repeats the previous node's value. For example, catecode A1, catename
						// Hall and ids 1,2 append {code:"A1",title:"Hall"}, to the category string
						// and "A1":"1,2", to the seat category.
						info.setCategoryInfo(info.getCategoryInfo()+"{code:\""+info.getAreaCode()+"\",title:\""+info.getAreaName()+"\"},");
						info.setSeatCategory(info.getSeatCategory()+"\""+info.getAreaCode()+"\":\""+info.getTableId()+"\",");
						if(al_TableInfo!=null)
						{
							String tstr="\""+info.get_id()+"\":\""+ info.getTableInfos();
							al_TableInfo.add(tstr+"\"");
						}
					}
					if("rootname".equalsIgnoreCase(parser.getName()))
					{
						Log.v("csh", " END_TAG  node--------------- ");	
						String str=info.getCategoryInfo();
						// Drops the final character, which is the comma left by the last node, and
						// ends the category string with a quote; the seat category below ends with
						// a brace instead.
						info.setCategoryInfo(str.substring(0,str.length()-1)+"'");
						String cr=info.getSeatCategory();
						info.setSeatCategory(cr.substring(0,cr.length()-1)+"}");
						if(al_TableInfo!=null)
						{
							info.setTableInfo(al_TableInfo);
						}
					}
					break;
				default:
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			Log.v("csh", "-parserTableInfo--------Exception " + e.toString());
		}
		
		return info;
	}
}
