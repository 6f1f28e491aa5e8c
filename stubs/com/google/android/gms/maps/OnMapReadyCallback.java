package com.google.android.gms.maps;

/** Stand-in for Google Maps for Android (com.google.android.gms.maps), which cannot be had here: only what the app calls. */
public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
