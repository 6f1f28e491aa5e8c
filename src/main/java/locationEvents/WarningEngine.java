package locationEvents;

import com.fentaza.api.libary.Conversions;

import jalroNo.Cameras.Camera;
import jalroNo.Cameras.CameraTypes;
import jalroNo.Cameras.Cameras;
import jalroNo.Cameras.MonitoredRoad;
import jalroNo.Cameras.NearbyLocationsList;
import jalroNo.DataManager;
import jalroNo.SettingsData;

/**
 * Picks, for each fix, the nearest camera of the nearby list that should warn and passes a
 * WarningData for it to the callback; a fix with no such camera gives a clear warning.
 */
public class WarningEngine
{
	static final byte WARNING_EARLY = 0x01;
	static final byte WARNING_VISUAL = 0x10;
	static final byte WARNING_AUDIOVISUAL = 0x20;
	static final byte LOCATION_SINGLE = 1, LOCATION_AVERAGE = 2, LOCATION_ZONE = 4;
	// with SpeedSensitive on, the warning range grows by this many seconds of travel
	static final float SPEED_SENSITIVE_SECONDS = 10;
	// a camera heading this many degrees either side of the direction of travel matches it
	static final int HEADING_TOLERANCE = 45;
	// the nearby list is built again at least this often, so that database updates and added
	// and deleted cameras show
	static final long NEARBY_LIST_REFRESH_MS = 10000;

	private final DataManager dataManager;
	private WarningEventCallback callback;
	// the camera last warned of, and whether the previous fix warned of it
	private Camera lastCamera;
	private boolean lastFixWarned;
	private Camera ignoredZone;

	public WarningEngine(DataManager dataManager)
	{
		this.dataManager = dataManager;
	}

	public synchronized void StartWarningEvents(WarningEventCallback callback)
	{
		this.callback = callback;
	}

	public synchronized void StopWarningEvents()
	{
		callback = null;
	}

	/**
	 * Stops the warnings of the zone being warned of until the car is out of its range.
	 */
	public synchronized void IgnoreZoneWarning()
	{
		if (lastFixWarned && lastCamera.AlgType() == Camera.ALG_TYPE_ZONE)
			ignoredZone = lastCamera;
	}

	public synchronized Camera findCameraFromWarningEngine(int locationId)
	{
		return (lastCamera != null && lastCamera.LocationId == locationId) ? lastCamera : null;
	}

	/**
	 * A null fix is a flush: a clear warning with no fix and no speed limit is sent and the next
	 * camera warned of gets the EARLY bit. A fix that is not locked warns of nothing.
	 */
	public synchronized void locationUpdate(LocationData fix)
	{
		if (fix == null)
		{
			lastFixWarned = false;
			if (callback != null)
				callback.warningUpdate(new WarningData());
			return;
		}
		if (!fix.m_position.m_isLocked)
			return;
		SettingsData settings = dataManager.LoadSettings();
		float range = settings.getWarningRange() + (settings.getSpeedSensitive() ? SPEED_SENSITIVE_SECONDS * fix.getSpeed() : 0);
		NearbyLocationsList list = refreshNearbyList(fix, range);
		WarningData warning = null;
		boolean ignoredZoneNear = false;
		for (int i = 0; list != null && list.cameras != null && i < list.cameras.length; i++)
		{
			WarningData candidate = measure(list.cameras[i], fix, settings, range);
			if (candidate != null && sameCamera(candidate.camera, ignoredZone))
				ignoredZoneNear = true;
			else if (candidate != null && (warning == null || candidate.distance < warning.distance))
				warning = candidate;
		}
		if (!ignoredZoneNear)
			ignoredZone = null;
		if (warning == null)
		{
			warning = new WarningData();
			warning.locationData = fix;
			warning.speedLimit = settings.getOverSpeedLimit();
			lastFixWarned = false;
		}
		else
		{
			if (!lastFixWarned || !sameCamera(warning.camera, lastCamera))
				warning.warningType |= WARNING_EARLY;
			lastCamera = warning.camera;
			lastFixWarned = true;
		}
		if (callback != null)
			callback.warningUpdate(warning);
	}

	/**
	 * Asks for a new nearby list around the car when there is none, when the car nears its edge
	 * and when it is older than NEARBY_LIST_REFRESH_MS. The build runs in the background, so this
	 * fix uses the list there is.
	 */
	private NearbyLocationsList refreshNearbyList(LocationData fix, float range)
	{
		Cameras cameras = dataManager.getCameras();
		NearbyLocationsList list = cameras.GetNearbyLocationsList();
		boolean rebuild = list == null;
		if (!rebuild)
		{
			double fromCentre = Math.max(Math.abs(fix.getLatitude() - list.latitude),
				Math.abs(fix.getLongitude() - list.longitude) * Math.cos(Math.toRadians(fix.getLatitude())))
				* LocationConstants.metresPerDegreeLatitude;
			rebuild = (fromCentre > list.searchRange / 8 && fromCentre + range > list.searchRange)
				|| System.currentTimeMillis() - list.timeStamp > NEARBY_LIST_REFRESH_MS;
		}
		if (rebuild)
			cameras.BuildNearbyLocationsList((float) fix.getLatitude(), (float) fix.getLongitude());
		return list;
	}

