/*
 * Chooses which XML parser FeedParserFactory.getParser builds.
 */
package com.ralnedex.mainparser;

public enum ParserType {
   
   XML_PULL,
   XML_PULL_LIVETV,
   XML_PULL_ADD,
   
}
