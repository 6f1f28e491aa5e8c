/*
 * Plays spoken road warnings on Android by chaining short raw-resource clips through one
 * MediaPlayer. A public warning method first claims the shared audioPlaying flag through
 * requestAudio. On success it builds an array of clip ids and plays it from index 0, and
 * onCompletion advances one clip at a time until the array runs out and the flag is released. A
 * warning that finds the flag taken is stored in the single cached slot and replayed from
 * onCompletion once the flag is free. A repeating approach beep runs through the same path, and
 * any other warning stops it.
 */
package com.melmevo.melmevoMobile.audio;

import static com.melmevo.melmevoMobile.audio.AudioController.*;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener
{
	private final static String TAG = AudioPlayer.class.getSimpleName();
	/**
	 * Over-speed hysteresis margin: with a limit of 50, the warning re-arms only once speed falls
	 * below 47.
	 */
	private static final int speedHystersis = 3;
	/**
	 * Static, so every AudioPlayer shares the callback passed to the most recent constructor.
	 */
	protected static MaindrivingScreencontroller callback = null;
	MediaPlayer mediaplayer = null;
	/**
	 * Id of the clip the current player holds; together with a non-null player it lets play()
	 * restart the loaded clip instead of creating a new one.
	 */
	private byte currentClip = AUDIO_BEEP;
	/**
	 * Index into currentAudioSequence of the clip playing now, or -1 when no sequence is active.
	 */
	private int playingSequenceNo = -1;
	byte[] currentAudioSequence = null;
	/**
	 * Busy flag claimed by requestAudio and released when a sequence ends or a clip fails; while
	 * it is set, new warnings go to the cache instead of playing.
	 */
	boolean audioPlaying = false;
	private Context context;
	private int volume = 50;
	private boolean overSpeedFlag = false;
	/**
	 * True while the approach beep repeats; any warning that calls requestAudio(true) clears it.
	 */
	private boolean approachWarnings = false;
	/**
	 * Single pending warning; a second warning cached before the flag frees replaces the first.
	 */
	private CachedSequence currentCachedSequence = null;
	
	private boolean isMute=false;
	
	
	
	
	public CachedSequence getCurrentCachedSequence()
	{
		return currentCachedSequence;
	}

	public void setCurrentCachedSequence(CachedSequence currentCachedSequence)
	{
		this.currentCachedSequence = currentCachedSequence;
	}

	public boolean isAudioPlaying() 
	{
		return audioPlaying;
	}

	/**
	 * Synchronized so that checking and setting the flag happen together for concurrent callers of
	 * this method. Returns true, and sets the flag, only when the flag was clear. Approach
	 * warnings are stopped first, so the beep does not restart after the current clip once a real
	 * warning has been requested.
	 */
	private synchronized boolean requestAudio(boolean stopApproachWarnings)
	{
		boolean requested = true;
		if (stopApproachWarnings)
		{
			StopApproachWarnings();	
		}
		if (!isAudioPlaying())
			setAudioPlaying(true);
		else
			requested = false;
		
		return requested;
	}
	public void setAudioPlaying(boolean audioPlaying) 
	{

		this.audioPlaying = audioPlaying;
	}
	
	public void setApproachWarnings(boolean approachWarnings)
	{
		this.approachWarnings = approachWarnings;
	}
	
	public int getVolume() {
		return volume;
	}
	

	/**
	 * Stores a value from 0 to 100 only. play() applies it as value/100 to players created later,
	 * and setmute(false) applies it to the existing one.
	 */
	public void setVolume(int volume) {
		try
		{
			this.volume = volume;
		}
		catch (Throwable t)
		{
			Log.i(TAG, "setVolume Error: " + t.getMessage());
		}
	}
	public AudioPlayer(Maindrivingscreencontroller callback, Context context)
	{
		Log.i(TAG, ">>AudioPlayer Constructor");
		// Written to the shared static field rather than to an instance field.
		AudioPlayer.callback = callback;
		this.context = context;
		Log.i(TAG, "<<AudioPlayer Constructor");
	}
	
	public void play(byte audioClipId)
	{
		Log.i(TAG, ">>AudioPlayer::play");
		try
		{
			// Accepts only clip ids 1 to 24; sequence ids and a 0 slot are logged and release the
			// flag in the else branch.
			if ((audioClipId > 0) && (audioClipId <= NUMBER_OF_AUDIO_CLIPS))
			{
				Log.i(TAG, "Audio Clip: " + audioClipId);
				// Same clip with a live player: restart it without reloading the resource, which
				// also keeps that player's looping setting.
				if ((currentClip == audioClipId) && (mediaplayer != null))
					mediaplayer.start();
				else
				{
					currentClip = audioClipId;
					int audioFileName = getAudioClipFileName(currentClip);
					if (mediaplayer != null)
					{
						Log.i(TAG, "Releasing media player");
						// Released before replacement, so only one native player is held at a
						// time.
						mediaplayer.release();
					}
					mediaplayer = MediaPlayer.create(context, audioFileName);
					// MediaPlayer.create returns null when the resource can't be prepared; the
					// flag is released, but no completion will follow, so the sequence does not
					// advance.
					if (mediaplayer == null)
					{
						setAudioPlaying(false);
						return;
					}
					if(!isMute)
					{
						// Maps the 0–100 volume to MediaPlayer's 0.0–1.0 gain per channel, e.g. 50
						// gives 0.5.
						mediaplayer.setVolume(getVolume() / 100f, getVolume() / 100f); //set speaker volume...
					}
					else
					{
						mediaplayer.setVolume(0, 0); //set speaker volume...
					}
				
					
					mediaplayer.setOnErrorListener(this);
					mediaplayer.setOnCompletionListener(this);
					mediaplayer.setOnInfoListener(this);
					// Looping is set only on a freshly created player while approach warnings are
					// on.
					if (approachWarnings)
					{
						Log.i(TAG, "play:  set looping is true");
						mediaplayer.setLooping(true);
					}
					mediaplayer.start();
				}
			}
			else
			{
				Log.i(TAG, "Invalid Audio Clip ID: " + audioClipId);
				setAudioPlaying(false);
			}
		}
		catch (Throwable e)
		{
			System.out.println("failure!");
			Log.e(TAG, e.toString()+"play()");
			setAudioPlaying(false); //clear the flag...
			// Approach warnings are cleared as well, so onCompletion won't restart the beep after
			// a failure.
			setApproachWarnings(false);
		}
		Log.i(TAG, "<<AudioPlayer::play");
	}
	
	public void ClearAudioCache()
	{
		currentCachedSequence = null;
	}

	/**
	 * Stops the approach beep, then replays the pending warning through its normal public method.
	 */
	public void CheckForCachedAudio()
	{
		if (currentCachedSequence != null)
		{
			StopApproachWarnings();
			PlayCachedAudio();
		}
	}

	
	private void PlayCachedAudio()
	{
		if (currentCachedSequence != null)
		{
			// Each case re-enters the matching public warning method with the cached arguments,
			// and that method claims the flag again through requestAudio.
			byte audioSequence = currentCachedSequence.getCachedSequence();
			switch (audioSequence)
			{
				case AUDIO_SEQ_CONGESTION_ZONE_WARNING:
					CongestionZoneWarning();
					break;
				case AUDIO_SEQ_MOBILE_CAMERA_WARNING:
					MobileCameraWarning(currentCachedSequence.getSpeedLimit(), currentCachedSequence.isVariableSpeed());
					break;
				case AUDIO_SEQ_FIXED_CAMERA_WARNING:
					FixedCameraWarning(currentCachedSequence.getSpeedLimit(), currentCachedSequence.isVariableSpeed());
					break;
				case AUDIO_SEQ_AVERAGE_SPEED_CAMERA_WARNING:
					AverageSpeedCameraWarning(currentCachedSequence.getSpeedLimit(), currentCachedSequence.isVariableSpeed());
					break;
				case AUDIO_SEQ_ROAD_SAFETY_WARNING:
					RoadSaftyWarning();
					break;
				case AUDIO_SEQ_OVER_SPEED_WARNING:
					OverSpeedWarning(currentCachedSequence.getSpeedLimit(), currentCachedSequence.getCurrentSpeed());
					break;
				case AUDIO_SEQ_REPORTED_CAMERA_LOCATION_WARNING:
					ReportedCameraLocationWarning();
					break;
				// Any other id, such as the speed-limit or approach sequence ids, plays nothing
				// and is just cleared.
				default:
					break;
			}	
			// Cleared after the dispatch, so a warning that found the flag busy again and
			// re-cached itself is discarded here too.
			currentCachedSequence = null; //clear the cached one.
		}
	}
	
	/**
	 * Sets the sequence and starts its first clip; onCompletion drives the rest.
	 */
	private void playAudioSequence(byte[] audioSequence)
	{
		Log.i(TAG, ">>AudioPlayer.playAudioSequence");
		currentAudioSequence = audioSequence;
		playingSequenceNo = 0;
		playNext();
		Log.i(TAG, "<<AudioPlayer.playAudioSequence");
	}
	
	/**
	 * Plays the clip at the current index, or releases the flag and resets the sequence state once
	 * the index passes the end. For {2, 3}, index 0 plays the warning clip, index 1 the fixed
	 * camera clip, and index 2 ends the sequence.
	 */
	private void playNext()
	{
		if (currentAudioSequence != null)
		{
			if ((playingSequenceNo >= 0) && (playingSequenceNo < currentAudioSequence.length))
			{	
				play (currentAudioSequence[playingSequenceNo]);
			}
			else
			{
				setAudioPlaying(false);
				currentAudioSequence = null;
				playingSequenceNo = -1;
			}
		}
		Log.i(TAG, "<<AudioPlayer::playNext");
	}
	
	public void CongestionZoneWarning()
	{
		Log.i(TAG, ">>AudioPlayer::CongestionZoneWarning");
		if (requestAudio(true))
		{
			// The third slot stays 0, so after the charging-zone clip play(0) is rejected as
			// invalid and releases the flag, which ends this sequence.
			byte[] audioBytes = new byte[3];
			audioBytes[0] = AUDIO_WARNING;
			audioBytes[1] = AUDIO_CHARGING_ZONE;
			
			playAudioSequence (audioBytes);
		}
		else //must have been audio already playing (but not an approach warning sequence) so cache it for after this finishes
		{
			currentCachedSequence = new CachedSequence(AUDIO_SEQ_CONGESTION_ZONE_WARNING); 
		}
		Log.i(TAG, "<<AudioPlayer::CongestionZoneWarning");
	}
	
	public void MobileCameraWarning(int speedLimit, boolean variableSpeed)
	{
		Log.i(TAG, ">>AudioPlayer::MobileCameraWarning");
		if (requestAudio(true))
		{
			// A limit with no matching clip gives 0, and then only the warning and camera clips
			// play; variableSpeed takes precedence and plays the variable clip in place of a
			// number.
			byte speedLimitByte = getSpeedLimitByte(speedLimit);
			if (variableSpeed)
			{
				byte[] audioBytes={AUDIO_WARNING,AUDIO_MOBILE_SPEED_CAMERA,AUDIO_SPEED_LIMIT,AUDIO_VARIABLE};
				playAudioSequence (audioBytes); 
			}
			else
			{
				if (speedLimitByte != 0)
				{
					// For example, speedLimit 60 gives {2, 4, 7, 13}.
					byte[] audioBytes={AUDIO_WARNING,AUDIO_MOBILE_SPEED_CAMERA,AUDIO_SPEED_LIMIT,speedLimitByte};
					playAudioSequence (audioBytes); //speed limit included
				}
				else
				{
					byte[] audioBytes={AUDIO_WARNING, AUDIO_MOBILE_SPEED_CAMERA};
					playAudioSequence (audioBytes); //no speed limit
				}
			}
		}
		else
		{
			// The flag was busy, so the arguments are kept for PlayCachedAudio to rebuild the same
			// sequence later.
			currentCachedSequence = new CachedSequence(AUDIO_SEQ_MOBILE_CAMERA_WARNING);
			currentCachedSequence.setSpeedLimit(speedLimit);
			currentCachedSequence.setVariableSpeed(variableSpeed);
		}
	}

	public void FixedCameraWarning(int speedLimit, boolean variableSpeed)
	{
		Log.i(TAG, ">>AudioPlayer::FixedCameraWarning");
		if (requestAudio(true))
		{
			byte speedLimitByte = getSpeedLimitByte(speedLimit);
			if (variableSpeed)
			{
				byte[] audioBytes={AUDIO_WARNING,AUDIO_FIXED_SPEED_CAMERA,AUDIO_SPEED_LIMIT,AUDIO_VARIABLE};
				playAudioSequence (audioBytes);
			}
			else
			{
				if (speedLimitByte != 0)
				{
					// Same layout as MobileCameraWarning with the fixed-camera clip: 60 gives {2,
					// 3, 7, 13}.
					byte[] audioBytes={AUDIO_WARNING,AUDIO_FIXED_SPEED_CAMERA,AUDIO_SPEED_LIMIT,speedLimitByte};
					playAudioSequence (audioBytes);		
				}
				else
				{
					byte[] audioBytes={AUDIO_WARNING, AUDIO_FIXED_SPEED_CAMERA};
					playAudioSequence (audioBytes);
				}
			}
		}
		else
		{
			currentCachedSequence = new CachedSequence(AUDIO_SEQ_FIXED_CAMERA_WARNING);
			currentCachedSequence.setSpeedLimit(speedLimit);
			currentCachedSequence.setVariableSpeed(variableSpeed);

		}
	}
	
	public void AverageSpeedCameraWarning(int speedLimit, boolean variableSpeed)
	{
		Log.i(TAG, ">>AudioPlayer::AverageSpeedCameraWarning");
		if (requestAudio(true))
		{
			byte speedLimitByte = getSpeedLimitByte(speedLimit);
			if (variableSpeed)
			{
				byte[] audioBytes={AUDIO_WARNING,AUDIO_AVERAGE,AUDIO_SPEED_LIMIT,AUDIO_VARIABLE};
				playAudioSequence (audioBytes);
			}
			else
			{
				if (speedLimitByte != 0)
				{
					byte[] audioBytes={AUDIO_WARNING,AUDIO_AVERAGE,AUDIO_SPEED_LIMIT, getSpeedLimitByte(speedLimit)};
					playAudioSequence (audioBytes);
				}
				else
				{
					byte[] audioBytes={AUDIO_WARNING, AUDIO_AVERAGE};
					playAudioSequence (audioBytes);
				}
			}
		}
		else
		{
			currentCachedSequence = new CachedSequence(AUDIO_SEQ_AVERAGE_SPEED_CAMERA_WARNING);
			currentCachedSequence.setSpeedLimit(speedLimit);
			currentCachedSequence.setVariableSpeed(variableSpeed);
		}
	}
	
	

	public void RoadSaftyWarning()
	{
		Log.i(TAG, ">>AudioPlayer::RoadSaftyWarning");
		if (requestAudio(true))
		{
			byte[] audioBytes={AUDIO_WARNING,AUDIO_ACCIDENT_BLACKSPOT};
			playAudioSequence (audioBytes);
		}
		else
		{
			currentCachedSequence = new CachedSequence(AUDIO_SEQ_ROAD_SAFETY_WARNING);
		}
	}

	
	public void setOverSpeedFlag(boolean overSpeedWarning)
	{
		overSpeedFlag = overSpeedWarning;
	}
	
	public void OverSpeedWarning(int speedLimit, int currentSpeed)
	{
		// After one warning, the flag blocks repeats until speed drops below the limit minus 3.
		// With limit 50, speed 51 warns once, later speeds of 47 and above change nothing, and 46
		// re-arms. A call that re-arms plays nothing itself.
		if (overSpeedFlag && (currentSpeed < (speedLimit - speedHystersis)))
		{
			overSpeedFlag = false;
		}
		else
		if (!overSpeedFlag && (currentSpeed > speedLimit))
		{
			if (requestAudio(true))
			{
				byte[] audioBytes={AUDIO_WARNING,AUDIO_OVER_SPEED};
				playAudioSequence (audioBytes);	
			}
			else
			{
				currentCachedSequence = new CachedSequence(AUDIO_SEQ_OVER_SPEED_WARNING);
				currentCachedSequence.setSpeedLimit(speedLimit);
				currentCachedSequence.setCurrentSpeed(currentSpeed);
			}

			// Set even when the warning was only cached, so one excursion over the limit produces
			// at most one request.
			overSpeedFlag = true;
		}
	}

	public void ReportedCameraLocationWarning()
	{
		Log.i(TAG, ">>AudioPlayer::ReportedCameraLocationWarning");
		if (requestAudio(true))
		{
			byte[] audioBytes={AUDIO_WARNING,AUDIO_STORED_LOCATION};
			playAudioSequence (audioBytes);
		}
		else
		{
			currentCachedSequence = new CachedSequence(AUDIO_SEQ_REPORTED_CAMERA_LOCATION_WARNING);
		}
	}
	
	/**
	 * Starts only when not already running, so repeated calls do not restart the beep.
	 */
	public synchronized void StartApproachWarnings()
	{
		if (!approachWarnings)
			ApproachWarning();
	}
	
	public synchronized void StopApproachWarnings()
	{
		approachWarnings = false;
	}
	
	public void ApproachWarning()
	{
		Log.i(TAG, ">>AudioPlayer::ApproachWarning");
		// Plays when the flag can be claimed or when approach warnings are already on; in that
		// second case the beep replaces whatever sequence is current. The first beep starts before
		// approachWarnings is set, and later beeps come from onCompletion restarting the same beep
		// player.
		if (requestAudio(false) || approachWarnings)
		{
			
			byte[] audioBytes={AUDIO_BEEP};
			playAudioSequence (audioBytes);	
			approachWarnings = true;
		}
	}
	
	/**
	 * Maps a limit that is a multiple of 10 from 10 to 130 to its clip id, e.g. 10 gives 8 and 130
	 * gives 20. Any other value, including the cached -1, gives 0, which callers treat as no limit
	 * to announce.
	 */
	private byte getSpeedLimitByte(int speedLimit)
	{
		byte speedByte=0;
		if (speedLimit == 10)
			speedByte=AUDIO_SPEED_10;
		if (speedLimit == 20)
			speedByte=AUDIO_SPEED_20;
		else
		if (speedLimit == 30)
			speedByte=AUDIO_SPEED_30;
		else
		if (speedLimit == 40)
			speedByte=AUDIO_SPEED_40;
		else
		if (speedLimit == 50)
			speedByte=AUDIO_SPEED_50;
		else
		if (speedLimit == 60)
			speedByte=AUDIO_SPEED_60;
		else
		if (speedLimit == 70)
			speedByte=AUDIO_SPEED_70;
		else
		if (speedLimit == 80)
			speedByte=AUDIO_SPEED_80;
		else
		if (speedLimit == 90)
			speedByte=AUDIO_SPEED_90;
		else
		if (speedLimit == 100)
			speedByte=AUDIO_SPEED_100;
		else
		if (speedLimit == 110)
			speedByte=AUDIO_SPEED_110;
		else
		if (speedLimit == 120)
			speedByte=AUDIO_SPEED_120;
		else
		if (speedLimit == 130)
			speedByte=AUDIO_SPEED_130;
		
		
		return speedByte;
		
	}
	
	/**
	 * Maps a clip id to its raw resource; an id without a case falls back to the beep resource.
	 */
	private int getAudioClipFileName(byte audioClipId)
	{
		int fileName;
		switch (audioClipId)
		{
			case (AUDIO_BEEP):
				fileName = R.raw.beep2;
				break;
			case (AUDIO_WARNING):
				fileName = R.raw.warning;
				break;
			case (AUDIO_FIXED_SPEED_CAMERA):
				fileName = R.raw.fixedspeedcamera;
				break;
			case (AUDIO_MOBILE_SPEED_CAMERA):
				fileName = R.raw.mobilespeedcamera;
				break;
			case (AUDIO_CHARGING_ZONE):
				fileName = R.raw.chargingzone;
				break;
			case (AUDIO_STORED_LOCATION):
				fileName = R.raw.storedlocation;
				break;
			case (AUDIO_SPEED_LIMIT):
				fileName = R.raw.speedlimit;
				break;
			case (AUDIO_SPEED_10):
				fileName = R.raw.speed10;
				break;
			case (AUDIO_SPEED_20):
				fileName = R.raw.speed20;
				break;
			case (AUDIO_SPEED_30):
				fileName = R.raw.speed30;
				break;
			case (AUDIO_SPEED_40):
				fileName = R.raw.speed40;
				break;
			case (AUDIO_SPEED_50):
				fileName = R.raw.speed50;
				break;
			case (AUDIO_SPEED_60):
				fileName = R.raw.speed60;
				break;
			case (AUDIO_SPEED_70):
				fileName = R.raw.speed70;
				break;
			case (AUDIO_SPEED_80):
				fileName = R.raw.speed80;
				break;
			case (AUDIO_SPEED_90):
				fileName = R.raw.speed90;
				break;
			case (AUDIO_SPEED_100):
				fileName = R.raw.speed100;
				break;
			case (AUDIO_SPEED_110):
				fileName = R.raw.speed110;
				break;
			case (AUDIO_SPEED_120):
				fileName = R.raw.speed120;
				break;
			case (AUDIO_SPEED_130):
				fileName = R.raw.speed130;
				break;
			case (AUDIO_VARIABLE):
				fileName = R.raw.variable;
				break;
			case (AUDIO_AVERAGE):
				fileName = R.raw.average;
				break;
			case (AUDIO_OVER_SPEED):
				fileName = R.raw.overspeed;
				break;
			case (AUDIO_ACCIDENT_BLACKSPOT):
				fileName = R.raw.accidentblackspot;
				break;
			default:
				fileName = R.raw.beep2;
		}
		return fileName;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Returning false lets MediaPlayer call onCompletion after an error, so the sequence still
		// advances past a failed clip.
		Log.e(TAG,"onError: "+what);
		    return false;
	}
	/**
	 * Order matters: the current sequence advances first, then any cached warning once nothing is
	 * playing, and the approach beep restarts only when nothing is cached.
	 */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		//call play next on the Audio

		Log.i(TAG,"onCompletion: end of media.");
		// A finished clip advances the index; past the last clip, playNext releases the flag,
		// which lets the cached check below run.
		if(currentAudioSequence != null)
		{
			Log.i(TAG,"onCompletion: currentAudioSequence is not null");
			playingSequenceNo++;
			playNext(); //releases the audio flag and clears the sequence once it has ended
		}
		// A cached warning plays only once the flag is free; if a sequence is still midway, the
		// cached warning waits for a later completion.
		if (!isAudioPlaying())
			CheckForCachedAudio();
		// If CheckForCachedAudio replayed something, it stopped approach warnings, so the beep
		// resumes only when no warning intervened.
		if (approachWarnings && (currentCachedSequence == null))
		{
			Log.i(TAG,"onCompletion:  ApproachWarning()");
			ApproachWarning();
		}
		else
			Log.i(TAG,"onCompletion: (!approachWarnings) || (currentCachedSequence != null)");
	
	}
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		Log.e(TAG,"info received: "+what);
		return false;
	}

	/**
	 * Holds one deferred warning: its sequence id plus the arguments needed to rebuild it. The
	 * constructor sets the speed fields to -1, which getSpeedLimitByte turns into 0, so no limit
	 * is spoken.
	 */
	public class CachedSequence //does not use the audio flag
	{
		private byte cachedSequence = 0;
		private int speedLimit = 0;
		private int currentSpeed = 0;
		private boolean variableSpeed = false;
		
		public CachedSequence(byte sequence)
		{
			this.cachedSequence = sequence;
			speedLimit = -1;
			currentSpeed = -1;
		}

		public boolean isVariableSpeed()
		{
			return variableSpeed;
		}
		public void setVariableSpeed(boolean variableSpeed)
		{
			this.variableSpeed = variableSpeed;
		}

		public int getCurrentSpeed()
		{
			return currentSpeed;
		}
		public void setCurrentSpeed(int cachedCurrentSpeed)
		{
			this.currentSpeed = cachedCurrentSpeed;
		}
		public byte getCachedSequence()
		{
			return cachedSequence;
		}
		public void setCachedSequence(byte cachedSequence)
		{
			this.cachedSequence = cachedSequence;
		}
		public int getSpeedLimit()
		{
			return speedLimit;
		}
		public void setSpeedLimit(int cachedSpeedLimit)
		{
			this.speedLimit = cachedSpeedLimit;
		}
		
		
	}


	/**
	 * Muting silences and unmuting restores the volume on any existing player, so a clip restarted
	 * on it keeps the mute state.
	 */
	public void setmute(boolean mute) {
		this.isMute=mute;
		
		if(isMute)
		{
			if (mediaplayer != null)
				mediaplayer.setVolume(0,0);
		}
		else
		{
			if(mediaplayer!=null)
			{
				mediaplayer.setVolume(getVolume() / 100f, getVolume() / 100f);
			}
		}
		
		
	}
	

}
