/*
 * Drives a bar of four buttons whose image, label and visibility come from a per-screen preset.
 * setcommandbar picks an icon for each of the four positions; setCBImage builds that position's
 * background from getFileNameForButton and its label from getTitleforButton, and records the icon
 * in the position's state field. resetButtonLayout then hides every position whose recorded icon
 * is CommandBar_NOTHING. Clicks on any of the four buttons reach onClick, which forwards the icon
 * recorded for that position to the callback. The child views are bound in onFinishInflate, so
 * inflation must finish before any other method runs, and setCallback must be called before the
 * first click.
 */
package com.melmevo.melmevoMobile.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melmevo.melmevo.R;

/**
 * Implementation of the RP for Android ComamndBar: a bar of up to four buttons whose
 * images, titles and visibility depend on the current screen.
 *
 */
public class commandBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = commandBar.class.getSimpleName();
    /**
     * Buttons for positions 1 to 4. They are found in onFinishInflate, and each uses this object
     * as its click listener.
     */
    private Button _commandBarIcon1;
    private Button _commandBarIcon2;
    private Button _commandBarIcon3;
    private Button _commandBarIcon4;
    private LinearLayout _commandBarlayout;
    /**
     * Containers wrapping each button. resetButtonLayout sets visibility on these rather than on
     * the buttons, so a hidden position takes no room in the bar.
     */
    private LinearLayout _commandBarIcon1layout;
    private LinearLayout _commandBarIcon2layout;
    private LinearLayout _commandBarIcon3layout;
    private LinearLayout _commandBarIcon4layout;
    /**
     * Icon currently assigned to each position, written only by setCBImage. resetButtonLayout
     * reads it to decide visibility, and onClick passes it to the callback. Until setCBImage runs
     * for a position, its field is null.
     */
    private eCommandBarIcons menuButtonState1;
    private eCommandBarIcons menuButtonState2;
    private eCommandBarIcons menuButtonState3;
    private eCommandBarIcons menuButtonState4;

    /**
     * Receives every button press and is set through setCallback. onClick dereferences it without
     * a check, so it must be set before any click arrives.
     */
    private commandBarInterface callback;

    /**
     * Selects what getFileNameForButton looks up: the pressed image or the released image. For
     * CommandBar_TITLE no image branch matches, so getFileNameForButton returns -1 for every icon.
     */
    public static enum CommandBarButtons {
        CommandBarButton_PRESSED_UP, CCommandBarButton_PRESSED_DOWN, CommandBar_TITLE
    }

    /**
     * Every action a button can carry. onClick reports a press as one of these values, and
     * CommandBar_NOTHING marks an empty position that resetButtonLayout hides.
     */
    public static enum eCommandBarIcons {

        CommandBar_ACCEPT,
        CommandBar_BACK,
        CommandBar_DECLINE,
        CommandBar_DELETE,
        CommandBar_DOWNLOAD,
        CommandBar_EXIT,
        CommandBar_HELP,
        CommandBar_MENU,
        CommandBar_MORE,
        CommandBar_MUTE,
        CommandBar_NEWCAMERA,
        CommandBar_NEXT,
        CommandBar_SETTINGS,
        CommandBar_UNMUTED,
        CommandBar_NOTHING;
    }

    /**
     * Screen presets accepted by setcommandbar, each mapping to a fixed set of four icons.
     */
    public static enum eCommandBarViews {
        CommandBar_DRIVING, CommandBar_WARNING, CommandBar_WAITING_FOR_GPS, CommandBar_ADD_CAMERA, CommandBar_DELETE_CAMERA, CommandBar_CONGESTION, CommandBar_MENUVIEW, CommandBar_SIGNUP, CommandBar_NEXTBACK, CommandBar_BACKONLY, CommandBar_UNMUTE, CommandBar_COMMANDBARDEACTIVATED;
    }

    /**
     * Positions 1 to 4, which setCBImage maps to _commandBarIcon1 through _commandBarIcon4 and to
     * menuButtonState1 through menuButtonState4.
     */
    public static enum eCommandBarPositions {
        CommandBar_POSTIION1, CommandBar_POSTIION2, CommandBar_POSTIION3, CommandBar_POSTIION4

    }

    /**
     * This two-argument form is the constructor used when the view is inflated from XML. The
     * children are not available yet, so they are bound later in onFinishInflate.
     */
    public commandBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Runs once the children declared in XML exist, which is the earliest point findViewById can
     * find them. Every other method dereferences the fields set here, so the layout must provide
     * these IDs with these view types.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();


        _commandBarIcon1 = (Button) findViewById(R.id.commandbarbutton1);
        _commandBarIcon2 = (Button) findViewById(R.id.commandbarbutton2);
        _commandBarIcon3 = (Button) findViewById(R.id.commandbarbutton3);
        _commandBarIcon4 = (Button) findViewById(R.id.commandbarbutton4);

        // All four buttons share one listener, and onClick tells them apart by view ID.
        _commandBarIcon1.setOnClickListener(this);
        _commandBarIcon2.setOnClickListener(this);
        _commandBarIcon3.setOnClickListener(this);
        _commandBarIcon4.setOnClickListener(this);

        _commandBarIcon1layout = (LinearLayout) findViewById(R.id.commandbarbutton1layout);
        _commandBarIcon2layout = (LinearLayout) findViewById(R.id.commandbarbutton2layout);
        _commandBarIcon3layout = (LinearLayout) findViewById(R.id.commandbarbutton3layout);
        _commandBarIcon4layout = (LinearLayout) findViewById(R.id.commandbarbutton4layout);

        _commandBarlayout = (LinearLayout) findViewById(R.id.commandbarlayout);

    }

    /**
     * Applies a preset by giving each of the four positions an icon, then recomputes visibility.
     * Example: CommandBar_WARNING sets MENU, MUTE, DELETE and NOTHING, so resetButtonLayout shows
     * positions 1 to 3 and hides position 4.
     */
    public void setcommandbar(eCommandBarViews commandBarView) {
        switch (commandBarView) {
            // Every position gets CommandBar_NOTHING, so resetButtonLayout hides all four
            // containers.
            case CommandBar_COMMANDBARDEACTIVATED:
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;

            case CommandBar_UNMUTE:
                setCBImage(eCommandBarIcons.CommandBar_MENU, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_UNMUTED, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_DELETE, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;

            case CommandBar_DRIVING:
                setCBImage(eCommandBarIcons.CommandBar_MENU, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_NEWCAMERA, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;

            case CommandBar_WARNING:
                setCBImage(eCommandBarIcons.CommandBar_MENU, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_MUTE, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_DELETE, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;

            case CommandBar_CONGESTION:
                setCBImage(eCommandBarIcons.CommandBar_MENU, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_MUTE, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_DECLINE, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;


            case CommandBar_WAITING_FOR_GPS:
                setCBImage(eCommandBarIcons.CommandBar_MENU, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;
            case CommandBar_MENUVIEW:
                setCBImage(eCommandBarIcons.CommandBar_SETTINGS, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_DOWNLOAD, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_HELP, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_BACK, eCommandBarPositions.CommandBar_POSTIION4);
                break;
            case CommandBar_SIGNUP:
                setCBImage(eCommandBarIcons.CommandBar_NEXT, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;
            case CommandBar_NEXTBACK:
                setCBImage(eCommandBarIcons.CommandBar_NEXT, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_BACK, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;
            case CommandBar_BACKONLY:
                setCBImage(eCommandBarIcons.CommandBar_BACK, eCommandBarPositions.CommandBar_POSTIION1);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION2);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION3);
                setCBImage(eCommandBarIcons.CommandBar_NOTHING, eCommandBarPositions.CommandBar_POSTIION4);
                break;
            // CommandBar_ADD_CAMERA and CommandBar_DELETE_CAMERA have no case here. Passing either
            // leaves the four icons as they were and only re-runs resetButtonLayout.
            default:
                break;
        }
        // Runs after the switch so visibility matches the menuButtonState fields just written,
        // including for presets that changed nothing.
        resetButtonLayout();
    }

    /**
     * Shows each position's container unless its recorded icon is CommandBar_NOTHING; in that case
     * the container is set GONE, so it takes no room in the layout. A position never passed to
     * setCBImage still holds null, which is not CommandBar_NOTHING, so its container is made
     * visible.
     */
    public void resetButtonLayout() {
        Log.i(TAG, ">>resetButtonLayout");
        if (menuButtonState1 != eCommandBarIcons.CommandBar_NOTHING) {
            Log.i(TAG, "_commandBarIcon1layout.setVisibility(View.VISIBLE)");
            _commandBarIcon1layout.setVisibility(View.VISIBLE);
        } else {
            _commandBarIcon1layout.setVisibility(View.GONE);
            Log.i(TAG, "_commandBarIcon1layout.setVisibility(View.GONE)");
        }

        if (menuButtonState2 != eCommandBarIcons.CommandBar_NOTHING) {
            Log.i(TAG, "_commandBarIcon2layout.setVisibility(View.VISIBLE);");
            _commandBarIcon2layout.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "_commandBarIcon2layout.setVisibility(View.GONE);");
            _commandBarIcon2layout.setVisibility(View.GONE);
        }

        if (menuButtonState3 != eCommandBarIcons.CommandBar_NOTHING) {
            Log.i(TAG, "_commandBarIcon3layout.setVisibility(View.VISIBLE)");
            _commandBarIcon3layout.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "_commandBarIcon3layout.setVisibility(View.GONE)");
            _commandBarIcon3layout.setVisibility(View.GONE);
        }

        if (menuButtonState4 != eCommandBarIcons.CommandBar_NOTHING) {
            Log.i(TAG, "_commandBarIcon4layout.setVisibility(View.VISIBLE)");
            _commandBarIcon4layout.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "_commandBarIcon4layout.setVisibility(View.GONE)");
            _commandBarIcon4layout.setVisibility(View.GONE);
        }
        Log.i(TAG, "<<resetButtonLayout");
    }

    /**
     * Maps an icon and image kind to a drawable resource ID: the _down image for PRESSED_DOWN and
     * the _up image for PRESSED_UP. Any combination with no match returns -1. That covers
     * CommandBar_TITLE for every icon and both kinds for CommandBar_EXIT. Example:
     * (CommandBar_MUTE, PRESSED_UP) gives R.drawable.mute_up. A null icon throws
     * NullPointerException at the switch.
     */
    public int getFileNameForButton(eCommandBarIcons type, CommandBarButtons buttonType) {
        int result = -1;

        switch (type) {
            case CommandBar_ACCEPT:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN) {
                    result = R.drawable.accept_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.accept_up;
                }
                break;

            case CommandBar_BACK:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN) {
                    result = R.drawable.back_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.back_up;
                }
                break;

            case CommandBar_DECLINE:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN) {
                    result = R.drawable.decline_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.decline_up;
                }
                break;

            case CommandBar_DELETE:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN) {
                    result = R.drawable.delete_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.delete_up;
                }
                break;

            case CommandBar_DOWNLOAD:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.download_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.download_up;
                }
                break;

            case CommandBar_EXIT:
                // no image for the exit button
                break;

            case CommandBar_HELP:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.help_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.help_up;
                }
                break;

            case CommandBar_MENU:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.menu_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.menu_up;
                }
                break;

            case CommandBar_MORE:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.more_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.more_up;
                }
                break;

            case CommandBar_MUTE:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.mute_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.mute_up;
                }
                break;


            case CommandBar_NEWCAMERA:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.new_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.new_up;
                }
                break;


            case CommandBar_NEXT:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.next_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.next_up;
                }
                break;


            case CommandBar_SETTINGS:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.settings_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.settings_up;
                }
                break;


            case CommandBar_UNMUTED:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN)             {
                    result = R.drawable.unmuted_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.unmuted_up;
                }
                break;

            // An empty position reuses the accept images. setCBImage still loads drawables for
            // CommandBar_NOTHING before resetButtonLayout hides that position, so this case
            // supplies them.
            case CommandBar_NOTHING:
                if (buttonType == CommandBarButtons.CCommandBarButton_PRESSED_DOWN) {
                    result = R.drawable.accept_down;
                } else if (buttonType == CommandBarButtons.CommandBarButton_PRESSED_UP) {
                    result = R.drawable.accept_up;
                }
                break;
        }


        return result;
    }

    /**
     * Looks up a button's label from string resources. The result depends only on the icon, and
     * CommandBar_NOTHING gives an empty string, so an emptied position carries no leftover text.
     */
    public String getTitleforButton(eCommandBarIcons type, CommandBarButtons buttonType) {
        String result = "";
        switch (type) {
            case CommandBar_ACCEPT:
                result = getResources().getString(R.string.ACCEPT_label);
                break;
            case CommandBar_BACK:
                result = getResources().getString(R.string.BACK_label);
                break;
            case CommandBar_DECLINE:
                result = getResources().getString(R.string.polish_command_cancel);
                break;
            case CommandBar_DELETE:
                result = getResources().getString(R.string.DELETE_label);
                break;
            case CommandBar_DOWNLOAD:
                result = getResources().getString(R.string.DOWNLOAD_label);
                break;
            case CommandBar_EXIT:
                result = getResources().getString(R.string.EXIT_label);
                break;
            case CommandBar_HELP:
                result = getResources().getString(R.string.HELP_label);
                break;
            case CommandBar_MENU:
                result = getResources().getString(R.string.MENU_label);
                break;
            case CommandBar_MORE:
                result = getResources().getString(R.string.MORE_label);
                break;
            case CommandBar_MUTE:
                result = getResources().getString(R.string.MUTE_label);
                break;
            case CommandBar_NEWCAMERA:
                result = getResources().getString(R.string.NEW_label);
                break;
            case CommandBar_NEXT:
                result = getResources().getString(R.string.NEXT_label);
                break;
            case CommandBar_SETTINGS:
                result = getResources().getString(R.string.SETTINGS_label);
                break;
            case CommandBar_UNMUTED:
                result = getResources().getString(R.string.UNMUTE_label);
                break;
            case CommandBar_NOTHING:
                result = "";
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * Reports the icon currently recorded for the clicked position rather than the position
     * itself, so the same button triggers different actions after a preset change. Example: after
     * CommandBar_MENUVIEW, a click on commandbarbutton4 reports CommandBar_BACK, while after
     * CommandBar_DEACTIVATED it would report CommandBar_NOTHING if clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commandbarbutton1:
                callback.commandBarPressed(menuButtonState1);
                break;
            case R.id.commandbarbutton2:
                callback.commandBarPressed(menuButtonState2);
                break;
            case R.id.commandbarbutton3:
                callback.commandBarPressed(menuButtonState3);
                break;
            case R.id.commandbarbutton4:
                callback.commandBarPressed(menuButtonState4);
                break;
            // Any view ID other than the four command bar buttons throws here rather than silently
            // dropping the click.
            default:
                throw new RuntimeException("Unknown button ID");

        }
    }

    /**
     * Builds a state-dependent background for one icon and sets it, together with the icon's
     * label, on the button at the given position. It also records the icon in that position's
     * state field, so later clicks report it. It does not change visibility itself; setcommandbar
     * calls resetButtonLayout afterwards for that.
     */
    public void setCBImage(eCommandBarIcons CommandBarIcon, eCommandBarPositions Position) {
        // A StateListDrawable uses the first entry whose state set matches the view, so the order
        // of the addState calls below matters.
        StateListDrawable states = new StateListDrawable();

        // The pressed state shows the _down image; the focused state and all other states show the
        // _up image.
        states.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(getFileNameForButton(CommandBarIcon, CommandBarButtons.CCommandBarButton_PRESSED_DOWN)));

        states.addState(new int[]{android.R.attr.state_focused},
                getResources().getDrawable(getFileNameForButton(CommandBarIcon, CommandBarButtons.CommandBarButton_PRESSED_UP)));

        // An empty state set matches any state, so this entry must stay last. Placed earlier, it
        // would shadow the pressed and focused entries.
        states.addState(new int[]{},
                getResources().getDrawable(getFileNameForButton(CommandBarIcon, CommandBarButtons.CommandBarButton_PRESSED_UP)));

        // Text, background and recorded icon change together for one position; the other three
        // positions are left untouched.
        switch (Position) {
            case CommandBar_POSTIION1:
                _commandBarIcon1.setText(getTitleforButton(CommandBarIcon, CommandBarButtons.CommandBar_TITLE));
                _commandBarIcon1.setBackgroundDrawable(states);
                menuButtonState1 = CommandBarIcon;
                break;
            case CommandBar_POSTIION2:
                _commandBarIcon2.setText(getTitleforButton(CommandBarIcon, CommandBarButtons.CommandBar_TITLE));
                _commandBarIcon2.setBackgroundDrawable(states);
                menuButtonState2 = CommandBarIcon;
                break;
            case CommandBar_POSTIION3:
                _commandBarIcon3.setText(getTitleforButton(CommandBarIcon, CommandBarButtons.CommandBar_TITLE));
                _commandBarIcon3.setBackgroundDrawable(states);
                menuButtonState3 = CommandBarIcon;
                break;
            case CommandBar_POSTIION4:
                _commandBarIcon4.setText(getTitleforButton(CommandBarIcon, CommandBarButtons.CommandBar_TITLE));
                _commandBarIcon4.setBackgroundDrawable(states);
                menuButtonState4 = CommandBarIcon;
                break;
        }

    }


    /**
     * The Maindrivingscreencontroller passed here receives every click through commandBarPressed.
     * It is stored as a commandBarInterface, which that type must implement for this assignment to
     * compile. Calling this again replaces the previous receiver.
     */
    public void setCallback(Maindrivingscreencontroller callback) {
        this.callback = callback;
    }


}
