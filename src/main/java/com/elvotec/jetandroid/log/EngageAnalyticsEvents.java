/*
 * Lists the analytics events the app can report, as enum constants grouped by feature area. Each
 * enum implements EVENT: the category is fixed for the whole enum, and the action comes from the
 * constant's label. EngageAnalytics reads these two strings to build the Google Analytics hit and
 * the Flurry event name. A new event needs a constant with its action text, and a new area needs
 * an enum that returns its own category. Flurry names are category plus action, so the same action
 * text can appear in two enums without the names colliding.
 */
package com.elvotec.jetandroid.log;

public class EngageAnalyticsEvents {

    /**
     * This is the contract behind every enum below: the category groups related events, and the
     * action tells them apart within that group.
     */
    public interface EVENT {
        /* Category is sent to Google Analytics and is the first part of the Flurry event name */
        public String getCategory();
        /* Action is sent to Google Analytics and is the second part of the Flurry event name */
        public String getAction();
    }
    
    /* Events related to HUD follow */
    
    public enum HUD implements EVENT {
        /**
         * Flurry names here take the form "HUD - <action>", such as "HUD - connection timed out".
         * The action text of CONNECTION_DURATION states its unit as seconds.
         */
        SETUP_NEW_HUD_TYPE("setup new hud type"), CONNECTION_ATTEMPT("connection attempt"),
        CONNECTION_TIMEOUT("connection timed out"), CONNECTION_SUCCESS("connection success"),
        CONNECTION_DURATION("connection duration (seconds)"), TRIP_SYNC_BUTTON_CLICKED("trip sync button clicked");
        
        /**
         * Set only by the constructor and returned unchanged by getAction. Every enum below
         * repeats this pattern.
         */
        private String label;
        
