/*
 * Callback that hands settings changed by the user to an implementer.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import com.fentaza.api.libary.RPLive_Settings;

public interface settingschangedbyuser {
	public void settingschanged(RPLive_Settings _settings);
}
