package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps for Android (com.google.android.gms.maps), which cannot be had here: no tiles; it draws
 * every added polyline, in its colour and width, scaled (keeping its shape) into the bounds last given
 * to animateCamera, inside that padding, on its view's plain background.
 */
public final class GoogleMap {
	private final List<PolylineOptions> lines = new ArrayList<PolylineOptions>();
	private CameraUpdate camera;
	View view;

	GoogleMap() {}

	public void clear() {
		lines.clear();
		redraw();
	}

	public void addPolyline(PolylineOptions options) {
		lines.add(options);
		redraw();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
		redraw();
	}

	private void redraw() {
		if (view != null) view.invalidate();
	}

	void draw(Canvas canvas, int w, int h) {
		if (camera == null) return;
		LatLngBounds b = camera.bounds;
		int pad = camera.padding;
		double spanX = b.northeast.longitude - b.southwest.longitude;
		double spanY = b.northeast.latitude - b.southwest.latitude;
		double scale = Math.max(0, Math.min((w - 2 * pad) / Math.max(spanX, 1e-9), (h - 2 * pad) / Math.max(spanY, 1e-9)));
		double left = (w - spanX * scale) / 2, top = (h - spanY * scale) / 2;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		for (PolylineOptions line : lines) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			Path path = new Path();
			boolean first = true;
			for (LatLng p : line.getPoints()) {
				float x = (float) (left + (p.longitude - b.southwest.longitude) * scale);
				float y = (float) (top + (b.northeast.latitude - p.latitude) * scale);
				if (first) path.moveTo(x, y); else path.lineTo(x, y);
				first = false;
			}
			canvas.drawPath(path, paint);
		}
	}
}
