/*
 * Base for the feed parsers. It builds the feed URL with app, device and user id query parameters,
 * and opens a fresh stream from it on each call to getInputStream.
 */
package com.ralnedex.mainparser;

import com.ralnedex.ibn.homepage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseFeedParser implements FeedParser {

   // names of the XML tags
   static final String story_id = "story_id";
   static final String thumbnail = "thumbnail";
   static final String fullimage = "fullimage";
   static final String story_type = "story_type";
   static final String category = "category";
   static final String headline = "headline";
   static final String node= "node";
   static final String xml= "xml";      

   private final URL feedUrl;

   protected BaseFeedParser(String feedUrl){
      
      try {
            // A URL that already has a query gets "&t_app=…" appended, and any other gets
            // "?&t_app=…". For example, f.xml becomes
            // f.xml?&t_app=SampleApp&t_device=Android&t_uid= followed by homepage.DeviceID as read
            // at construction.
            if(feedUrl.contains("?"))
            {
               this.feedUrl = new URL(feedUrl+"&t_app=SampleApp&t_device=Android&t_uid="+homepage.DeviceID);   
            }
            else
            {
               this.feedUrl = new URL(feedUrl+"?&t_app=SampleApp&t_device=Android&t_uid="+homepage.DeviceID);   
            }
            
      } catch (MalformedURLException e) {
         throw new RuntimeException(e);
      }
   }

   protected InputStream getInputStream() {
      try {
         // IO errors are rethrown unchecked, and the caller owns the returned stream and closes
         // it.
         return feedUrl.openConnection().getInputStream();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

}
