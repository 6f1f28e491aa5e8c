/*
 * Holds the email entry field of the sign-up screen. Touching or focusing the field tells the
 * hosting SubscriptionScreen that the user selected it. Pressing the keyboard's done action passes
 * the typed text to that activity's startTrial. The getter, the setter and hideSoftKeyBoard let
 * the activity read or fill the field and close the keyboard. getActivity() is cast to
 * SubscriptionScreen, so the host must be that activity.
 */
package com.melmevo.melmevoMobile.subscription;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melmevo.melmevo.R;

public class Signupfragment extends Fragment implements OnEditorActionListener,OnClickListener,OnFocusChangeListener,OnTouchListener {

private TextView EnterEmailTextField;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.signupfragment, container, false);
        
        // getEnterEmailTextFieldText and setEnterEmailTextField use this reference, so they can
        // only be called after onCreateView has run.
        EnterEmailTextField= (TextView) v.findViewById(R.id.editText1);
        EnterEmailTextField.clearFocus();
        //Enter email text field
        EnterEmailTextField.setOnEditorActionListener(this);
        EnterEmailTextField.setOnClickListener(this);
        EnterEmailTextField.setOnTouchListener(this);
        EnterEmailTextField.setOnFocusChangeListener(this);
        return v;
}
@Override
public void onClick(View v) {
	
}
@Override
public void onFocusChange(View v, boolean hasFocus) {
	// This fires only when the field gains focus, not when it loses it.
	if(v== EnterEmailTextField && hasFocus){
		((SubscriptionScreen) getActivity()).userSelectedField();
	}
}
@Override
public boolean onTouch(View v, MotionEvent event) {
	// A touch and the focus change that follows it can each call userSelectedField, so one tap may
	// notify the activity twice.
	if(v==EnterEmailTextField)
	{
		((SubscriptionScreen) getActivity()).userSelectedField();	
	}
	// Returning false leaves the touch unconsumed, so the field still handles it normally and can
	// take focus.
	return false;
}

@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	// Other editor actions are ignored. Returning false below leaves the done action to the
	// default handling as well.
	if(actionId == EditorInfo.IME_ACTION_DONE)
	{
		((SubscriptionScreen) getActivity()).startTrial(getEnterEmailTextFieldText());

	}
	
	return false;
}

public String getEnterEmailTextFieldText() {
	return EnterEmailTextField.getText().toString();
}
public void setEnterEmailTextField(String textField)
{
	EnterEmailTextField.setText(textField);
}

//hide soft keyboard
public void hideSoftKeyBoard(){
	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	// The keyboard is hidden only while the input method is accepting text. The window token comes
	// from whichever view currently has focus.
	if(imm.isAcceptingText()) { 
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

	}}

}
