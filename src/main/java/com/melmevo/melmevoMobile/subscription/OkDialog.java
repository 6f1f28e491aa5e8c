package com.melmevo.melmevoMobile.subscription;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melmevo.melmevo.R;

/**
 * Shows the "title" and "message" arguments with one OK button. When the user closes it, the host
 * SubscriptionScreen is told through AlertDismissed(); a dismissal while the screen is being torn
 * down (the fragment no longer resumed) tells it nothing.
 */
public class OkDialog extends DialogFragment {

	public OkDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.start_ok, null)
				.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (isResumed()) {
			((SubscriptionScreen) getActivity()).AlertDismissed();
		}
	}
}
