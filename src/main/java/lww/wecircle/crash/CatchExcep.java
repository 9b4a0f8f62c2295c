/*
 * An Android Application subclass holding a package-private list of Activity instances.
 */
package lww.wecircle.crash;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class CatchExcep extends Application {
	
	ArrayList<Activity>     activities = new ArrayList<Activity>();

}
