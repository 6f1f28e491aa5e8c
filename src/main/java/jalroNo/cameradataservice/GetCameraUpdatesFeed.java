/*
 * Requests camera updates from the server and decodes the binary reply into an UpdateResponse.
 * ServletClient drives it through the Feed interface: WriteCommand sends the function code and
 * request fields, then ReadResponse reads a fixed header and a counted list of update records.
 * ReadUpdate parses each record, and its flag byte picks a compact or a full layout and decides
 * which nested arrays follow (roads with offsets, date restrictions with periods, active times).
 * The stream is positional, so every read must match the server's write order and field widths
 * exactly.
 */
package jalroNo.cameradataservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jalroNo.ServletClient;

public class GetCameraUpdatesFeed implements ServletClient.Feed {
	/**
	 * Contains the response from the server
	 */
	public UpdateResponse updateResponse;
	String pstrSubscriptionId;
	/**
	 * Client software version
	 */
	String clientVersion;
	/**
	 * The version of the client database
	 */
	int dbVersion;
	/**
	 * The vendor name
	 */
	String vendorName;
	/**
	 * The number of records to be returned
	 */
	int piMaxRecords;
	/**
	 * Version of the partial update to resume
	 */
	int piPartialUpdateVersion;
	/**
	 * Sent as a long right after the partial update version, so the server knows which partial
	 * update to resume.
	 */
	long plnPartialUpdateLastUpdatedLocationId;

	/**
	 * Bit masks tested against the unsigned flag byte of each non-delete record; bits 1, 4 and 8
	 * all set select the compact layout.
	 */
	static final int SINGLE_POINT = 1;
	static final int COUNTRY_UNITS_IMPERIAL = 2;   // 0 means metric units for this country
	static final int NO_DATE_RESTRICTIONS = 4;
	static final int NO_ACTIVE_TIME_DATA = 8;
	static final int VARIABLE_SPEED = 16;

	/**
	 * Only stores the arguments; nothing goes on the wire until WriteCommand is called.
	 */
	public GetCameraUpdatesFeed(String clientVersion, int dbVersion, String pstrSubscriptionId, int piMaxRecords,
								int piPartialUpdateVersion, long plnPartialUpdateLastUpdatedLocationId, String vendorName) {
		this.clientVersion = clientVersion;
		this.dbVersion = dbVersion;
		this.pstrSubscriptionId = pstrSubscriptionId;
		this.piMaxRecords = piMaxRecords;
		this.piPartialUpdateVersion = piPartialUpdateVersion;
		this.plnPartialUpdateLastUpdatedLocationId = plnPartialUpdateLastUpdatedLocationId;
		this.vendorName = vendorName;
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		// Request layout: one function-code byte, then the fields in this fixed order; writeUTF
		// puts a two-byte length before each string.
		dos.writeByte(ServletClient.GET_CAMERA_UPDATES_VID);
		dos.writeUTF(clientVersion);
		dos.writeInt(dbVersion);
		dos.writeUTF(pstrSubscriptionId);
		dos.writeInt(piMaxRecords);
		dos.writeInt(piPartialUpdateVersion);
		dos.writeLong(plnPartialUpdateLastUpdatedLocationId);
		dos.writeUTF(vendorName);
	}
	
	@Override
	public void ReadResponse(DataInputStream dis, long envelopeLength) throws IOException
	{
		System.out.println("------in readresponce\n");
		updateResponse = new UpdateResponse();
		// The header is three flag bytes (any non-zero value means true), then the server database
		// version and a status code as four-byte big-endian ints.
		updateResponse.initialiseDb = (dis.readByte() != 0);
		updateResponse.PartialUpdate = (dis.readByte() != 0);
		updateResponse.PartialUpdateVersionComplete = (dis.readByte() != 0);
		updateResponse.serverDBVersion = dis.readInt();
		updateResponse.statusCode = dis.readInt();

		System.out.println("------about to retreive data:");
		updateResponse.updates = ReadUpdates(dis);
	}

