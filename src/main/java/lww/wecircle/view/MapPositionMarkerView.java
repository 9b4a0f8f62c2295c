/*
 * Draws a position-marker bitmap over a map, centred on the MapView's width and placed vertically
 * from the map's position on screen.
 */
package lww.wecircle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.map.MapView;

import lww.wecircle.R;

public class MapPositionMarkerView extends View
{
  private Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.current_position);
  private MapView mapView;
  private int offsetX;
  private int offsetY;

  public MapPositionMarkerView(Context context, MapView mapView)
  {
    super(context);
    this.mapView = mapView;
  }

  public Bitmap getmBitmap()
  {
    return this.markerBitmap;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Horizontal centring: a map 720 pixels wide with a 40-pixel bitmap gives offsetX 340.
    this.offsetX = (this.mapView.getWidth() / 2 - this.markerBitmap.getWidth() / 2);
    this.mapView.getTop();
    int[] location = new int[2];
    this.mapView.getLocationOnScreen(location);
    // The y position is the map's screen y plus half its height, minus one and a half bitmap
    // heights, which puts the bitmap above the map's centre. For a map at y 100 and 600 high with
    // a 40-pixel bitmap, offsetY is 100 + 300 - 60 = 340.
    this.offsetY = (location[1] + this.mapView.getHeight() / 2 - 3 * this.markerBitmap.getHeight() / 2);
    canvas.drawBitmap(this.markerBitmap, this.offsetX, this.offsetY, null);
  }
}
