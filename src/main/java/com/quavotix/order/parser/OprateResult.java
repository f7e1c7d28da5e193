/*
 * Reads short server replies with pull parsers. One method reads a bare integer result, and two
 * others fill an OperatorResultInfo with result, error level and message. Each parser starts on
 * its own stream and keeps no state between calls. Value elements are picked by their first
 * attribute's value, compared ignoring case, and their text is read with nextText.
 */
package com.quavotix.order.parser;

import com.quavotix.order.model.OperatorResultInfo;
import com.quavotix.order.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OprateResult {

    /**
     * Returns 0 unless a result element whose first attribute value is result is found.
     */
    public int getServersResult(InputStream inS) throws IOException {
        int result = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inS, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:

                        // Both the tag name and the first attribute value must be result, in any
                        // letter case.
                        if ("result".equalsIgnoreCase(parser.getName()) && parser.getAttributeValue(0).equalsIgnoreCase("result")) {
                            // A non-numeric text throws NumberFormatException from this point up
                            // to the caller, because only XmlPullParserException is caught below.
                            result = Integer.valueOf(parser.nextText().trim());
                        }
                        break;

                    case XmlPullParser.END_TAG:


                        // nextText already used up the end tag of the element it read. This return
                        // therefore fires on a later result end tag, such as an enclosing one;
                        // otherwise the loop runs to document end.
                        if ("result".equalsIgnoreCase(parser.getName())) {
                            return result;
                        }

                        break;
                    default:
                        break;
                }

                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML yields the value read so far, 0 if none; I/O errors still propagate as
            // IOException.
            return result;
        }
        return result;
    }

    /**
     * Returns null only if setup fails before the first event; otherwise it returns the record,
     * filled as far as parsing got. There is no END_TAG case, so the whole document is read, and a
     * repeated element overwrites the earlier value.
     */
    public OperatorResultInfo getServersResultInfo(InputStream inS) {
        OperatorResultInfo info = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inS, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        try {
                            // getEventType reports START_DOCUMENT first, so the record exists
                            // before any start tag is handled.
                            info = new OperatorResultInfo();
                        } catch (Exception e) {
                            return info;
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        try {
                            if (parser.getAttributeValue(0).equalsIgnoreCase("result")) {
                                info.setResult(Utils.StringToInteger(parser.nextText().trim()));
                            } else if (parser.getAttributeValue(0).equalsIgnoreCase("errlevel")) {
                                info.setErrorLevel(Utils.StringToInteger(parser.nextText().trim()));
                            } else if (parser.getAttributeValue(0).equalsIgnoreCase("errmsg")) {
                                info.setErrMsg(parser.nextText().trim());
                            }
                        } catch (Exception e) {
                            // Any failure while reading a tag ends parsing at once with the fields
                            // set so far.
                            return info;
                        }
                        break;
                    default:
                        break;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            return info;
        }
        return info;
    }

    /**
     * Reads the same result, error level and message as getServersResultInfo. It also takes a
     * ShopCode element and uses its text as the message in one case.
     */
    public OperatorResultInfo getGainCodeInfo(InputStream inputStream) throws IOException {
        OperatorResultInfo info = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        try {
                            info = new OperatorResultInfo();
                        } catch (Exception e) {
                            return info;
                        }
                        break;

                    case XmlPullParser.START_TAG:
                        try {

                            // Declared inside the START_TAG branch, so each tag starts without a
                            // value from an earlier one.
                            String itemInfo;
                            if (parser.getAttributeValue(0).equalsIgnoreCase("result")) {
                                info.setResult(Utils.StringToInteger(parser.nextText().trim()));
                            } else if (parser.getAttributeValue(0).equalsIgnoreCase("errlevel")) {
                                info.setErrorLevel(Utils.StringToInteger(parser.nextText().trim()));
                            } else if (parser.getAttributeValue(0).equalsIgnoreCase("errmsg")) {
                                info.setErrMsg(parser.nextText().trim());
                            } else if (parser.getAttributeValue(0).equalsIgnoreCase("ShopCode")) {
                                itemInfo = parser.nextText().trim();
                                // Depends on element order: result must already be 1 and the
                                // message empty. With result 1, no errmsg, and ShopCode A01,
                                // errMsg becomes A01. An errmsg element that comes later still
                                // overwrites it.
                                if (info.getResult() == 1 && (info.getErrMsg() == null || info.getErrMsg().length() < 1)) {
                                    info.setErrMsg(itemInfo);
                                }
                            }
                        } catch (Exception e) {
                            // A failure on any tag returns the partly filled record, and the rest
                            // of the document is not read.
                            return info;
                        }
                        break;
                    default:
                        break;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            return info;
        }
        return info;
    }
}
