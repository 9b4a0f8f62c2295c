/*
 * Start and stop contract for a location source.
 */
package lww.wecircle.utils;

public interface LocationController {
	void start();
	void stop();
}
