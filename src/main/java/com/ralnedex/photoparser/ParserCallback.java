package com.ralnedex.photoparser;

import java.util.List;

public interface ParserCallback {
	/**
	 * messages is null if parsing failed before the document start. ErrorFlag is true on success
	 * and false after any exception.
	 */
	void parseDidFinish(List<Message> messages, boolean ErrorFlag);
}
