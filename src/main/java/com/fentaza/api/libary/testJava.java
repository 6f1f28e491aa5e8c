/*
 * Holds a single stateless method that returns the same fixed text on every call.
 */
package com.fentaza.api.libary;

public class testJava {
	
	
	 public String getText()
	    {
	        return "this actually worked!";
	    }

	
	
}
