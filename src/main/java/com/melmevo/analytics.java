/*
 * Holds only public string constants and no behaviour, so it needs no setup and has no call order.
 * Values fall into groups by text pattern: screen names, command bar actions, help topics,
 * odometer resets, settings changes, subscription steps, splash events, answer words, and short
 * lowercase keys. Every member is a final static String literal.
 */
package com.melmevo;

/**
 * Every member is a compile-time constant, so Java copies its text into each class that reads it.
 * After changing a value, recompile those classes too, or they keep the old text.
 */
public final class analytics {
    // variables
    public final static String visible  = "shown";
    public final static String hidden  = "hidden";
    public final static String state = "State";

    /**
     * The location_ values are human-readable screen names plus one plain "CommandBar" entry. Each
     * one is a distinct string.
     */
    public final static String location_HelpScreen = "Help Screen";
    public final static String location_OdometerScreen = "Odometer Screen";
    public final static String location_compassScreen = "Compass Screen";
    public final static String location_styleScreen = "Driving Style Screen";


    public final static String location_NewCameraScreen = "New Camera Screen";
    public final static String location_tripHistory = "Trip History Screen";
    public final static String location_CommandBar = "CommandBar";
    public final static String location_SubscriptionScreen = "Subscription Screen";
    public final static String location_SettingsScreen = "Settings Screen";
    public final static String location_DisclaimerScreen = "Disclaimer Screen";
    public final static String location_EulaScreen = "Eula Screen";
    public final static String location_DeleteCameraScreen = "Delete Camera Screen";
    /**
     * These are three camera labels: fixed, mobile and delete.
     */
    public final static String fixedCamera = "Fixed Camera";
    public final static String mobileCamera = "Mobile Camera";
    public final static String deleteCamera = "Delete Camera";
    /**
     * Most entries here follow "Command Bar - <action> pressed". dialogs_downloadAll uses the
     * "Dialog - " prefix instead.
     */
    public final static String commandbar_help = "Command Bar - Help pressed";
    public final static String commandbar_new = "Command Bar - New pressed";
    public final static String commandbar_settings = "Command Bar - Settings pressed";
    public final static String commandbar_back = "Command Bar - Back pressed";
    public final static String commandbar_menu = "Command Bar - Menu pressed";
    public final static String commandbar_delete = "Command Bar - Delete pressed";
    public final static String commandbar_download = "Command Bar - Download pressed";
    public final static String dialogs_downloadAll = "Dialog - Download All";
    public final static String commandbar_mute = "Command Bar - Mute pressed";
    public final static String commandbar_unmute = "Command Bar - Unmute pressed";

    /**
     * buttonPressed here and changed further down are single words, unlike the descriptive phrases
     * around them.
     */
    public final static String buttonPressed = "Tapped";
    /**
     * Help entries follow "Help - <topic>", with the topic in mixed case.
     */
    public final static String help_general = "Help - General";
    public final static String help_rpmobile = "Help - MelmeVo Mobile";
    public final static String help_downloading = "Help - Downloading";
    public final static String help_alertscreen = "Help - Alert Screen";
    public final static String help_drivingscreen = "Help - Driving Screen";
    public final static String help_tripcomputer = "Help - Trip Computer";
    public final static String help_drivingstyle = "Help - Driving style";
    public final static String drivingstyle_resetPressed = "Driving style - resetPressed";
    /**
     * The four odometer strings cover trip 1 and trip 2, each with a distance and a speed reset.
     */
    public final static String odometer_resetPressed_trip1_distance = "Odometer - trip 1 distance resetPressed";
    public final static String odometer_resetPressed_trip1_speed = "Odometer - trip 1 speed resetPressed";
    public final static String odometer_resetPressed_trip2_distance = "Odometer - trip 2 distance resetPressed";
    public final static String odometer_resetPressed_trip2_speed = "Odometer - trip 2 speed resetPressed";
    public final static String help_subs = "Help - Subscriptions";
    public final static String help_settingsGeneral = "Help - General Settings";
    public final static String help_settingsWarnings = "Help - Warning Settings";
    public final static String triphistory_tripviewed = "Trip History - Trip viewed";
    public final static String changed = "Changed";
    /**
     * Settings strings mostly read "Settings - <name> Changed", but capitalisation varies (for
     * example "volume changed"). Any exact-text comparison must copy the literal as written.
     */
    public final static String settings_mobileCamera = "Settings - Mobile Camera Changed";
    public final static String settings_liveCamera = "Settings - Live Camera Changed";
    public final static String settings_variableSpeedLimit = "Settings - Variable Speed Changed";
    /**
     * This holds the same text as settings_userCamera, so the two constants produce identical
     * strings.
     */
    public final static String settings_roadSafety = "Settings - User Camera Changed";
    public final static String settings_demo = "Settings - Demo Mode Changed";
    public final static String settings_volume = "Settings - volume changed";
    public final static String settings_units = "Settings - units changed (is imperial)";
    public final static String settings_userCamera = "Settings - User Camera Changed";
    public final static String settings_fixedCamera = "Settings - Fixed Camera Changed";