        private HUD(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "HUD";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /**
     * Turning tracking on and off are separate constants, logged as "Friend Tracking - tracking
     * turned on" and "Friend Tracking - tracking turned off".
     */
    public enum FRIEND_TRACKING implements EVENT {
        TRACKING_OFF("tracking turned off"), TRACKING_ON("tracking turned on"),
        TRACKING_ENABLED_DURATION_SECONDS("tracking on time (seconds)");
        
        private String label;
        
        private FRIEND_TRACKING(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Friend Tracking";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to infographic follow */
    
    public enum INFOGRAPHIC implements EVENT {
        /**
         * CHEERED, for example, is logged to Flurry as "Infographic - activity cheered".
         */
        CHEERED("activity cheered"), COMMENT("comment added"), DELETE_COMMENT("comment deleted"),
        MAP_PHOTO_CLICKED("activity map or photo clicked"), INFOGRAPHIC_SCROLLED_BEYOND_FIRST_ITEM("infograph scrolled beyond first item");
        
        private String label;
        
        private INFOGRAPHIC(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Infographic";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to activities follow */
    
    public enum ACTIVITIES implements EVENT {
        /**
         * The two constants mark the start and end of an activity, logged as "Activities -
         * activity started" and "Activities - activity finished".
         */
        ACTIVITY_STARTED("activity started"), ACTIVITY_FINISHED("activity finished");
        
        private String label;
        
        private ACTIVITIES(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Activities";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to login & register follow */
    
    public enum LOGIN_REGISTER implements EVENT {
        /**
         * LOGOUT here ("Login & Register - user logged out") is distinct from
         * NAVIGATION_DRAWER.LOGOUT ("Navigation Drawer - logout clicked"). Callers choose between
         * them by the enum they qualify with.
         */
        LOGIN_MODE("login with"), REGISTER_MODE("register with"), LOGOUT("user logged out"),
        SKIP_NEW_PROFILE("skipped new profile page");

        private String label;
        
        private LOGIN_REGISTER(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Login & Register";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    

    
    /* Events related to edit trip follow */
    
    public enum EDIT_TRIP implements EVENT {
        /**
         * DELETE_PHOTO has the same action text as PHOTO_GALLERY.DELETE_PHOTO, but the categories
         * differ. Flurry receives "Edit Trip - photo deleted" versus "Photo Gallery - photo
         * deleted", and Google Analytics separates them by category.
         */
        TITLE_CHANGED("title changed"), DESCRIPTION_CHANGED("description changed"),
        TAG_FRIEND("friend tagged"), UNTAG_FRIEND("friend untagged"),
        ADD_PHOTO("photo added"), DELETE_PHOTO("photo deleted"),
        TRIP_SET_PRIVATE("trip set to private"), TRIP_SHARE("trip shared"),
        TRIP_DELETE("trip deleted");
        
        private String label;
        
        private EDIT_TRIP(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Edit Trip";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to friends follow */
    
    public enum FRIENDS implements EVENT {
        /**
         * The enum carries no numbers. A count like the one SEARCH_CONTACTS_RESULT_COUNT names has
         * to be passed through the long overload of EngageAnalytics.logEvent, which sends it as
         * the event value.
         */
        REQUEST_FRIEND("request friend"), INVITE_BY_SMS("invited by sms"),
        ACCEPT_FRIEND("accepted friend request"), DELETE_FRIEND("deleted friend"),
        SEARCH_KEYWORD("searched with keyword"), SEARCH_CONTACTS_RESULT_COUNT("found contacts on engage");
        
        private String label;
        
        private FRIENDS(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Friends";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to photo gallery */
    
    public enum PHOTO_GALLERY implements EVENT {
        /**
         * CHEER here logs "Photo Gallery - cheer", separate from INFOGRAPHIC.CHEERED's
         * "Infographic - activity cheered".
         */
        DELETE_PHOTO("photo deleted"), SHARE_PHOTO("photo shared"),
        EDIT_CAPTION("edit caption"), DOWNLOAD("download"),
        MAKE_COVER_PHOTO("make cover"), CHEER("cheer");
        
        private String label;
        
        private PHOTO_GALLERY(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Photo Gallery";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to music follow */
    
    public enum MUSIC implements EVENT {
        /**
         * NEXT, for example, is logged to Flurry as "Music - next".
         */
        VOLUME_UP("volume up"), VOLUME_DOWN("volume down"), TOGGLE_PAUSE("toggle pause"),
        NEXT("next"), PREVIOUS("previous"), HEADSET_STATE("headset state");
        
        private String label;
        
        private MUSIC(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Music";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to navigation drawer */
    
    public enum NAVIGATION_DRAWER implements EVENT {
        /**
         * The constant HUD shares its name with the HUD enum above. Here it stands for the drawer
         * entry, logged as "Navigation Drawer - hud clicked".
         */
        HUD("hud clicked"), NAV_ITEM_CLICKED("nav item clicked"),
        SETTINGS("settings clicked"), HELP("help clicked"),
        LOGOUT("logout clicked");
        
        private String label;
        
        private NAVIGATION_DRAWER(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Navigation Drawer";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
    /* Events related to settings follow */
    
    public enum SETTINGS implements EVENT {
        /**
         * Enable and disable, and link and unlink, are separate constants, so each direction
         * appears as its own action. PRIVACY_CHANGED and UNITS_CHANGED record only that a change
         * happened.
         */
        NOTIFICATIONS_PREF_ENABLED("notification pref enabled"), NOTIFICATIONS_PREF_DISABLED("notification pref disabled"),
        FAQ_CLICKED("faq clicked"), PRIVACY_POLICY_CLICKED("privacy policy clicked"),
        EMAIL_SUPPORT_CLICKED("email support clicked"), DEVELOPER_SUPPORT_CLICKED("developer support clicked"),
        LINK_NETWORK("link social network"), UNLINK_NETWORK("unlink social network"), 
        OPEN_SOURCE_LICENSE_CLICKED("open source licenses clicked"), PRIVACY_CHANGED("privacy changed"),
        UNITS_CHANGED("units changed");
        
        private String label;
        
        private SETTINGS(String label) {
            this.label = label;
        }
        
        @Override
        public final String getCategory() {
            return "Settings";
        }
        
        @Override
        public final String getAction() {
            return label;
        }
        
    }
    
}
