/*
 * Turns a server-type code into the full endpoint address for one of five operations: device
 * register, device unregister, group register, group unregister and fetching a device id. All five
 * getters switch on the same four codes (0 to 3), and any other int falls back to the real-server
 * address. Each address is a host constant joined with a path constant. The four
 * register/unregister operations use the KPNS host set, while the device-id lookup uses the KC2DM
 * host set.
 */
package com.eltarix.kpns.manager;

/**
 * 각 서버에 대한 정보가 저장되어 있으며, 상황에 따른 URL을 제공
 */
public class KPNSServerInfo {

	/**
	 * Codes accepted as infoNum by every getter below; the controller passes its configured
	 * kpnsServerType here.
	 */
	public static final int URL_INFO_REAL_SERVER = 0;
	public static final int URL_INFO_TEST_SERVER = 1;
	public static final int URL_INFO_REAL_SERVER_AWS = 2;
	public static final int URL_INFO_DEV_SERVER = 3;
	public static final int URL_INFO_3RD_PARTY_SERVER = 4;

	/**
	 * Every host ends in "/" and no path begins with one, so plain concatenation yields exactly
	 * one separator between host and path.
	 */
	private static final String AWS_REAL_KPNS_SERVER = "http://aws-push.example/";
	private static final String AWS_REAL_KC2DM_SERVER = "http://aws-registry.example/";
	private static final String TEST_KPNS_SERVER = "http://test.push.example/";
	private static final String TEST_KC2DM_SERVER = "http://test.registry.example/";
	private static final String REAL_KC2DM_SERVER = "http://registry.example/";
	private static final String REAL_KPNS_SERVER = "http://push.example/";
	private static final String	DEV_KPNS_SERVER = "http://dev.push.example/";
	private static final String DEV_KC2DM_SERVER = "http://dev.registry.example/";
	

	/**
	 * Each operation path is joined to each of the four KPNS hosts, giving one full address per
	 * server type.
	 */
	private static final String DEVICE_REGISTER_PATH = "device/register.php";
	private static final String AWS_REAL_DEVICE_REGISTER_URL = AWS_REAL_KPNS_SERVER + DEVICE_REGISTER_PATH;
	private static final String DEV_DEVICE_REGISTER_URL = DEV_KPNS_SERVER + DEVICE_REGISTER_PATH;
	private static final String REAL_DEVICE_REGISTER_URL = REAL_KPNS_SERVER + DEVICE_REGISTER_PATH;
	private static final String TEST_DEVICE_REGISTER_URL = TEST_KPNS_SERVER + DEVICE_REGISTER_PATH;

	private static final String DEVICE_UNREGISTER_PATH = "device/unregister.php";
	private static final String AWS_REAL_DEVICE_UNREGISTER_URL = AWS_REAL_KPNS_SERVER + DEVICE_UNREGISTER_PATH;
	private static final String DEV_DEVICE_UNREGISTER_URL = DEV_KPNS_SERVER + DEVICE_UNREGISTER_PATH;
	private static final String REAL_DEVICE_UNREGISTER_URL = REAL_KPNS_SERVER + DEVICE_UNREGISTER_PATH;
	private static final String TEST_DEVICE_UNREGISTER_URL = TEST_KPNS_SERVER + DEVICE_UNREGISTER_PATH;

	private static final String GROUP_REGISTER_PATH = "group/register.php";
	private static final String AWS_REAL_GROUP_REGISTER_URL = AWS_REAL_KPNS_SERVER + GROUP_REGISTER_PATH;
	private static final String DEV_GROUP_REGISTER_URL = DEV_KPNS_SERVER + GROUP_REGISTER_PATH;
	private static final String REAL_GROUP_REGISTER_URL = REAL_KPNS_SERVER + GROUP_REGISTER_PATH;
	private static final String TEST_GROUP_REGISTER_URL = TEST_KPNS_SERVER + GROUP_REGISTER_PATH;

	private static final String GROUP_UNREGISTER_PATH = "group/unregister.php";
	private static final String AWS_REAL_GROUP_UNREGISTER_URL = AWS_REAL_KPNS_SERVER + GROUP_UNREGISTER_PATH;
	private static final String DEV_GROUP_UNREGISTER_URL = DEV_KPNS_SERVER + GROUP_UNREGISTER_PATH;
	private static final String REAL_GROUP_UNREGISTER_URL = REAL_KPNS_SERVER + GROUP_UNREGISTER_PATH;
	private static final String TEST_GROUP_UNREGISTER_URL = TEST_KPNS_SERVER + GROUP_UNREGISTER_PATH;
	
