/*
 * Parses a live TV feed into Message objects from two kinds of record, live and story elements.
 * Each record starts a new message and adds it at its end tag. Child tags map onto Message fields:
 * ready and headline both write headline, url-android and image both write fullimage, and img
 * writes thumbnail, so when both tags of a pair appear the later one wins. Parsing stops at the
 * end of the xml element or of the document.
 */
package com.ralnedex.mainparser;

import android.util.Xml;

import com.ralnedex.ibn.ibnsplash;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParserLiveTV extends BaseFeedParser {

   public XmlPullFeedParserLiveTV(String feedUrl){
      super(feedUrl);
   }

   public List<Message> parse() {
      List<Message> messages = null;
      XmlPullParser parser = Xml.newPullParser();
      try (InputStream in = this.getInputStream()) {
         parser.setInput(in, null);// auto-detect the encoding from the stream
         int eventType = parser.getEventType();
         Message currentMessage = null;
         boolean done = false;
         while (eventType != XmlPullParser.END_DOCUMENT){
             if(done){
                 break;
             }
             String name = null;
             switch (eventType){
                 case XmlPullParser.START_DOCUMENT:
                     messages = new ArrayList<Message>();
                     break;
                 case XmlPullParser.START_TAG:
                     name = parser.getName();
                     if (name.equalsIgnoreCase("live")){
                         currentMessage = new Message();
                         // story_id is read from the first attribute of live, by position rather
                         // than by name.
                         currentMessage.setstory_id(parser.getAttributeValue(0));
                             
                        
                     }else if (name.equalsIgnoreCase("story")){
                         // A story record gets no story_id, so it keeps the empty default.
                         currentMessage = new Message();
                              
                    }
                     else if (currentMessage != null){
                         if (name.equalsIgnoreCase("ready")){
                             currentMessage.setheadline(parser.nextText());
                             // The System.out lines only log values to standard output.
                             System.out.println("url--"+currentMessage.getheadline());
                         } else if (name.equalsIgnoreCase("url-android")){
                             currentMessage.setfullimage(parser.nextText());
                             System.out.println("url--"+currentMessage.getfullimage());
                          }
                        else if (name.equalsIgnoreCase("img")){
                             currentMessage.setthumbnail(parser.nextText());
                             System.out.println("img link-----"+currentMessage.getthumbnail());
                         } 
                        else if (name.equalsIgnoreCase("headline")){
                          currentMessage.setheadline(parser.nextText());
                          System.out.println("headline link-----"+currentMessage.getheadline());
                        } 
                        else if (name.equalsIgnoreCase("image")){
                           currentMessage.setfullimage(parser.nextText());
                        }   
                   }                  
                   
                     break;
                 case XmlPullParser.END_TAG:
                     name = parser.getName();
                     // Both record end tags add the current message. nextText leaves the parser on
                     // each child's end tag, so only record and xml ends reach this case.
                     if (name.equalsIgnoreCase("live") && currentMessage != null){
                         messages.add(currentMessage);
                     } 
                     else if (name.equalsIgnoreCase("story") && currentMessage != null){
                        messages.add(currentMessage);
                    }
                     else if (name.equalsIgnoreCase("xml")){
                         done = true;
                     }
                     break;
             }
             eventType = parser.next();
         }
     }           
     catch (Exception e) {
         // Any failure clears ibnsplash.errorFlag instead of homepage's flag and returns the
         // messages read so far, or null if the failure came before the list was created.
         ibnsplash.errorFlag=false;
     }
     return messages;
  }
  
}