	private UpdateData[] ReadUpdates(DataInputStream dis) throws IOException
	{
		// A negative count throws at once. A count larger than the records actually sent ends in
		// an EOFException, because the list grows only as records are read.
		int numberOfUpdates = dis.readInt();
		if (numberOfUpdates < 0)
		{
			throw new IOException("Invalid number of updates: " + numberOfUpdates);
		}
		ArrayList<UpdateData> Data = new ArrayList<UpdateData>();
		for (int i = 0; i < numberOfUpdates; i++)
		{
			Data.add(ReadUpdate(dis));
		}

		return Data.toArray(new UpdateData[Data.size()]);
	}

	private UpdateData ReadUpdate(DataInputStream dis) throws IOException
	{
		int flags = 0;
		// Every record starts with a version id and a location id (four bytes each) and a one-byte
		// type; a delete record has nothing after these.
		int versionId = dis.readInt();
		int locationID = dis.readInt();
		byte updateType = dis.readByte();
		UpdateData data;

		// Update type 2 carries no location data
		if (updateType == UpdateData.UPDATE_DATA_DELETE)
		{
			data = new UpdateData();
		}
		else
		{
			// Read as 0..255. Example: flags 0x0D (1|4|8) gives the compact layout, while 0x05
			// lacks NO_ACTIVE_TIME_DATA, so the full layout is used and an active time array is
			// read.
			flags = dis.readUnsignedByte();
			if ((flags & (SINGLE_POINT | NO_DATE_RESTRICTIONS | NO_ACTIVE_TIME_DATA)) == (SINGLE_POINT | NO_DATE_RESTRICTIONS | NO_ACTIVE_TIME_DATA))
				data = new UpdateDataWithLocationSimple();
			else
				data = new UpdateDataWithLocationFull();
		}

		data.versionId = versionId;
		data.locationID = locationID;
		data.updateType = updateType;

		// Only location records read this shared block: two unsigned bytes (0..255) and an
		// eight-byte long. For the other records flags is still 0.
		if (data instanceof UpdateDataWithLocationBase)
		{
			UpdateDataWithLocationBase dataWithLocation = (UpdateDataWithLocationBase)data;

			dataWithLocation.variableSpeed = ((flags & VARIABLE_SPEED) != 0);
			dataWithLocation.isMetricCountry = ((flags & COUNTRY_UNITS_IMPERIAL) == 0);
			dataWithLocation.locationType = (short)dis.readUnsignedByte();
			dataWithLocation.speedLimit = (short)dis.readUnsignedByte();

			dataWithLocation.headingsCompacted = dis.readLong();

			if (data instanceof UpdateDataWithLocationSimple)
			{
				UpdateDataWithLocationSimple dataSimple = (UpdateDataWithLocationSimple)data;

				// The compact layout ends with one point as two ints and has no counted arrays.
				dataSimple.latitude = dis.readInt();
				dataSimple.longitude = dis.readInt();
			}
			else
			{
				UpdateDataWithLocationFull dataFull = (UpdateDataWithLocationFull)data;

				// If single point flag set. Else more than one points.
				if ((flags & SINGLE_POINT) != 0)
				{
					// A single point in the full layout has no offset count on the wire, so
					// offsets stays null here, unlike the roads that ReadRoad builds.
					MonitoredRoadData road = new MonitoredRoadData();
					road.startLatitude = dis.readInt();
					road.startLongitude = dis.readInt();

					MonitoredRoadData[] roads = new MonitoredRoadData[1];
					roads[0] = road;

					dataFull.monitoredRoad = roads;
				}
				else
				{
					// Read monitored road array.
					int numberOfRoads = dis.readUnsignedShort();
					// The count is an unsigned short, so there are at most 65535 roads; zero gives
					// an empty array.
					dataFull.monitoredRoad = new MonitoredRoadData[numberOfRoads];
					for (int i = 0; i < numberOfRoads; i++)
					{
						dataFull.monitoredRoad[i] = ReadRoad(dis);
					}
				}

				// If date restriction flag not set
				if ((flags & NO_DATE_RESTRICTIONS) == 0)
				{
					// Read date restriction array
					int numberOfDateRestrictions = dis.readUnsignedShort();
					// Read only when NO_DATE_RESTRICTIONS is clear; otherwise nothing is assigned
					// to dateRestriction here.
					dataFull.dateRestriction = new DateRestrictionData[numberOfDateRestrictions];
					for (int i = 0; i < numberOfDateRestrictions; i++)
					{
						dataFull.dateRestriction[i] = ReadDateRestriction(dis);
					}
				}

				// If active time restriction data flag not set
				if ((flags & NO_ACTIVE_TIME_DATA) == 0)
				{
					// Read active time data array.
					int numberOfActiveTimes = dis.readUnsignedShort();
					// Read only when NO_ACTIVE_TIME_DATA is clear; each entry takes four bytes.
					dataFull.activeTime = new ActiveTimeData[numberOfActiveTimes];
					for (int i = 0; i < numberOfActiveTimes; i++)
					{
						dataFull.activeTime[i] = ReadActiveTime(dis);
					}
				}
			}
		}

		return data;
	}

