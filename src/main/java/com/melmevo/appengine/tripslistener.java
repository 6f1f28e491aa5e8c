/*
 * Callback interface whose single method, newtrips, takes and returns nothing.
 */
package com.melmevo.appengine;

public interface tripslistener {

    public void newtrips();

}
