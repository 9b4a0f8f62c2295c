/*
 * Keeps one shared two-wheel picker: the first wheel lists groups and the second lists the schools
 * of the chosen group, with the chosen school's name written to a target TextView and its id to
 * that view's tag. showPickerForTextView either reshows a built instance or creates one and loads
 * the schools file; SchoolLoadTask then fills the maps and calls initViews, which inflates the
 * layout, builds the adapters and shows the popup. The four wheel listeners change firstIndex,
 * secondIndex and the target text. showSchoolPicker uses the same instance to load and cache the
 * major list, which reaches callers through a Handler message.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelTextAdapter;
import lww.wecircle.view.pickview.WheelView;

public class SchoolPicker {

	/**
	 * Both maps are keyed by group name and hold parallel arrays, so the same index gives a
	 * school's name and its id.
	 */
	TreeMap<String, String[]> schoolNames, schoolIds;
	String[] groupNames;
	ArrayList<TextMenuMode> majorList;
	/**
	 * Indices into groupNames and into that group's arrays; they are kept on the instance, so
	 * reopening the popup restores the last choice.
	 */
	int firstIndex = 0;
	int secondIndex = 0;
	/**
	 * Shared by both static entry points, which are synchronized on the class.
	 */
	private static SchoolPicker instance;
	TextView targetText;
	/**
	 * A view id; showPopup finds the popup's anchor view with it.
	 */
	int selectedType;
	BaseActivity activity;
	View pickerView;
	PopupWindow popupWindow;
	WheelScrollListener firstScrollListener = new SchoolScrollListener2(this);
	OnWheelClickedListener firstClickListener = new SchoolClickListener2(this);
	WheelScrollListener secondScrollListener = new MajorScrollListener(this);
	OnWheelClickedListener secondClickListener = new MajorClickListener(this);
	
	WheelView firstWheel;
	WheelView secondWheel;
	
    WheelTextAdapter firstAdapter;
    WheelTextAdapter secondAdapter;
	
    public SchoolPicker(BaseActivity activity) {
    	this.activity = activity;
	}
    
    /**
     * Pushes the current data and indices back into both wheels and the target text; groupNames
     * and the maps must be filled and both indices in range.
     */
    private void refreshViews(Activity context) {
    	firstAdapter.notifyDataChanged();
		secondAdapter.notifyDataChanged();
		
		firstWheel.setViewAdapter(firstAdapter);
		secondWheel.setViewAdapter(secondAdapter);
		
		firstWheel.setCurrentItem(firstIndex);
		secondWheel.setCurrentItem(secondIndex);
		
		targetText.setText(schoolNames.get(groupNames[firstIndex])[secondIndex]);
		targetText.setTag(schoolIds.get(groupNames[firstIndex])[secondIndex]);
    }
    
    void initViews(BaseActivity activity) {
		pickerView = LayoutInflater.from(activity).inflate(R.layout.type_pop_lay, null);
		
		firstWheel = (WheelView) pickerView.findViewById(R.id.pro_wheel);
		secondWheel = (WheelView) pickerView.findViewById(R.id.sch_wheel);
		
		
		// Adapters are built only when groups were loaded; the second starts with the schools of
		// the first group.
		if (groupNames != null) {
			firstAdapter = new WheelTextAdapter(activity, firstWheel, groupNames, firstScrollListener, firstClickListener);
			secondAdapter = new WheelTextAdapter(activity, secondWheel, schoolNames.get(groupNames[0]), secondScrollListener, secondClickListener);
		}
		showPopup(activity, selectedType);
    }
    
    /**
     * Both branches load majors; an instance created here has no target text or maps, so a later
     * showPickerForTextView replaces it.
     */
    public synchronized static void showSchoolPicker(BaseActivity activity, Handler handler) {
    	if (instance == null) {
    		instance = new SchoolPicker(activity);
    		instance.loadMajors(activity, handler);
	    } else {
	    	instance.loadMajors(activity, handler);
	    }
    }
    
    public synchronized static void showPickerForTextView(BaseActivity activity, TextView tv, int id, int schoolType) {
    	// An existing instance is reused only once it has a target text; schoolType then has no
    	// effect and the groups loaded earlier are kept.
    	if (instance != null && instance.targetText != null) {
    		instance.targetText = tv;
    		instance.selectedType = id;
    		instance.showPopup(activity, id );
	    } else {
	    	// A new instance needs fresh maps before the load task fills them.
	    	instance = new SchoolPicker(activity);
	    	instance.targetText = tv;
	    	instance.selectedType = id;
	    	instance.schoolNames = new TreeMap<String, String[]>();
	    	instance.schoolIds = new TreeMap<String, String[]>();
	    	
	    	instance.loadSchools(activity, schoolType);
	    }
    }
    
    private void loadSchools(BaseActivity activity, int schoolType) {

    	activity.showLoading(true, R.string.getschs);
    	SchoolLoadTask task = new SchoolLoadTask(this, activity, schoolType);
    	// The file name travels to the task as its only parameter.
    	task.execute(new String[]{"schools.txt"});
    }
    
    private void loadMajors(BaseActivity activity, Handler handler) {
    	
    	// A cached list is sent at once as message 1 without reading the file again, so the majors
    	// file is read only until a parse succeeds.
    	if (majorList != null) {
    		Message msg = handler.obtainMessage(1);
    		msg.obj = majorList;
    		handler.sendMessage(msg);
    	} else {
	    	activity.showLoading(true, R.string.getschs);
	    	MajorLoadTask task = new MajorLoadTask(this, activity, handler);
	    	task.execute(new String[]{"major.txt"});
    	}
    }
    
    
    public void showPopup(final BaseActivity activity, final int title) {
    	
    	// The window is made before the null check; while pickerView is null the schools are still
    	// loading and SchoolLoadTask will call initViews later.
    	popupWindow = new PopupWindow(pickerView, LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT, true);
	    if (pickerView == null) {
	    	activity.showLoading(true, R.string.getschs);
	    	return;
	    }
	    pickerView.setFocusableInTouchMode(true);

	    ColorDrawable dw = new ColorDrawable(0x00000000);
	    // Sets a transparent background drawable so that, together with setOutsideTouchable, a
	    // touch outside can dismiss the popup.
	    popupWindow.setBackgroundDrawable(dw);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.showAtLocation((View) activity.findViewById(title), Gravity.BOTTOM, 0, 0);

	    // The view was made focusable in touch mode above so that this key listener receives the
	    // back key.
	    pickerView.setOnKeyListener(new PickerKeyListener(this));
	    
	    // Runs after the popup is shown so that the wheels and target text show the stored
	    // indices.
	    refreshViews((Activity)activity);
    }
}