	private MonitoredRoadData ReadRoad(DataInputStream dis) throws IOException
	{
		MonitoredRoadData road = new MonitoredRoadData();

		road.startLatitude = dis.readInt();
		road.startLongitude = dis.readInt();

		// Each road carries its own unsigned-short offset count; each offset is two signed bytes.
		int numberOfOffsets = dis.readUnsignedShort();
		road.offsets = new OffsetData[numberOfOffsets];

		// Read offsets
		for (int i = 0; i < numberOfOffsets; i++)
		{
			road.offsets[i] = ReadOffset(dis);
		}

		return road;
	}

	private OffsetData ReadOffset(DataInputStream dis) throws IOException
	{
		OffsetData offset = new OffsetData();

		offset.latitude = dis.readByte();
		offset.longitude = dis.readByte();

		return offset;
	}

	private DateRestrictionData ReadDateRestriction(DataInputStream dis) throws IOException
	{
		DateRestrictionData dateRestriction = new DateRestrictionData();

		dateRestriction.weekDayOnly = (dis.readByte() != 0);
		dateRestriction.startDay = dis.readByte();
		dateRestriction.startMonth = dis.readByte();
		// startDay and startMonth are signed bytes, but the year byte is read unsigned, so 0xFF
		// becomes 255 rather than -1.
		dateRestriction.startYear = (short)dis.readUnsignedByte();
		
		// Read datePeriod array
		int numberOfDatePeriods = dis.readUnsignedShort();
		dateRestriction.datePeriods = new DatePeriodData[numberOfDatePeriods];

		for (int i = 0; i < numberOfDatePeriods; i++)
		{
			dateRestriction.datePeriods[i] = ReadDatePeriod(dis);
		}

		return dateRestriction;
	}

	private DatePeriodData ReadDatePeriod(DataInputStream dis) throws IOException
	{
		DatePeriodData datePeriod = new DatePeriodData();

		datePeriod.active = (dis.readByte() != 0);
		// The length is unsigned, 0..255, widened to short so values above 127 stay positive.
		datePeriod.length = (short)dis.readUnsignedByte();

		return datePeriod;
	}

	private ActiveTimeData ReadActiveTime(DataInputStream dis) throws IOException
	{
		ActiveTimeData activeTime = new ActiveTimeData();

		activeTime.startHours = dis.readByte();
		activeTime.startMinutes = dis.readByte();
		// A signed two-byte length, range -32768..32767.
		activeTime.length = dis.readShort();

		return activeTime;
	}
}
