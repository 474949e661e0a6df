/*
 * Holds the server endpoints as public static strings that the request code posts to. URL_LOGIN
 * and URL_LOGOUT serve the session, and the rest serve data calls. The fields are not final, so
 * any code can reassign them at runtime. URL_IMEI and URL_PIMEI hold the same address, so pending
 * resubmissions reach the same endpoint as URL_IMEI.
 */
package app;

public class AppConfig {
	public static String URL_LOGIN = "https://portal.example/api/index.php/main/applogin";
	public static String URL_LOGOUT = "https://portal.example/api/index.php/main/appLogout";

	public static String URL_DPASSBOOK = "https://portal.example/api/index.php/app/dse_passbook";
	public static String URL_DIMEI = "https://portal.example/api/index.php/app/dse_checkEntries";
	public static String URL_DRETAILER = "https://portal.example/api/index.php/app/dse_display_retailers";
	public static String URL_DDATE = "https://portal.example/api/index.php/app/date_range";

	public static String URL_PASSBOOK = "https://portal.example/api/index.php/app/rt_passbook";
	public static String URL_IMEI = "https://portal.example/api/index.php/app/sale_mobile";
	public static String URL_IVALIDIMEI = "https://portal.example/api/index.php/app/rt_invalid_imei";
	public static String URL_VALIDIMEI = "https://portal.example/api/index.php/app/rt_valid_imei";
	public static String URL_PIMEI = "https://portal.example/api/index.php/app/sale_mobile";

}
