package com.mobile.api;

import org.apache.log4j.Logger;

/**
 * Hands out log4j loggers. Console output at INFO is set up by log4j.properties in the main resources.
 */
public class Log4jUtil {

	/**
	 * log4j gives the same logger for every call with the same class.
	 */
	public static Logger loadLogger(Class<?> clazz){
		return Logger.getLogger(clazz);
	}
}
