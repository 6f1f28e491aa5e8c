/*
 * Holds alert and download settings copied from a SettingsData object, keeping each choice as a
 * plain number in public fields: a warning distance, a speed value and a minute count. Each enum
 * lists the discrete choices for one setting and ends with a count entry that every lookup maps to
 * 0. Setters turn an enum choice into its number through a switch lookup, plus a Conversions call
 * for distances and speeds. The distance and speed getters work the other way: they scan the enum
 * for the entry whose converted value lies nearest the stored number. The download getter instead
 * needs an exact minute match.
 */
package com.fentaza.api.libary;

import jalroNo.SettingsData;

public class RPLive_Settings {

	/**
	 * Ten distances from 0.2 to 2.0 km in 0.2 km steps, in ascending order; the getter scan relies
	 * on this order when breaking ties.
	 */
	public enum RPLive_eMetricWarningRange
	{
		RPLIVE_MET_WARNING_RANGE_0_POINT_2_KM,
		RPLIVE_MET_WARNING_RANGE_0_POINT_4_KM,
		RPLIVE_MET_WARNING_RANGE_0_POINT_6_KM,
		RPLIVE_MET_WARNING_RANGE_0_POINT_8_KM,
		RPLIVE_MET_WARNING_RANGE_1_POINT_0_KM,
		RPLIVE_MET_WARNING_RANGE_1_POINT_2_KM,
		RPLIVE_MET_WARNING_RANGE_1_POINT_4_KM,
		RPLIVE_MET_WARNING_RANGE_1_POINT_6_KM,
		RPLIVE_MET_WARNING_RANGE_1_POINT_8_KM,
		RPLIVE_MET_WARNING_RANGE_2_POINT_0_KM,
		RPLIVE_NUM_MET_WARNING_RANGES
	};
	
	/**
	 * Ten distances from 0.1 to 1.0 miles in 0.1 mile steps, ascending; all of them write into the
	 * same field as the metric ranges.
	 */
	public enum RPLive_eImperialWarningRange
	{
		RPLIVE_IMP_WARNING_RANGE_0_POINT_1_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_2_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_3_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_4_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_5_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_6_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_7_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_8_MILES,
		RPLIVE_IMP_WARNING_RANGE_0_POINT_9_MILES,
		RPLIVE_IMP_WARNING_RANGE_1_POINT_0_MILES,
		RPLIVE_NUM_IMP_WARNING_RANGES
	};
	
	/**
	 * Nine choices whose lookup yields 50 through 130 in steps of 10; that number is handed to the
	 * km/h conversion.
	 */
	public enum RPLive_eVariableSpeedLimitWarningSpeedMetric
	{
		RPLIVE_MET_VARIABLE_SPEED_WARNING_50_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_60_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_70_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_80_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_90_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_100_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_110_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_120_MPH,
		RPLIVE_MET_VARIABLE_SPEED_WARNING_130_MPH,
		RPLIVE_NUM_MET_VARIABLE_SPEED_LIMIT_WARNING_SPEEDS
    }; 
	
	/**
	 * Five choices whose lookup yields 30 through 70 in steps of 10; that number is handed to the
	 * mph conversion.
	 */
	public enum RPLive_eVariableSpeedLimitWarningSpeedImperial
	{
		RPLIVE_IMP_VARIABLE_SPEED_WARNING_30_MPH,
		RPLIVE_IMP_VARIABLE_SPEED_WARNING_40_MPH,
		RPLIVE_IMP_VARIABLE_SPEED_WARNING_50_MPH,
		RPLIVE_IMP_VARIABLE_SPEED_WARNING_60_MPH,
		RPLIVE_IMP_VARIABLE_SPEED_WARNING_70_MPH,
		RPLIVE_NUM_IMP_VARIABLE_SPEED_LIMIT_WARNING_SPEEDS
	};
	
	/**
	 * NEVER and the count entry both look up to 0 minutes, so storing either one gives the same
	 * result.
	 */
	public enum RPLive_eDownloadFrequency
	{
		RPLIVE_DL_FREQUENCY_NEVER,
		RPLIVE_DL_FREQUENCY_FIVE_MINS,
		RPLIVE_DL_FREQUENCY_FIFTEEN_MINS,
		RPLIVE_DL_FREQUENCY_THIRTY_MINS,
		RPLIVE_DL_FREQUENCY_ONE_HOUR,
		RPLIVE_DL_FREQUENCY_TWO_HOURS,
		RPLIVE_DL_FREQUENCY_FOUR_HOURS,
		RPLIVE_DL_FREQUENCY_ONE_DAY,
		RPLIVE_NUM_DL_FREQUENCIES
	};
	
