/*
 * Defines the byte codes the audio player shares. Ids 1 to 24 name single clips, each mapped by
 * the player to a raw resource. Ids 25 to 34 name whole warning sequences and serve only as tags
 * for a warning cached while another plays. A spoken warning is an array of clip ids played one
 * after another, as the fixed arrays at the end show.
 */
package com.melmevo.melmevoMobile.audio;

public interface AudioController
{
 	public static final byte AUDIO_BEEP                     															= 1;
	public static final byte AUDIO_WARNING                     														= 2;
	public static final byte AUDIO_FIXED_SPEED_CAMERA                   											= 3;
	public static final byte AUDIO_MOBILE_SPEED_CAMERA                   											= 4;
	public static final byte AUDIO_CHARGING_ZONE                  													= 5;
	public static final byte AUDIO_STORED_LOCATION						  											= 6;
	public static final byte AUDIO_SPEED_LIMIT                   													= 7;
	public static final byte AUDIO_SPEED_10                   														= 8;
	public static final byte AUDIO_SPEED_20                   														= 9;
	public static final byte AUDIO_SPEED_30                   														= 10;
	public static final byte AUDIO_SPEED_40                   														= 11;
	public static final byte AUDIO_SPEED_50                   														= 12;
	public static final byte AUDIO_SPEED_60                   														= 13;
	public static final byte AUDIO_SPEED_70                   														= 14;
	public static final byte AUDIO_SPEED_80                   														= 15;
	public static final byte AUDIO_SPEED_90                   														= 16;
	public static final byte AUDIO_SPEED_100                   														= 17;
	public static final byte AUDIO_SPEED_110                   														= 18;
	public static final byte AUDIO_SPEED_120                   														= 19;
	public static final byte AUDIO_SPEED_130                   														= 20;
	public static final byte AUDIO_VARIABLE                   														= 21;
	public static final byte AUDIO_AVERAGE                   														= 22;
	public static final byte AUDIO_OVER_SPEED                   													= 23;
	public static final byte AUDIO_ACCIDENT_BLACKSPOT                   											= 24;
	/**
	 * Equals the last clip id and is the inclusive upper bound play() checks, so a clip id added
	 * above 24 is rejected until this bound grows with it.
	 */
	public static final byte NUMBER_OF_AUDIO_CLIPS                   												= 24;
	/**
	 * Sequence ids start just past the clip range, so play() would reject any of them as a clip
	 * id.
	 */
	public static final byte AUDIO_SEQ_CONGESTION_ZONE_WARNING						  								= 25;
	public static final byte AUDIO_SEQ_MOBILE_CAMERA_WARNING						  								= 26;
	public static final byte AUDIO_SEQ_FIXED_CAMERA_WARNING							  								= 27;	
	public static final byte AUDIO_SEQ_AVERAGE_SPEED_CAMERA_WARNING													= 28;
	public static final byte AUDIO_SEQ_VARIABLE_CAMERA_WARNING													   	= 29;
	public static final byte AUDIO_SEQ_ROAD_SAFETY_WARNING													  		= 30;
	public static final byte AUDIO_SEQ_OVER_SPEED_WARNING													  		= 31;
	/**
	 * Declared before 32; the player's switch matches values, not declaration order.
	 */
	public static final byte AUDIO_SEQ_REPORTED_CAMERA_LOCATION_WARNING						  					= 33;
	public static final byte AUDIO_SEQ_SPEED_LIMIT_WARNING													  		= 32;
	public static final byte AUDIO_SEQ_APPROACH_WARNING				 												= 34;
	/**
	 * Each pair is the warning clip followed by a subject clip, the same shape the player builds
	 * inline; {2, 8} plays the warning clip and then the speed-10 clip.
	 */
	public static final byte[] AUDIO_SEQ_WARNING_10 = {AUDIO_WARNING,AUDIO_SPEED_10};
	public static final byte[] AUDIO_SEQ_WARNING_20 = {AUDIO_WARNING,AUDIO_SPEED_20};
	public static final byte[] AUDIO_SEQ_WARNING_OVERSPEED  = {AUDIO_WARNING,AUDIO_OVER_SPEED};
	public static final byte[] AUDIO_SEQ_WARNING_BLACKSPOT  = {AUDIO_WARNING,AUDIO_ACCIDENT_BLACKSPOT};
	public static final byte[] AUDIO_SEQ_WARNING_CHARGING_ZONE 
													= {AUDIO_WARNING,AUDIO_CHARGING_ZONE};
}
