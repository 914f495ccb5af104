package com.altenor.visitingcard.constant;

public class ConstantURL {

    public static boolean DEBUG = true;
    /**
     * Every endpoint below appends a script name to baseUrl, so it must keep its trailing slash.
     * The system property vcard.baseUrl points it at another server, such as the stand-in in stubs/.
     */
    public static final String baseUrl = System.getProperty("vcard.baseUrl", "https://app.vcard-service.example/vcard/");

    public static final String SignUpUrl = baseUrl + "register.php";


    public static final String LoginUrl = baseUrl + "login.php";

    public static final String AddTagUrl = baseUrl + "add_tag.php";

    public static final String GetAllTagUrl = baseUrl + "view_tag.php";


    public static final String UpdateTagUrl = baseUrl + "update_tag.php";

    public static final String DeleteTagUrl = baseUrl + "delete_tag.php";

    public static final String GetAddImagesUrl = baseUrl + "view_images.php";


    /**
     * Intent action strings for starting, stopping and opening the foreground service.
     */
    public interface ACTION {
        String MAIN_ACTION = "com.truiton.foregroundservice.action.main";
        String STARTFOREGROUND_ACTION = "com.truiton.foregroundservice.action.startforeground";
        String STOPFOREGROUND_ACTION = "com.truiton.foregroundservice.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        /**
         * Notification id shared by the foreground service's start and stop.
         */
        int FOREGROUND_SERVICE = 101;
    }

    public static final String URL_GET_STATE = "";
    public static final String URL_PUNCH_IN = "";
    public static final String URL_UPDATE_LOCATION = baseUrl + "update_location.php";
}
