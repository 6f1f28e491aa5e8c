package com.google.android.gms.maps.model;

/** Stand-in for Google Maps for Android (com.google.android.gms.maps), which cannot be had here: the box around the included positions. */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY, west = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		/** Like the real one, throws IllegalStateException when no point was included. */
		public LatLngBounds build() {
			if (south > north) throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
