package com.ralnedex.photoparser;

public enum ParserType 
{
	/**
	 * XML_PULL reads the slideshow list, XML_PULLGALLERY the photos of one slideshow.
	 */
	XML_PULL,XML_PULLGALLERY;
}