	/**
	 * Copies every value as given, with no conversion or range check, so the enum getters below
	 * read them in the units the setters write.
	 */
	public RPLive_Settings(SettingsData settingsData) {
        super();
        this.m_warningRange = settingsData.getWarningRange();
        this.m_speedSensitive = settingsData.getSpeedSensitive();
        this.m_variableSpeedLimitWarningSpeed = settingsData.getVariableSpeedWarningSpeed();
        this.m_headingSensitive = settingsData.getHeadingSensitive();
        this.m_fixedCameraAudio = settingsData.getFixedCameraAudio();
        this.m_fixedCameraVideo = settingsData.getFixedCameraVideo();
        this.m_mobileCameraAudio = settingsData.getMobileCameraAudio();
        this.m_mobileCameraVideo = settingsData.getMobileCameraVideo();
        this.m_congestionChargeAreaAudio = settingsData.getCongestionChargeAreaAudio();
        this.m_congestionChargeAreaVideo = settingsData.getCongestionChargeAreaVideo();

        this.m_liveMobileAudio = settingsData.getLiveMobileAudio();
        this.m_liveMobileVideo = settingsData.getLiveMobileVideo();
        this.m_cameraShareAudio = settingsData.getCameraShareAudio();
        this.m_cameraShareVideo = settingsData.getCameraShareVideo();

        this.m_downloadFrequencyMinutes = settingsData.getDownloadFrequency();
        this.m_demoMode = settingsData.getDemoMode();
        this.m_useImperialUnits = settingsData.getUseImperialUnits();

        this.m_onlineSubscriptionCheckingRequired = settingsData.getOnlineSubscriptionCheckingRequired();
        this.m_trialGranted = settingsData.getTrialGranted();
        this.m_roadSafetyAudio = settingsData.getRoadSafetyAudio();
        this.m_roadSafetyVideo = settingsData.getRoadSafetyVideo();
        this.m_allowLocationTransmission = settingsData.getTransmitLocation();
        this.m_allowLocationTransmissionAsked = settingsData.getTransmitLocationPermissionAsked();
        this.m_overSpeedLimit = settingsData.getOverSpeedLimit();
    }

    /**
     * Maps each of the ten choices to its kilometre figure; switching on a null enum throws
     * NullPointerException instead of reaching default.
     */
    public float GetFloatValueForMetricWarningRange(RPLive_eMetricWarningRange range)
	{
		float value;
		switch (range)
		{
			case RPLIVE_MET_WARNING_RANGE_0_POINT_2_KM:
				value = 0.2f;
				break;

			case RPLIVE_MET_WARNING_RANGE_0_POINT_4_KM:
				value = 0.4f;
				break;

			case RPLIVE_MET_WARNING_RANGE_0_POINT_6_KM:
				value = 0.6f;
				break;

			case RPLIVE_MET_WARNING_RANGE_0_POINT_8_KM:
				value = 0.8f;
				break;

			case RPLIVE_MET_WARNING_RANGE_1_POINT_0_KM:
				value = 1.0f;
				break;

			case RPLIVE_MET_WARNING_RANGE_1_POINT_2_KM:
				value = 1.2f;
				break;

			case RPLIVE_MET_WARNING_RANGE_1_POINT_4_KM:
				value = 1.4f;
				break;

			case RPLIVE_MET_WARNING_RANGE_1_POINT_6_KM:
				value = 1.6f;
				break;

			case RPLIVE_MET_WARNING_RANGE_1_POINT_8_KM:
				value = 1.8f;
				break;

			case RPLIVE_MET_WARNING_RANGE_2_POINT_0_KM:
				value = 2.0f;
				break;

			// Reached only by the count entry, which therefore converts to a distance of 0.
			default:
				value = 0;
				break;
		}
		return value;
	}
	
	
	/**
	 * Same lookup for miles; the count entry also falls to 0 here.
	 */
	public float GetFloatValueForImperialWarningRange(RPLive_eImperialWarningRange range)
	{
		float value;
		switch (range)
		{
			case RPLIVE_IMP_WARNING_RANGE_0_POINT_1_MILES:
				value = 0.1f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_2_MILES:
				value = 0.2f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_3_MILES:
				value = 0.3f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_4_MILES:
				value = 0.4f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_5_MILES:
				value = 0.5f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_6_MILES:
				value = 0.6f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_7_MILES:
				value = 0.7f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_8_MILES:
				value = 0.8f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_0_POINT_9_MILES:
				value = 0.9f;
				break;

			case RPLIVE_IMP_WARNING_RANGE_1_POINT_0_MILES:
				value = 1.0f;
				break;

			default:
				value = 0;
				break;
		}
		return value;
	}
	
