/*
 * Builds a new parser on each call for the chosen ParserType. The URL is held in a static field,
 * so each new factory changes the URL that later getParser calls on any instance use.
 */
package com.ralnedex.mainparser;

public class FeedParserFactory  {   

   static String feedUrl="";
   // 1 FeedParser per parser type
   public FeedParserFactory(String feed)
   {
      feedUrl=feed;
   }
   public FeedParser getParser() {
      return getParser(ParserType.XML_PULL);
   }
   

   public FeedParser getParser(ParserType type){
      BaseFeedParser feedparser=null;
      switch (type) {
      case XML_PULL:
         feedparser = new XmlPullFeedParser(feedUrl);
         break;
      case XML_PULL_LIVETV:
         feedparser = new XmlPullFeedParserLiveTV(feedUrl);
         break;
      case XML_PULL_ADD:
         feedparser =new XmlPullFeedParserAdd(feedUrl);
         break;
      
      }
      return feedparser;
   }
}
