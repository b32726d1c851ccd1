/*
 * Parses a news feed with a pull parser into Message objects, one per node element, each tagged
 * with the index of the category element it falls under. Child tags fill the current message
 * through nextText, which leaves the parser on that child's end tag, so the END_TAG case sees only
 * node and xml ends. Parsing stops at the end of the xml element or of the document.
 */
package com.ralnedex.mainparser;

import android.util.Xml;

import com.ralnedex.ibn.homepage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParser extends BaseFeedParser {

   public XmlPullFeedParser(String feedUrl){
      super(feedUrl);
   }

   public List<Message> parse() {
      List<Message> messages = null;
      // Starts at -1 so the first category tag gives 0. For example, two categories holding two
      // nodes and one node yield categories 0, 0, 1.
      int newscat=-1;
      XmlPullParser parser = Xml.newPullParser();
      try (InputStream in = this.getInputStream()) {
         parser.setInput(in, null);// auto-detect the encoding from the stream
         int eventType = parser.getEventType();
         Message currentMessage = null;
         boolean done = false;
         while (eventType != XmlPullParser.END_DOCUMENT)
         {
             if(done){
                 break;
             }
             String name = null;
             switch (eventType)
             {
                 case XmlPullParser.START_DOCUMENT:
                     messages = new ArrayList<Message>();
                     break;
                 case XmlPullParser.START_TAG:
                     name = parser.getName();
                     if (name.equalsIgnoreCase(category)){                         
                         newscat++;
                     }
                     else if (name.equalsIgnoreCase(node)){
                         currentMessage = new Message();
                         currentMessage.setcategory(newscat);
                     }                     
                     else if (currentMessage != null){
                         if (name.equalsIgnoreCase(headline)){
                             currentMessage.setheadline(parser.nextText());
                         } else if (name.equalsIgnoreCase(story_id)){
                             currentMessage.setstory_id(parser.nextText());
                         } else if (name.equalsIgnoreCase(story_type)){
                             currentMessage.setstory_type(parser.nextText());
                         } else if (name.equalsIgnoreCase(thumbnail)){
                             currentMessage.setthumbnail(parser.nextText());
                         } else if (name.equalsIgnoreCase(fullimage)){
                             currentMessage.setfullimage(parser.nextText());
                         }
                     }
                     break;
                 case XmlPullParser.END_TAG:
                     name = parser.getName();
                     if (name.equalsIgnoreCase(node) && currentMessage != null){
                         messages.add(currentMessage);
                     } else if (name.equalsIgnoreCase(xml)){
                         done = true;
                     }
                     break;
             }
             eventType = parser.next();
         }
     }           
     catch (Exception e) {
         // On any failure, including a stream error from getInputStream, homepage.ErrorFlag is
         // cleared and the messages read so far are returned, or null if the failure came before
         // the list was created.
         homepage.ErrorFlag=false;
     }
     return messages;
  }
}