	private int GetRangeInMetersForMetricWarningRange (RPLive_eMetricWarningRange range)
	{
		// The int cast drops any fractional metre, so a conversion result of 199.99 would be
		// stored as 199; the getters tolerate this because they look for the nearest value, not an
		// equal one.
		return (int)Conversions.KilometresToMetres(GetFloatValueForMetricWarningRange(range));
	}
	
	private int GetRangeInMetersForImperialWarningRange (RPLive_eImperialWarningRange range)
	{
		// Truncates the miles-based distance the same way as the metric path.
		return (int)Conversions.MilesToMetres(GetFloatValueForImperialWarningRange(range));
	}
	
	/**
	 * Overwrites the single shared distance field, so a metric choice replaces any imperial one
	 * set earlier.
	 */
	public void setWarningRangeMetric(RPLive_eMetricWarningRange metricRange)
	{
        m_warningRange = GetRangeInMetersForMetricWarningRange(metricRange);
	}
	
	public void setWarningRangeImperial(RPLive_eImperialWarningRange imperialRange)
	{
        m_warningRange = GetRangeInMetersForImperialWarningRange(imperialRange);
	}
	
	public RPLive_eMetricWarningRange getWarningRangeMetric()
	{
		// Find the enum value corresponding to the met-warning-range in m_warningRange
		RPLive_eMetricWarningRange closestRange = RPLive_eMetricWarningRange.RPLIVE_MET_WARNING_RANGE_0_POINT_2_KM;
		// The scan is seeded with the first entry's distance, so only a strictly smaller distance
		// replaces it and a tie keeps the earlier, shorter range; for example, if two neighbours
		// converted to 200 and 400 metres, a stored 300 is 100 from each and the 200 entry is
		// kept.
		int closestDist = Math.abs(m_warningRange - GetRangeInMetersForMetricWarningRange(closestRange));
		// values() includes the first entry again, which cannot replace itself since its distance
		// is not smaller. The count entry at the end is no range, so the scan stops there.
		for (RPLive_eMetricWarningRange range : RPLive_eMetricWarningRange.values()) {
			if (range == RPLive_eMetricWarningRange.RPLIVE_NUM_MET_WARNING_RANGES)
				break;
			int newDist = Math.abs(m_warningRange - GetRangeInMetersForMetricWarningRange(range));
			if (newDist < closestDist)
			{
				closestDist = newDist;
				closestRange = range;
			}
		}
		
		return closestRange;
	}

	public RPLive_eImperialWarningRange getWarningRangeImperial()
	{
		// Find the enum value corresponding to the imperial-warning-range in m_warningRange
		RPLive_eImperialWarningRange closestRange = RPLive_eImperialWarningRange.RPLIVE_IMP_WARNING_RANGE_0_POINT_1_MILES;
		// Same nearest-distance scan over the imperial choices; a stored metric distance comes
		// back as the imperial entry closest to it.
		int closestDist = Math.abs(m_warningRange - GetRangeInMetersForImperialWarningRange(closestRange));
		for (RPLive_eImperialWarningRange range : RPLive_eImperialWarningRange.values()) {
			if (range == RPLive_eImperialWarningRange.RPLIVE_NUM_IMP_WARNING_RANGES)
				break;
			int newDist = Math.abs(m_warningRange - GetRangeInMetersForImperialWarningRange(range));
			if (newDist < closestDist)
			{
				closestDist = newDist;
				closestRange = range;
			}
		}
		
		return closestRange;
	}

	/**
	 * Returns a whole mph figure; the count entry and any unlisted constant give 0.
	 */
	public int GetIntValueForImperialVariableSpeed(RPLive_eVariableSpeedLimitWarningSpeedImperial speed)
	{
		int value;
		switch (speed)
		{
		    case RPLIVE_IMP_VARIABLE_SPEED_WARNING_30_MPH:
			    value = 30;
			    break;

		    case RPLIVE_IMP_VARIABLE_SPEED_WARNING_40_MPH:
			    value = 40;
			    break;

		    case RPLIVE_IMP_VARIABLE_SPEED_WARNING_50_MPH:
			    value = 50;
			    break;

		    case RPLIVE_IMP_VARIABLE_SPEED_WARNING_60_MPH:
			    value = 60;
			    break;

		    case RPLIVE_IMP_VARIABLE_SPEED_WARNING_70_MPH:
			    value = 70;
			    break;

		    default:
			    value = 0;
			    break;
		}
		return value;
	}
	
