/*
 * Shared helpers for the app's photo flows: fixed paths on external storage, Activity launches for
 * the camera, album and crop screens, and saving, rotating and measuring media files. The launch
 * methods return at once and deliver results to the calling Activity's onActivityResult under
 * INTENT_TAKE, INTENT_SELECT or INTENT_CROP. Camera and crop output go to fixed files under
 * photoDir, so a new capture or crop overwrites tmpPhotoPath or cutPhotoPath. captureUri keeps the
 * last camera target for the result handler.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.PhotoAlbumActivity;

public class PhotoUtils {
	
	/** 打开照相机Intent **/
	public static final int INTENT_TAKE = 2;
	
	/** 从相册中选择 **/
	public static final int INTENT_SELECT = 3;
	
	/** 提取保存裁剪之后的图片数据 **/
	public static final int INTENT_CROP = 4;
	
	/** 拍照图片的Uri路径 **/
	public static Uri captureUri = null;
	
	/** sd卡上的应用目录**/
	public static final String appDir = Environment.getExternalStorageDirectory() +File.separator+ App.appPackage+File.separator;
	
	private static final String[] IMAGE_COLUMNS = {"_display_name", "latitude", "longitude", "_id", "bucket_id",
			"bucket_display_name"};
	
	/**项目的文件目录*/
	public static final String photoDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Photo"+File.separator;
	/**
	 * All directory constants are built once at class load from the external storage root and
	 * App.appPackage, and each ends with a separator so that file names can be appended directly.
	 */
	public static final String photoCacheDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Photo"+File.separator+"cache"+File.separator;
	public static final String logCacheDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Log"+File.separator+"cache"+File.separator;
	public static final String audioDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Audio"+File.separator;
	public static final String videoDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Video"+File.separator;
	public static final String chatDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Chat"+File.separator;
	public static final String chatPhotoDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"ChatPhoto"+File.separator;
	public static final String elvotoDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Photo"+File.separator+"elvoto"+File.separator;
	public static final String elvotoImageCacheDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"Photo"+File.separator+"elvoto_imagecache"+File.separator;
	public static final String imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + App.appPackage + File.separator +"imagecache"+File.separator;
	/**个人Photo资料目录*/
	public static final String tmpPhotoPath = photoDir + "tmpPhoto.jpg"; //拍照或者选择相片路径
	/**
	 * This is the crop output written by cropTmpPhoto.
	 */
	public static final String cutPhotoPath = photoDir + "cut_tmpPhoto.jpg";
	public static final String linkPhotoPath = photoDir + "linkPhoto.jpg";
	public static final String headPath = photoDir + "head.jpg"; //头像路径	
	public static final String headDefaultPath=photoDir +"headdefault.jpg";
	public static final String circlePath=photoDir +"circle.jpg";
	public static final String personBgPath=photoDir +"persion_bg_url.jpg";
	public static final String liveCoverPath=photoDir +"live_cover.jpg";
	public static final String industryCoverPath=photoDir +"industry_cover.jpg";
	public static final String jobCoverPath=photoDir +"job_cover.jpg";
	public static final String schoolCoverPath=photoDir +"school_cover.jpg";
	public static final String companyCoverPath=photoDir +"company_cover.jpg";
	/**WEBVIEW 缓存路径*/
	public static final String webViewCacheDir=photoDir+"webviewcache"+File.separator;
	/**
	 * This is the same path as imageCacheDir.
	 */
	public static final String imageCacheRootDir=Environment.getExternalStorageDirectory()+File.separator+App.appPackage+File.separator+"imagecache"+File.separator;
	
	/**
	 * 根据文件路径获取音频的时长
	 * @param path 音频路径
	 * @return 时长 毫秒单位
	 */
	public static int getAudioDuration(String path){
		// prepare() on a fresh MediaPlayer loads the file synchronously on the calling thread.
		MediaPlayer player = new MediaPlayer();
		int duration = 0;
		try {
			player.setDataSource(path);
			player.prepare();
			duration = player.getDuration();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The player is reset and released before returning. Failures in setDataSource or prepare
		// are only logged and give a duration of 0.
		player.reset();
		player.release();
		return duration;
	}
	
	/**
	 * 裁切当前文件内的图片
	 * @param act
	 */
	public static Uri cropTmpPhoto(Activity act, int outPutX, int outPutY, int w, int h) {
		// The crop reads tmpPhotoPath, where capturePhoto has the camera write its image, and
		// writes cutPhotoPath. The returned Uri points there before the crop has run.
		File file = FileUtils.createFile(tmpPhotoPath);
		Uri uri = Uri.fromFile(file);
		Uri outputUri = Uri.fromFile(new File(cutPhotoPath));
		startCrop(act, uri, outputUri, outPutX, outPutY, w, h);
		return outputUri;
	}
	
	/**
	 * 裁切当前图片的Uri
	 * @param act
	 * @param uri 图片的Uri
	 * @param outPutX 调节图片宽度
	 * @param outPutY 调节图片高度
	 */
	public static Uri cropPhoto(Activity act, Uri uri, int outPutX, int outPutY, int w, int h) {
		// Output goes to tmpPhotoPath. When uri is null no crop starts, but that Uri is still
		// returned.
		Uri outputUri = Uri.fromFile(FileUtils.createFile(tmpPhotoPath));		
    	if (uri != null) {
    		startCrop(act, uri, outputUri, outPutX, outPutY, w, h);
    	}
    	return outputUri;
	}
	
	/**
	 * 启动手机相机拍摄照片
	 * @param act
	 */
	public static void capturePhoto(Activity act) {
		try {
			// photoDir is created so that the camera can write tmpPhotoPath into it.
			File dirFile = new File(photoDir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// It is stored statically so the result handler can find the file once
			// onActivityResult arrives.
			captureUri = Uri.fromFile(new File(tmpPhotoPath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			intent.putExtra("orientation", 0);
			act.startActivityForResult(intent, INTENT_TAKE);
		} catch (Exception e) {
	    	// Any exception while creating the directory or launching the camera shows the
	    	// memory-card-unavailable toast instead.
	    	ToastUtil.showToastRes(act, R.string.string_FileUtil_EventHandler_memorycard_is_unavailable, 2000);
		}
	}
	
	/**
	 * 从手机相册中选择照片
	 * @param act
	 * @param type 0 表示用自定义gallary类型，其他表示用系统gallary
	 */
	public static void pickPhoto(Activity act,int type, int count) {
		// Type 0 opens PhotoAlbumActivity with count as the imageMany extra. Any other type uses
		// the system picker and ignores count.
		if (type == 0) {
			Intent intent = new Intent(act, PhotoAlbumActivity.class);
			intent.putExtra("imageMany", count);
			act.startActivityForResult(intent, INTENT_SELECT);
		} else {			
			Intent intent =new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			act.startActivityForResult(intent, INTENT_SELECT);
		}
	}
	
	/**
	 * 照片裁剪
	 * @param mUri
	 * @param outPutX 输出X大小
	 * @param outPutY 输出Y大小
	 */
	public static void startCrop(Activity act, Uri mUri, Uri outUri, int outPutX, int outPutY, int w, int h) {
	       // The camera app's crop action is launched for INTENT_CROP, and the size and ratio
	       // arguments pass straight through as extras.
	       Intent i = new Intent("com.android.camera.action.CROP");
	       i.setDataAndType(mUri, "image/*");
	       i.putExtra("crop", "true");
	       // aspectX and aspectY fix the crop box ratio at w:h, and outputX and outputY set the
	       // pixel size of the result.
	       i.putExtra("aspectX", w);
	       i.putExtra("aspectY", h);
	       i.putExtra("outputX", outPutX);
	       i.putExtra("outputY", outPutY);
	       // return-data false together with EXTRA_OUTPUT asks for the result in outUri rather
	       // than in the result Intent.
	       i.putExtra("return-data", false);
	       i.putExtra("scale", true);
	       i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outUri);
	       // The format extra is the enum's name, JPEG.
	       i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	       i.putExtra("noFaceDetection", true);
	       act.startActivityForResult(i, INTENT_CROP);
	}
	    
	public static void saveBitmap(Bitmap b, String path, int quality) {
	      FileOutputStream fout = null;
	      try {
	    	  fout = new FileOutputStream(path);
	    	  // The image is always written as PNG, whatever the path's extension, and PNG ignores
	    	  // quality. Flush happens only when compress succeeds, but the stream is closed
	    	  // either way.
	    	  if (b.compress(Bitmap.CompressFormat.PNG, quality, fout)) {
	    		  fout.flush();
	    	  }
	    	  fout.close();
	    	  // The bitmap is recycled after a successful write, so callers must not use it
	    	  // afterwards. An exception before this line leaves it unrecycled.
	    	  if (!b.isRecycled()) b.recycle();
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      } finally {
	    	  FileUtils.close(fout);
	      }
	}
	
	/**
	 * 根据原始图片路径和修饰旋转过的图片路径
	 * @param path1，原始图片路径
	 * @param path2，修饰旋转过的图片路径
	 * @param quality，图片质量
	 * @param jpeg，传给压缩保存方法的标志
	 */
	public static void compressRotatedImage(String path1, String path2, int quality, boolean jpeg) {
		try {
			// Decodes path1, rotates it to match its EXIF tag, and passes the result to
			// BitmapUtils.saveBitmap for path2. Any exception is only logged.
			Bitmap bitmap = BitmapUtils.decodeFile(path1);
			int degree = readExifRotation(path1);
			if (degree != 0) {
				Matrix m = new Matrix();
				m.postRotate(degree);
				// createBitmap returns a new rotated bitmap; for 90 and 270 degrees its width and
				// height are swapped.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
			// path2 is split at the last slash: /a/b/c.jpg gives directory /a/b/ and name c.jpg.
			// Without a slash the directory is empty and the name is the whole path.
			int index = path2.lastIndexOf("/");
			BitmapUtils.saveBitmap(path2.substring(0, index+1), path2.substring(index+1), bitmap, quality, jpeg);
		} catch (Exception e) {
			  e.printStackTrace();
		}
	}
	
	/**
	 * 从Jpeg图片中读取旋转角度
	 * @param path 文件路径
	 * @return 角度
	 */
	public static int readExifRotation(String path) {
		ExifInterface exif=null;
		try {
			// If the file cannot be read, exif stays null and the method returns 0.
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int orientation=-1;
		if(exif!=null)
		{
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		}
		
		int rotationInDegrees = 0;
		if (orientation != -1) {
			// Only the three rotate tags map to angles; normal, flipped, transposed or missing
			// tags give 0. For example, ORIENTATION_ROTATE_270 gives 270, which
			// compressRotatedImage passes to postRotate.
			switch (orientation) {
			    case ExifInterface.ORIENTATION_ROTATE_90:            
			    	rotationInDegrees = 90;
			    	break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        rotationInDegrees = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        rotationInDegrees = 270;
			        break;
			}
		}
		return rotationInDegrees;
	}
	
}
