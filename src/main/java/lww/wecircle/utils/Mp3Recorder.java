/*
 * Holds the settings and state for MP3 recording from the microphone. start() hands the recorder
 * to a RecordingThread, which reads these package-private fields and reports progress through the
 * optional handler. The recording flag is shared: stop() clears it, the thread's loop ends on its
 * next pass, and the thread clears it again when it finishes.
 */
package lww.wecircle.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import java.security.InvalidParameterException;

/**
 * 录音javacoder实现
 */
public class Mp3Recorder {	
	int sampleRate;
	String filePath;
	boolean recording = false;
	private int bufferSize;
	Handler handler;
	AudioRecord audioRecord;
	static{
		// Loads the native mp3lame library when the class is first used; if the library is
		// missing, this fails with UnsatisfiedLinkError.
		System.loadLibrary("mp3lame");
	}
	
	public Mp3Recorder(String path, int samplerate){
		// Zero or negative rates are rejected before any audio object is touched.
		if(samplerate<=0){
			throw new InvalidParameterException("Invalid sample rate specified.");
		}
		this.filePath = path;
		this.sampleRate = samplerate;
		this.bufferSize = AudioRecord.getMinBufferSize(samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT); 
	}
	
	/**
	 * recording is set to true here before the thread starts, so this check ignores calls while a
	 * recording is active.
	 */
	public synchronized void start(){
		if(recording)
			return;
		recording = true;
		Thread recordingThread = new RecordingThread(this);
		recordingThread.start();
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void stop(){
		recording = false;
	}
	
	public boolean isRecording(){
		return recording;
	}
}
