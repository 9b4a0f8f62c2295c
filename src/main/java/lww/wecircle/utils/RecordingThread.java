/*
 * Records mono 16-bit PCM from the microphone and encodes it to MP3 with SimpleLame into the
 * recorder's file, until the recording flag is cleared or an error occurs. It reports through the
 * recorder's handler with message codes: 0 for started, 9 for a level in dB after each read, 1 for
 * finished, and 2 to 8 for failures of the buffer size, file opening, startRecording, reading,
 * encoding, writing and closing. Cleanup runs in nested finally blocks: the AudioRecord is stopped
 * and released, then the encoder is closed, the flag cleared and the stream closed.
 */
package lww.wecircle.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.uraroji.garage.android.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordingThread extends Thread {
	final Mp3Recorder recorder;
	
	RecordingThread(Mp3Recorder mp3Recorder) {
		this.recorder = mp3Recorder;
	}
	
	@Override
	public void run() {
		//设置录音优先级
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		final int inSamplerate = recorder.sampleRate;
		final int minBufferSize = AudioRecord.getMinBufferSize(inSamplerate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT); 
		// A negative minimum buffer size means the rate or format was rejected. The thread reports
		// code 2 and ends without creating an AudioRecord.
		if(minBufferSize <0){
			if (recorder.handler!=null) 
				recorder.handler.sendEmptyMessage(2);
			recorder.recording = false;
			return; 
		}
		recorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				inSamplerate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, 
				minBufferSize * 2); 
		final int bytesPerFrame = 2;  
		// At 44100 Hz, 44100*2*5 gives 441000 shorts, and mp3buf gets 7200 + 441000*2*1.25 =
		// 1109700 bytes.
		final int frameSize = 1* inSamplerate* bytesPerFrame*5;  
		short[] buffer = new short[frameSize]; 
		byte[] mp3buf = new byte[(int) (7200 + (buffer.length * 2 * 1.25))]; 
		FileOutputStream outputStream = null;
		try {
			FileUtils.createFile(recorder.filePath);
			outputStream = new FileOutputStream(new File(recorder.filePath));
		} catch (FileNotFoundException e1) {
			if(recorder.handler!=null) recorder.handler.sendEmptyMessage(3);
			recorder.audioRecord.release();
			recorder.recording = false;
			return;
		}
		
		try {
			SimpleLame.init(inSamplerate, 1, inSamplerate, 32);
		} catch (Exception e4) {
			e4.printStackTrace();
		}
		
		recorder.recording = true;
		try {
			try {
				recorder.audioRecord.startRecording();
			} catch (IllegalStateException e) {
				if(recorder.handler!=null) recorder.handler.sendEmptyMessage(4);
				// This return still runs both finally blocks, but code 1 is not sent.
				return;
			}catch(Exception e){
				e.printStackTrace();
			}
	
			try {
				if(recorder.handler!=null) recorder.handler.sendEmptyMessage(0);
				while (recorder.recording) {
					// Each read requests only minBufferSize samples, fewer than the buffer holds.
					final int samplesize = recorder.audioRecord.read(buffer, 0, minBufferSize);
					long sum = 0;
					for(int i = 0; i < samplesize; i++){
						// Each square is at most 32768*32768 = 1073741824, which fits in an int;
						// the sum is kept in a long.
						sum += buffer[i] * buffer[i];
					}
					DebugLog.logVerbose("spl", String.valueOf((float) sum / samplesize));
					// The level is 10*log10 of the mean square: samples all at 100 give a mean of
					// 10000 and 40 dB. A read of 0 samples gives 0/0, which is NaN for doubles.
					double Db = 10 * Math.log10((double) sum / samplesize);
					if (recorder.handler != null) {
						Message message = Message.obtain(recorder.handler, 9);
						message.obj = Db;
						recorder.handler.sendMessage(message);
					}
					if(samplesize>=0){
						if(samplesize != 0){
							// The mono buffer is passed as both the left and the right input.
							int sample_written = SimpleLame.encode(buffer, buffer, samplesize , mp3buf);
							if(sample_written<0){
								if (recorder.handler!=null) recorder.handler.sendEmptyMessage(6);
								break;
							}
							if(sample_written != 0){
								try {
									outputStream.write(mp3buf, 0, sample_written);
								} catch (IOException e) {
									if (recorder.handler!=null) recorder.handler.sendEmptyMessage(7);
									break;
								}
							}
						}
					}else{
						if(recorder.handler != null)
							recorder.handler.sendEmptyMessage(5);
						break;
					}
				}	
				// After the loop ends, flush writes any frames the encoder still holds.
				int sample_written = SimpleLame.flush(mp3buf);
				if(sample_written<0){
					if (recorder.handler!=null) recorder.handler.sendEmptyMessage(6);
				}
				if(sample_written > 0){
					try {
						outputStream.write(mp3buf, 0, sample_written);
					} catch (IOException e) {
						if (recorder.handler!=null) recorder.handler.sendEmptyMessage(7);
					}
				}
				try {
					outputStream.close();
				} catch (IOException e) {
					if(recorder.handler!=null) recorder.handler.sendEmptyMessage(8);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			finally {
				try {
					recorder.audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				recorder.audioRecord.release();
			}
		} finally {
			SimpleLame.close();
			recorder.recording = false;
			FileUtils.close(outputStream);
		}
		
		if (recorder.handler!=null) recorder.handler.sendEmptyMessage(1);
	}
}
