/*
 * Reads an ad response feed into at most one Message. Fields are taken from inside the first
 * response element, and its end tag both adds the message and stops the loop. The Message fields
 * hold other values here: clickurl goes into headline and admediaurl into thumbnail, while
 * fullimage keeps its name.
 */
package com.ralnedex.mainparser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParserAdd extends BaseFeedParser {

   public XmlPullFeedParserAdd(String feedUrl){
      super(feedUrl);
   }

   public List<Message> parse() {
      List<Message> messages = null;
      XmlPullParser parser = Xml.newPullParser();
      try (InputStream in = this.getInputStream()) { // auto-detect the encoding from the stream
         parser.setInput(in, null);
         int eventType = parser.getEventType();
         Message currentMessage = null;
         boolean done = false;
         while (eventType != XmlPullParser.END_DOCUMENT){
             if(done){
                 break;
             }
             // An error inside the loop returns what was collected: an empty list, or one holding
             // the single message.
             try
             {
             String name = null;
             switch (eventType){
                 case XmlPullParser.START_DOCUMENT:
                     messages = new ArrayList<Message>();
                     break;
                 case XmlPullParser.START_TAG:
                       name = parser.getName();
                     if (name.equalsIgnoreCase("response")){
                         currentMessage = new Message();
                     }
                     else if (currentMessage != null){
                         if (name.equalsIgnoreCase("fullimage")){
                             currentMessage.setfullimage(parser.nextText());
                         } else if (name.equalsIgnoreCase("clickurl")){
                             currentMessage.setheadline(parser.nextText());
                         } 
                         else if (name.equalsIgnoreCase("admediaurl")){
                             currentMessage.setthumbnail(parser.nextText());
                         }
                     }
                     break;
                 case XmlPullParser.END_TAG:
                     name = parser.getName();
                     if (name.equalsIgnoreCase("response") && currentMessage != null){
                         messages.add(currentMessage);
                         done = true;
                     }
                     break;
             }
             eventType = parser.next();
         }catch(Exception e){
            return messages;
         }
         }
      }     
      catch (Exception e) {
      }
      return messages;
  }

}
