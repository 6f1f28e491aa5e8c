package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps for Android (com.google.android.gms.maps), which cannot be had here: the fragment's view is a
 * plain View on which its one GoogleMap draws. Callbacks given to getMapAsync are kept until the
 * fragment has its view, then each gets onMapReady once, posted to the main thread.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();
	private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void getMapAsync(OnMapReadyCallback callback) {
		pending.add(callback);
		if (getView() != null) deliver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext()) {
			@Override
			protected void onDraw(Canvas canvas) {
				map.draw(canvas, getWidth(), getHeight());
			}
		};
		view.setBackgroundColor(0xffe8e4d8);
		map.view = view;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		deliver();
	}

	private void deliver() {
		main.post(new Runnable() {
			public void run() {
				while (!pending.isEmpty()) pending.remove(0).onMapReady(map);
			}
		});
	}
}