	/**
	 * Returns a whole km/h figure from 50 to 130; the count entry gives 0.
	 */
	public int GetIntValueForMetricVariableSpeed(RPLive_eVariableSpeedLimitWarningSpeedMetric speed)
	{
		int value;
		switch (speed)
		{
			case RPLIVE_MET_VARIABLE_SPEED_WARNING_50_MPH:
				value = 50;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_60_MPH:
				value = 60;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_70_MPH:
				value = 70;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_80_MPH:
				value = 80;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_90_MPH:
				value = 90;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_100_MPH:
				value = 100;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_110_MPH:
				value = 110;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_120_MPH:
				value = 120;
				break;

			case RPLIVE_MET_VARIABLE_SPEED_WARNING_130_MPH:
				value = 130;
				break;

			default:
				value = 0;
				break;
		}
		return value;
	}

	/**
	 * Passes the looked-up figure to Conversions, so the count entry's result is whatever that
	 * method returns for 0.
	 */
	public int GetSpeedInMMPSForImperialVariableSpeed(RPLive_eVariableSpeedLimitWarningSpeedImperial speed)
	{
		return Conversions.MphTomillimetresSec(GetIntValueForImperialVariableSpeed(speed));
	}
	
	public int GetSpeedInMMPSForMetricVariableSpeed(RPLive_eVariableSpeedLimitWarningSpeedMetric speed)
	{
		return Conversions.KmhTomillimetresSec(GetIntValueForMetricVariableSpeed(speed));
	}
	
	/**
	 * Stores the converted speed, not the enum, in the field shared with the imperial setter.
	 */
	public void setVariableSpeedLimitWarningSpeedMetric(RPLive_eVariableSpeedLimitWarningSpeedMetric speed)
	{
        m_variableSpeedLimitWarningSpeed = GetSpeedInMMPSForMetricVariableSpeed(speed);
	}

	public void setVariableSpeedLimitWarningSpeedImperial(RPLive_eVariableSpeedLimitWarningSpeedImperial speed)
	{
        m_variableSpeedLimitWarningSpeed = GetSpeedInMMPSForImperialVariableSpeed(speed);
	}
	
	public RPLive_eVariableSpeedLimitWarningSpeedMetric getVariableSpeedLimitWarningSpeedMetric()
	{
		// Find the enum value corresponding to the metric-variable-speed-warning in m_variableSpeedLimitWarningSpeed
		RPLive_eVariableSpeedLimitWarningSpeedMetric closestSpeed = RPLive_eVariableSpeedLimitWarningSpeedMetric.RPLIVE_MET_VARIABLE_SPEED_WARNING_50_MPH;
		// Seeded with the first speed so only a strictly smaller gap replaces it; because the
		// values run upward, a tie keeps the slower choice.
		int closestSpeedVal = Math.abs(m_variableSpeedLimitWarningSpeed - GetSpeedInMMPSForMetricVariableSpeed(closestSpeed));
		for (RPLive_eVariableSpeedLimitWarningSpeedMetric speed : RPLive_eVariableSpeedLimitWarningSpeedMetric.values()) {
			int newSpeedVal = Math.abs(m_variableSpeedLimitWarningSpeed - GetSpeedInMMPSForMetricVariableSpeed(speed));
			if (newSpeedVal < closestSpeedVal)
			{
				closestSpeedVal = newSpeedVal;
				closestSpeed = speed;
			}
		}
		
		return closestSpeed;
	}
	
	public RPLive_eVariableSpeedLimitWarningSpeedImperial getVariableSpeedLimitWarningSpeedImperial()
	{
		// Find the enum value corresponding to the imperial-variable-speed-warning in m_variableSpeedLimitWarningSpeed
		RPLive_eVariableSpeedLimitWarningSpeedImperial closestSpeed = RPLive_eVariableSpeedLimitWarningSpeedImperial.RPLIVE_IMP_VARIABLE_SPEED_WARNING_30_MPH;
		// Same nearest-speed scan over the imperial choices; a speed stored through the metric
		// setter snaps to its closest imperial entry.
		int closestSpeedVal = Math.abs(m_variableSpeedLimitWarningSpeed - GetSpeedInMMPSForImperialVariableSpeed(closestSpeed));
		for (RPLive_eVariableSpeedLimitWarningSpeedImperial speed : RPLive_eVariableSpeedLimitWarningSpeedImperial.values()) {
			int newSpeedVal = Math.abs(m_variableSpeedLimitWarningSpeed - GetSpeedInMMPSForImperialVariableSpeed(speed));
			if (newSpeedVal < closestSpeedVal)
			{
				closestSpeedVal = newSpeedVal;
				closestSpeed = speed;
			}
		}
		
		return closestSpeed;
	}

