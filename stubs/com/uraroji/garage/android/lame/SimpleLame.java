// Stand-in for the native LAME MP3 encoder binding. There is no MP3 encoder here: encode() writes
// the left channel as 16-bit little-endian PCM, after a WAV header (mono, the output sample rate,
// sizes left open) on the first call after init(), so the recorded file plays as WAV.
package com.uraroji.garage.android.lame;

public class SimpleLame {
	private static int outSampleRate = 8000;
	private static boolean headerWritten;

	public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
		SimpleLame.outSampleRate = outSampleRate;
		headerWritten = false;
	}

	/** Returns the number of bytes written to mp3buf. */
	public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
		int n = 0;
		if (!headerWritten) {
			n = header(mp3buf);
			headerWritten = true;
		}
		for (int i = 0; i < samples; i++) {
			mp3buf[n++] = (byte) bufferLeft[i];
			mp3buf[n++] = (byte) (bufferLeft[i] >> 8);
		}
		return n;
	}

	public static int flush(byte[] mp3buf) {
		return 0;
	}

	public static void close() {
		headerWritten = false;
	}

	private static int header(byte[] b) {
		int n = 0;
		n = text(b, n, "RIFF");
		n = le(b, n, 0xFFFFFFFF, 4);
		n = text(b, n, "WAVEfmt ");
		n = le(b, n, 16, 4);
		n = le(b, n, 1, 2);
		n = le(b, n, 1, 2);
		n = le(b, n, outSampleRate, 4);
		n = le(b, n, outSampleRate * 2, 4);
		n = le(b, n, 2, 2);
		n = le(b, n, 16, 2);
		n = text(b, n, "data");
		return le(b, n, 0xFFFFFFFF, 4);
	}

	private static int text(byte[] b, int n, String s) {
		for (int i = 0; i < s.length(); i++)
			b[n++] = (byte) s.charAt(i);
		return n;
	}

	private static int le(byte[] b, int n, int value, int bytes) {
		for (int i = 0; i < bytes; i++)
			b[n++] = (byte) (value >> (8 * i));
		return n;
	}
}
