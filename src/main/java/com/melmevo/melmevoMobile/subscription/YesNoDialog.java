package com.melmevo.melmevoMobile.subscription;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melmevo.melmevo.R;

/**
 * Shows the "title" and "message" arguments with Yes and No. The host activity must implement
 * OnCompleteListener; it gets DialogInterface.BUTTON_POSITIVE (-1) for Yes and BUTTON_NEGATIVE for No.
 */
public class YesNoDialog extends DialogFragment implements DialogInterface.OnClickListener {

	public interface OnCompleteListener {
		void onComplete(int which);
	}

	public YesNoDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.start_yes, this)
				.setNegativeButton(R.string.start_no, this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((OnCompleteListener) getActivity()).onComplete(which);
	}
}
