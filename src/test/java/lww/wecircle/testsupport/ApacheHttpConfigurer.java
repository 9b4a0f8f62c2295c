package lww.wecircle.testsupport;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Loaded by Robolectric via META-INF/services/org.robolectric.config.AndroidConfigurer (applies to every test).
 * Keeps org.apache.http.* out of the Robolectric sandbox so the httpclient 4.5 jar is used instead of the
 * 13 partial org.apache.http classes inside android-all. Also lets the native library load of Mp3Recorder pass.
 */
public class ApacheHttpConfigurer extends AndroidConfigurer {
    public ApacheHttpConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
        // the server replacements of stubs/ run as plain JVM code, shared by every test
        builder.doNotAcquirePackage("server.");
        // instrumented, Mp3Recorder's System.loadLibrary("mp3lame") is a no-op: the LAME stand-in of stubs/ is plain Java
        builder.addInstrumentedClass("lww.wecircle.utils.Mp3Recorder");
    }
}
