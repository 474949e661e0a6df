package app;

public class AppConfig {
	public static String URL_LOGIN = "http://portal.example/api/index.php/main/applogin";
	public static String URL_LOGOUT = "http://portal.example/api/index.php/main/appLogout";

	public static String URL_DPASSBOOK = "http://portal.example/api/index.php/app/dse_passbook";
	public static String URL_DIMEI = "http://portal.example/api/index.php/app/dse_checkEntries";
	public static String URL_DRETAILER = "http://portal.example/api/index.php/app/dse_display_retailers";
	public static String URL_DDATE = "http://portal.example/api/index.php/app/date_range";

	public static String URL_PASSBOOK = "http://portal.example/api/index.php/app/rt_passbook";
	public static String URL_IMEI = "http://portal.example/api/index.php/app/sale_mobile";
	public static String URL_IVALIDIMEI = "http://portal.example/api/index.php/app/rt_invalid_imei";
	public static String URL_VALIDIMEI = "http://portal.example/api/index.php/app/rt_valid_imei";
	public static String URL_PIMEI = "http://portal.example/api/index.php/app/sale_mobile";

}
