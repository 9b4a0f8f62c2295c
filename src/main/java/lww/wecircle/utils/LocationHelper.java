/*
 * Wraps a Baidu LocationClient. The constructor creates it on the application context, registers a
 * LocationReceiver that holds this helper, stores the handler and mode, and applies the options.
 * start() and stop() simply forward to the client.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationHelper {
	LocationClient client;
	Context context;
	private LocationReceiver listener;
	int mode = 0;
	Handler handler;
	public LocationHelper(Context context, Handler handler, int mode)
	{
		this.context = context;
		client = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
		listener = new LocationReceiver(this);
		client.registerLocationListener(listener); // 注册监听函数
		this.handler = handler;
		this.mode = mode;
		setLocationOption();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// The options ask for high-accuracy mode, bd09ll coordinates, GPS and address details in
		// the results.
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度

		option.setOpenGps(true);// 打开gps
		// A span of 1000 ms asks the client for repeated fixes about once a second until stop() is
		// called.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		client.setLocOption(option);

	}
	
	public void start()
	{
		client.start();
	}
	public void stop()
	{
		client.stop();
	}
}