	/**
	 * The warning of one camera for this fix, without its EARLY bit, or null when it should not
	 * warn. Points are taken in metres east (x) and north (y) of the car. Single points are
	 * measured to the point, average-speed cameras to the nearest point of their roads, zones to
	 * their outline (each road closed into a ring), 0 inside it.
	 */
	private WarningData measure(Camera camera, LocationData fix, SettingsData settings, float range)
	{
		int code = settingsCode(settings, camera.LocationType);
		int alg = camera.AlgType();
		if (code == 2)
			return null;
		double metresPerDegreeLongitude = Math.cos(Math.toRadians(fix.getLatitude())) * LocationConstants.metresPerDegreeLatitude;
		double nearest = Double.MAX_VALUE, nearestX = 0, nearestY = 0;
		boolean ahead = false, inside = false;
		for (int r = 0; r < camera.MonitoredRoad.length; r++)
		{
			MonitoredRoad road = camera.MonitoredRoad[r];
			int n = (road.Offsets == null) ? 1 : road.Offsets.length + 1;
			double[] x = new double[n], y = new double[n];
			double latitude = road.startLatitude, longitude = road.startLongitude;
			for (int i = 0; i < n; i++)
			{
				if (i > 0)
				{
					latitude += road.Offsets[i - 1].latitude / 32768.0;
					longitude += road.Offsets[i - 1].longitude / 32768.0;
				}
				x[i] = (longitude - fix.getLongitude()) * metresPerDegreeLongitude;
				y[i] = (latitude - fix.getLatitude()) * LocationConstants.metresPerDegreeLatitude;
				ahead |= angleBetween(bearing(x[i], y[i]), fix.getBearing()) <= 90;
			}
			int segments = Math.max(1, (alg == Camera.ALG_TYPE_ZONE) ? n : n - 1);
			for (int i = 0; i < segments; i++)
			{
				int j = (i + 1) % n;
				double dx = x[j] - x[i], dy = y[j] - y[i], lengthSquared = dx * dx + dy * dy;
				double t = (lengthSquared == 0) ? 0 : Math.max(0, Math.min(1, -(x[i] * dx + y[i] * dy) / lengthSquared));
				double px = x[i] + t * dx, py = y[i] + t * dy;
				if (Math.hypot(px, py) < nearest)
				{
					nearest = Math.hypot(px, py);
					nearestX = px;
					nearestY = py;
				}
				// even-odd rule along the ray due east of the car
				if (alg == Camera.ALG_TYPE_ZONE && (y[i] > 0) != (y[j] > 0) && x[i] - y[i] * dx / dy > 0)
					inside = !inside;
			}
		}
		if (inside)
			nearest = nearestX = nearestY = 0;
		if (nearest > range)
			return null;
		if (settings.getHeadingSensitive() && alg != Camera.ALG_TYPE_ZONE
			&& !(ahead && (angleBetween(camera.Heading1, fix.getBearing()) <= HEADING_TOLERANCE
				|| angleBetween(camera.Heading2, fix.getBearing()) <= HEADING_TOLERANCE)))
			return null;

		WarningData warning = new WarningData();
		warning.cameraType = camera.LocationType;
		warning.camera = camera;
		warning.locationData = fix;
		warning.distance = (int) nearest;
		warning.heading = bearing(nearestX, nearestY);
		warning.urgency = 10 * (1 - (float) nearest / range);
		warning.speedLimit = camera.IsMetricCountry ? Conversions.KmhTometresSec(camera.SpeedLimit) : Conversions.MphTometresSec(camera.SpeedLimit);
		warning.locationType = (alg == Camera.ALG_TYPE_SINGLE_POINT) ? LOCATION_SINGLE : (alg == Camera.ALG_TYPE_ZONE) ? LOCATION_ZONE : LOCATION_AVERAGE;
		warning.warningType = (code == 1) ? WARNING_VISUAL : WARNING_AUDIOVISUAL;
		return warning;
	}

	/**
	 * The settings' code for the camera's category: 0 sound and picture, 1 picture only, 2 none.
	 * Types of no known category count as fixed cameras, as the driving screen shows them.
	 */
	private static int settingsCode(SettingsData settings, int cameraType)
	{
		switch (CameraTypes.Category(cameraType))
		{
			case CameraTypes.CATEGORY_MOBILE_CAMERA: return settings.getMobileCamera();
			case CameraTypes.CATEGORY_CHARGING_ZONE: return settings.getCongestionChargeArea();
			case CameraTypes.CATEGORY_USER_REPORTED_FIXED_CAMERA: return settings.getCameraShare();
			case CameraTypes.CATEGORY_LIVE_MOBILE_CAMERA: return settings.getLiveMobile();
			case CameraTypes.CATEGORY_ROAD_SAFETY: return settings.getRoadSafety();
			default: return settings.getFixedCamera();
		}
	}

	// Report-cache cameras all have LocationId 0, so the position tells them apart.
	private static boolean sameCamera(Camera a, Camera b)
	{
		return a != null && b != null && a.LocationId == b.LocationId
			&& a.MonitoredRoad[0].startLatitude == b.MonitoredRoad[0].startLatitude
			&& a.MonitoredRoad[0].startLongitude == b.MonitoredRoad[0].startLongitude;
	}

	// degrees clockwise from north of the point x metres east and y metres north
	private static int bearing(double x, double y)
	{
		return ((int) Math.round(Math.toDegrees(Math.atan2(x, y))) + 360) % 360;
	}

	private static int angleBetween(int a, int b)
	{
		int difference = Math.abs(a - b) % 360;
		return (difference > 180) ? 360 - difference : difference;
	}
}