	/**
	 * Unlike the paths above, this one is joined to the KC2DM hosts; TB_GET_DEVICE_ID_URL is the
	 * entry chosen for URL_INFO_TEST_SERVER.
	 */
	private static final String GET_DEVICE_ID_PATH = "api/deviceRegister.php";
	private static final String AWS_REAL_GET_DEVICE_ID_URL = AWS_REAL_KC2DM_SERVER + GET_DEVICE_ID_PATH;
	private static final String REAL_GET_DEVICE_ID_URL = REAL_KC2DM_SERVER + GET_DEVICE_ID_PATH;
	private static final String DEV_GET_DEVICE_ID_URL = DEV_KC2DM_SERVER + GET_DEVICE_ID_PATH;
	private static final String TB_GET_DEVICE_ID_URL = TEST_KC2DM_SERVER + GET_DEVICE_ID_PATH;

	/**
	 * Picks the device-register address for a server code; for example, 1 returns TEST_KPNS_SERVER
	 * + "device/register.php", and 7 returns the real-server address.
	 */
	public static String getDeviceRegisterURL(int infoNum) {

		String url;

		switch (infoNum) {
		case KPNSServerInfo.URL_INFO_REAL_SERVER:
			url = REAL_DEVICE_REGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_TEST_SERVER:
			url = TEST_DEVICE_REGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_REAL_SERVER_AWS:
			url = AWS_REAL_DEVICE_REGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_DEV_SERVER:
			url = DEV_DEVICE_REGISTER_URL;
			break;
		// Any code without its own case, including negatives, lands here, so callers always get a
		// non-null address.
		default:
			url = REAL_DEVICE_REGISTER_URL;
			break;
		}

		return url;
	}

	/**
	 * Same mapping as getDeviceRegisterURL, but with the device-unregister path.
	 */
	public static String getDeviceUnregisterURL(int infoNum) {

		String url;

		switch (infoNum) {
		case KPNSServerInfo.URL_INFO_REAL_SERVER:
			url = REAL_DEVICE_UNREGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_TEST_SERVER:
			url = TEST_DEVICE_UNREGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_REAL_SERVER_AWS:
			url = AWS_REAL_DEVICE_UNREGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_DEV_SERVER:
			url = DEV_DEVICE_UNREGISTER_URL;
			break;
		default:
			url = REAL_DEVICE_UNREGISTER_URL;
			break;
		}

		return url;
	}

	/**
	 * Same mapping, with the group-register path; the group name itself travels in the encrypted
	 * payload, not in the address.
	 */
	public static String getGroupRegisterURL(int infoNum) {

		String url;

		switch (infoNum) {
		case KPNSServerInfo.URL_INFO_REAL_SERVER:
			url = REAL_GROUP_REGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_TEST_SERVER:
			url = TEST_GROUP_REGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_REAL_SERVER_AWS:
			url = AWS_REAL_GROUP_REGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_DEV_SERVER:
			url = DEV_GROUP_REGISTER_URL;
			break;
		default:
			url = REAL_GROUP_REGISTER_URL;
			break;
		}

		return url;
	}

	/**
	 * Same mapping, with the group-unregister path.
	 */
	public static String getGroupUnregisterURL(int infoNum) {

		String url;

		switch (infoNum) {
		case KPNSServerInfo.URL_INFO_REAL_SERVER:
			url = REAL_GROUP_UNREGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_TEST_SERVER:
			url = TEST_GROUP_UNREGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_REAL_SERVER_AWS:
			url = AWS_REAL_GROUP_UNREGISTER_URL;
			break;
		case KPNSServerInfo.URL_INFO_DEV_SERVER:
			url = DEV_GROUP_UNREGISTER_URL;
			break;
		default:
			url = REAL_GROUP_UNREGISTER_URL;
			break;
		}
		
		return url;
	}

	/**
	 * The only getter that resolves against the KC2DM hosts; unknown codes again fall back to the
	 * real host.
	 */
	public static String getDeviceIDURL(int infoNum) {
		
		String url;
		
		switch (infoNum) {
		case KPNSServerInfo.URL_INFO_REAL_SERVER:
			url = REAL_GET_DEVICE_ID_URL;
			break;
		case KPNSServerInfo.URL_INFO_TEST_SERVER:
			url = TB_GET_DEVICE_ID_URL;
			break;
		case KPNSServerInfo.URL_INFO_REAL_SERVER_AWS:
			url = AWS_REAL_GET_DEVICE_ID_URL;
			break;
		case KPNSServerInfo.URL_INFO_DEV_SERVER:
			url = DEV_GET_DEVICE_ID_URL;
			break;
		default:
			url = REAL_GET_DEVICE_ID_URL;
			break;
		}
		
		return url;
	}
	
}
