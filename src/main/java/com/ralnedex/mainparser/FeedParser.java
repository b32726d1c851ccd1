/*
 * Contract for a parser that fetches a feed and returns its messages.
 */
package com.ralnedex.mainparser;

import java.util.List;

public interface FeedParser {

   List<Message> parse();
}
