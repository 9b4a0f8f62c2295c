/*
 * Exercises picking pictures for a circle post and recording a voice intro, with Robolectric
 * shadows in place of the phone's media store, storage and microphone. Gallery is a
 * MediaStore-shaped provider that gallery registers under the media authority after marking
 * external storage as mounted; add writes a real small JPEG for each row, so the picked files
 * exist. hold stands in for a press on a record button while a shadow microphone supplies a tone.
 * returned hands one screen's result back to the screen that started it, walking the chain post,
 * albums, photos and back again.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.testsupport.RowsProvider;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pictures from the phone's albums into a post, and the voice intro upload. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /** The phone's images as MediaStore serves them. */
    public static class Gallery extends RowsProvider {
        /**
         * The column order here fixes the order of the values in each row that add writes.
         */
        Gallery() {
            super(Media.DISPLAY_NAME, Media.DATA, Media.LONGITUDE, Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME);
        }

        void add(int id, String bucket) throws Exception {
            // Files go under the emulated external storage, one folder per bucket, named after the
            // id.
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket + "/" + id + ".jpg");
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            // A small real JPEG so that each picked path points at a file of non-zero length.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The bucket id is the bucket name's hash, so both "Camera" pictures share one id and
            // form one album.
            rows.addRow(new Object[] { f.getName(), f.getPath(), 0, id, bucket.hashCode(), bucket });
        }
    }

    private static Gallery gallery() {
        // Without a mounted state the albums screen would find no storage to read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery g = new Gallery();
        // Registers under the media authority, so MediaStore image queries reach this provider.
        ShadowContentResolver.registerProviderInternal("media", g);
        return g;
    }

    static void hold(View button) throws Exception {
        // A normal release: the finger lifts.
        hold(button, MotionEvent.ACTION_UP);
    }

    /** Holds a record button down for a second while the microphone hears a tone, until the recording is written; release ends the press. */
    static void hold(View button, int release) throws Exception {
        // A one-slot array lets the provider lambda hand the AudioRecord out; hold later reads its
        // state.
        final AudioRecord[] mic = new AudioRecord[1];
        ShadowAudioRecord.setSourceProvider(record -> {
            mic[0] = record;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                    for (int i = 0; i < size; i++)
                        audio[offset + i] = (short) (i % 20 < 10 ? 8000 : -8000);
                    try {
                        // For example, a 1600-sample read sleeps 200 ms, so reads take about as
                        // long as real audio.
                        Thread.sleep(size / 8); // 8000 samples a second
                    } catch (InterruptedException e) {
                    }
                    return size;
                }
            };
        });
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 1200 ms keeps the button down for more than a second of recorded sound.
        Thread.sleep(1200);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, release, 1, 1, 0));
        // Runs the main-looper work the release posted, up to 100 ms of emulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The press counts as finished only when the captured recorder reports it has stopped.
        Servers.await(() -> mic[0].getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
    }

    /**
     * Feeds to's result code and intent into from under the intent that started to, as
     * onActivityResult would receive it.
     */
    private static Intent returned(Activity from, Activity to, IntentForResult started) {
        Intent data = shadowOf(to).getResultIntent();
        shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(), data);
        return data;
    }

    @Test
    // on the emulated clock, as on a fast phone, both pictures are compressed within one millisecond
    @Config(instrumentedPackages = "app.elvoto.activity.PhotoActivity")
    public void picturesPickedFromAnAlbumArePostedToTheCircle() throws Exception {
        // Two pictures in "Camera" and one in "cache", so the albums screen shows a single album.
        Gallery g = gallery();
        g.add(1, "Camera");
        g.add(2, "Camera");
        g.add(3, "cache");
        Servers.signUp("Ann");
        String circleId = new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks"
                + "&permission=1&token=" + Servers.token())).getJSONObject("data").getString("circle_id");
        final WriteNewsActivity w = Robolectric.buildActivity(WriteNewsActivity.class,
                new Intent().putExtra("model", 2).putExtra("circle_id", circleId)).setup().get();
        GridView tiles = (GridView) w.findViewById(R.id.grid_news_image);
        // On a new post, tile 0 opens the upload popup rather than a picture.
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        assertTrue(w.uploadPopup.isShowing());
        w.uploadPopup.getContentView().findViewById(R.id.lay_by_gallery).performClick();
        IntentForResult toAlbums = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), toAlbums.intent.getComponent().getClassName());

        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, toAlbums.intent).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(R.id.album_gridview);
        assertEquals(1, albumGrid.getAdapter().getCount()); // "cache" is left out
        albumGrid.performItemClick(albumGrid.getAdapter().getView(0, null, albumGrid), 0, 0);
        IntentForResult toPhotos = shadowOf(albums).getNextStartedActivityForResult();

        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, toPhotos.intent).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.photo_gridview);
        // Both "Camera" pictures are shown, and both are picked.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(Servers.reachable(grid));
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        photos.findViewById(R.id.btn_sure).performClick();
        ArrayList<String> paths = returned(albums, photos, toPhotos).getStringArrayListExtra("paths");
        assertEquals(2, paths.size());
        assertEquals(2, new HashSet<String>(paths).size()); // picked in the same millisecond, yet two files
        for (String p : paths)
            assertTrue(p, new File(p).length() > 0);
        assertTrue(albums.isFinishing());
        // Back on the post, the two paths are added before the last entry, which stays
        // "TAKE_PHONE", giving three.
        returned(w, albums, toAlbums);
        assertEquals(3, w.imagePaths.size());
        assertEquals("TAKE_PHONE", w.imagePaths.get(2));

        w.findViewById(R.id.titleright).performClick();
        // The title's right button sends the post, and the screen finishes once that is done.
        Servers.await(w::isFinishing);
        JSONObject news = new JSONObject(Servers.post("/Api/News/CircleNewsListNew", "circle_id=" + circleId + "&token="
                + Servers.token())).getJSONObject("data").getJSONArray("news_info").getJSONObject(0);
        // The circle's only news holds exactly the two pictures, without the "TAKE_PHONE" entry.
        assertEquals(2, news.getJSONArray("pic").length());
    }

    @Test
    public void pickingStopsAtTwelvePicturesWithThoseAlreadyHeld() throws Exception {
        Gallery g = gallery();
        g.add(1, "Camera");
        g.add(2, "Camera");
        Servers.signUp("Ann");
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra("imageMany", 11)).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(R.id.album_gridview);
        albumGrid.performItemClick(albumGrid.getAdapter().getView(0, null, albumGrid), 0, 0);
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.photo_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(Servers.reachable(grid));
        // This second pick would make 13, so it is refused with select_image_limit and only one
        // path is returned.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(photos.getString(R.string.select_image_limit), ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, shadowOf(photos).getResultIntent().getStringArrayListExtra("paths").size());
    }

    @Test
    public void albumsWithoutPicturesSaySo() throws Exception {
        gallery();
        Servers.signUp("Ann");
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra("imageMany", 0)).setup().get();
        assertEquals(albums.getString(R.string.not_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordingWhosePressTheScreenTakesOverStillStops() throws Exception {
        Servers.signUp("Ann");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // ACTION_CANCEL as the release, so hold returns only if a cancelled press still stops the
        // recorder.
        hold(record.recordView.findViewById(R.id.start_record), MotionEvent.ACTION_CANCEL);
    }

    @Test
    public void savedVoiceIntroIsUploadedAndTheProfileCanPlayIt() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        PersionInfoActivity profile = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();
        profile.findViewById(R.id.voice_show).performClick();
        IntentForResult toRecord = shadowOf(profile).getNextStartedActivityForResult();
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, toRecord.intent).setup().get();
        // Before any recording, the recorded controls are hidden.
        assertEquals(View.GONE, record.findViewById(R.id.recorded_rl).getVisibility());
        hold(record.recordView.findViewById(R.id.start_record));
        // Once a recording exists, the play and save controls can be reached.
        assertTrue(Servers.reachable(record.recordView.findViewById(R.id.play)));
        assertTrue(Servers.reachable(record.recordView.findViewById(R.id.save)));
        record.recordView.findViewById(R.id.save).performClick();
        Servers.await(record::isFinishing);

        String url = App.getInstance().getDefaultPrefs().getString("persion_voice_url", "");
        // The saved intro's server address is kept in the default prefs and must point at a file
        // under the server's base URL.
        assertTrue(url, url.startsWith(App.baseUrl) && url.contains("/files/"));
        returned(profile, record, toRecord);
        assertTrue(profile.findViewById(R.id.playvoice).isEnabled());
        // The field is cleared so that the equality below can only hold if logging in sets it
        // again.
        UserInfo.getInstance().persion_voice_url = null;
        Servers.logIn(ann);
        assertEquals(url, UserInfo.getInstance().persion_voice_url);
        byte[] voice = new URL(url).openStream().readAllBytes();
        // The download must be a RIFF file at least 44 bytes long, a plain WAV header's length,
        // plus more than 8000 bytes of recording.
        assertEquals("RIFF", new String(voice, 0, 4, "US-ASCII"));
        assertTrue(voice.length > 44 + 8000);
    }
}