	public int GetIntValueForDownloadInterval(RPLive_eDownloadFrequency dlValue)
	{
		// Starting at 0 lets NEVER and the count entry fall through default and return 0 minutes.
		int value = 0;
		switch (dlValue)
		{
			case RPLIVE_DL_FREQUENCY_FIVE_MINS:
				value = 5;
				break;

			case RPLIVE_DL_FREQUENCY_FIFTEEN_MINS:
				value = 15;
				break;

			case RPLIVE_DL_FREQUENCY_THIRTY_MINS:
				value = 30;
				break;

			case RPLIVE_DL_FREQUENCY_ONE_HOUR:
				value = 60;
				break;

			case RPLIVE_DL_FREQUENCY_TWO_HOURS:
				value = 120;
				break;

			case RPLIVE_DL_FREQUENCY_FOUR_HOURS:
				value = 240;
				break;

			case RPLIVE_DL_FREQUENCY_ONE_DAY:
				// One day is 24 × 60 = 1440 minutes.
				value = 1440;
				break;

			default:
				break;
		}
		return value;
	}

	/**
	 * Inverts GetIntValueForDownloadInterval for the seven listed minute counts; 0 is handled
	 * explicitly but gives the same result as default.
	 */
	public RPLive_eDownloadFrequency GetDownloadIntervalForIntValue(int dlValue)
	{
		RPLive_eDownloadFrequency dlValEnum;
		switch (dlValue)
		{
			case 5:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_FIVE_MINS;
				break;

			case 15:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_FIFTEEN_MINS;
				break;

			case 30:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_THIRTY_MINS;
				break;

			case 60:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_ONE_HOUR;
				break;

			case 120:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_TWO_HOURS;
				break;

			case 240:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_FOUR_HOURS;
				break;

			case 1440:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_ONE_DAY;
				break;

			case 0:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_NEVER;
				break;

			// Any other count reads as NEVER, negatives included; a stored 45, for example, comes
			// back as NEVER, and writing that back through setDownloadFrequency would store 0.
			default:
				dlValEnum = RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_NEVER;
				break;
		}

		return dlValEnum;
	}
	
	public void setDownloadFrequency(RPLive_eDownloadFrequency downloadfrequency)
	{
		// Stores minutes, so the count entry stores 0 just as NEVER does.
		m_downloadFrequencyMinutes = GetIntValueForDownloadInterval(downloadfrequency);
	}
	
	public RPLive_eDownloadFrequency getDownloadFrequency()
	{
		// Unlike the distance and speed getters, this needs an exact match and does not snap to
		// the nearest choice.
		return GetDownloadIntervalForIntValue(m_downloadFrequencyMinutes);
	}

	/**
	 * Distance in metres as written by either warning-range setter; one field serves both unit
	 * systems, so the choice survives a change of units and the other getter rounds it to its
	 * nearest entry.
	 */
	public int m_warningRange;
	public boolean m_speedSensitive;
	/**
	 * Holds the result of the Conversions speed call from either setter; like the distance, it is
	 * shared by the metric and imperial getters.
	 */
	public int m_variableSpeedLimitWarningSpeed;
	public boolean m_headingSensitive;
	public boolean m_fixedCameraAudio;
	public boolean m_fixedCameraVideo;
	public boolean m_mobileCameraAudio;
	public boolean m_mobileCameraVideo;
	public boolean m_congestionChargeAreaAudio;
	public boolean m_congestionChargeAreaVideo;

	public boolean m_liveMobileAudio;
	public boolean m_liveMobileVideo;
	public boolean m_cameraShareAudio;
	public boolean m_cameraShareVideo;

	/**
	 * Minutes between downloads; 0 means NEVER, and values outside the seven listed counts also
	 * read back as NEVER.
	 */
	public int m_downloadFrequencyMinutes;
	public boolean m_demoMode;
	/**
	 * Not consulted by any method here; each caller picks the metric or imperial getter itself.
	 */
	public boolean m_useImperialUnits;

	public boolean m_onlineSubscriptionCheckingRequired;
	public boolean m_trialGranted;
	public boolean m_roadSafetyAudio;
	public boolean m_roadSafetyVideo;
	public boolean m_allowLocationTransmission;
	public boolean m_allowLocationTransmissionAsked;
	/**
	 * Over-speed alert limit in millimetres per second; 0 gives no alert.
	 */
	public int m_overSpeedLimit;
}
