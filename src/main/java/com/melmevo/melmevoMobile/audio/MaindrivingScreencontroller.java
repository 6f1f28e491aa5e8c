/*
 * Empty interface; the audio player keeps a static callback field of this type.
 */
package com.melmevo.melmevoMobile.audio;

public interface MaindrivingScreencontroller
{
}