    public final static String settings_chargingzone = "Settings - Charging Zone changed";
    public final static String settings_speedSensitive = "Settings - Speed Sensitive Changed";
    public final static String settings_headingSensitive = "Settings - Heading Sensitive Changed";
    public final static String settings_warningRage = "Settings - Warning Range Changed";
    public final static String settings_downloadinterval = "Settings - Download Interval";
    public final static String settings_overSpeed = "Settings - Over Speed Changed";
    public final static String settings_transmitlocation = "Settings - Transmit Location";
    public final static String dialogs_transmitLocation ="Dialog - Transmit Location";



    public final static String settings_showEula = "Settings - Show Eula";
    public final static String settings_viewdisclaimer = "Settings - View Disclaimer (on startup)";
    public final static String settings_showDisclaimer = "Settings - Show Disclaimer";
    public final static String settings_showSubscription = "Settings - Show Subscription";
    public final static String settings_background = "Settings - background changed";

    /**
     * Subscription strings start with a lowercase "subscription - " prefix, except
     * subscription_mainscreen_nextpressed. subscription_signup_nextpressed has the same text as
     * subscription_signup_nextpressed_email.
     */
    public final static String subscription_signup_shown = "subscription - signup screen shown";
    public final static String subscription_signup_nextpressed_email = "subscription - signup - next pressed - with email";
    public final static String subscription_signup_skippressed = "subscription - signup - skip pressed - no email";
    public final static String subscription_signup_invalid_email = "subscription - signup - invalid email";
    public final static String subscription_mainscreen_subscriptionOptions = "subscription - main options - subscription options tapped";
    public final static String subscription_mainscreen_otherOptions = "subscription - main options - other options tapped";
    public final static String subscription_mainscreen_nextpressed = "main screen - next pressed";
    public final static String subscription_purchasescreen_productSelectionMade = "subscription - purchase screen - product selection made";
    public final static String subscription_purchasescreen_purchaseFailure = "subscription - purchase screen - product failure";
    public final static String subscription_purchasescreen_purchaseComplete = "subscription - purchase screen - purchase complete";
    public final static String subscription_transferscreen_getcodepressed = "subscription - transfer screen - get code pressed";
    public final static String subscription_transferscreen_entercodepressed = "subscription - transfer screen - enter code pressed";
    public final static String subscription_transferscreen_entercodepromptresult = "subscription - transfer screen - enter code prompt result";
    public final static String subscription_signup_nextpressed = "subscription - signup - next pressed - with email";

    /**
     * These are the splash texts: one creation marker, one initialisation message and three rating
     * choices.
     */
    public final static String splash_on_create = "splashscreencreated";
    public final static String splash_sdk_init = "SDK init complete";
    public final static String splash_rateme_rate = "User clicked rate";
    public final static String splash_rateme_later = "User clicked later";
    public final static String splash_rateme_never = "User clicked never";

    /**
     * yes, no and cancel are capitalised answer words.
     */
    public final static String yes = "Yes";
    public final static String no = "No";
    public final static String cancel = "Cancel";
    public final static String nag_screen = "Nag screen shown";
    public final static String email_entered = "email entered";

    /**
     * Each of these is a single lowercase word (one is camel-cased), unlike the spaced phrases
     * above.
     */
    public final static String email = "email";
    public final static String id  = "id";
    public final static String level = "level";
    public final static String defaultOption = "default";

    public final static String duration = "duration";
    public final static String backgroundModeActive = "backgroundModeActive";
    public final static String code = "code";

}
