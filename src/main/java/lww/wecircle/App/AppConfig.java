package lww.wecircle.App;

/**
 * The settings the app keeps in memory; App fills them from the stored config at start.
 */
public class AppConfig {
	public static boolean flagReadGuide;
	public static int schoolVersion;
	public static boolean notifyEnabled = true;
	public static boolean isSoundOn = true;
	public static boolean isVibrateOn = true;
	public static boolean isContactOn;
	public static boolean isStrangerMsgOn = true;
	public static boolean versionDescRead;
}
