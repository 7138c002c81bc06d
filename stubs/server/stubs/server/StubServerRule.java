/*
 * JUnit 4 rule for the content server replacement (stubs/server): starts StubServer before each test, points
 * the JVM proxy (http.proxyHost / http.proxyPort) at it so the app's URLs reach it, and undoes both after.
 */
package stubs.server;

import org.junit.rules.ExternalResource;

public class StubServerRule extends ExternalResource {

	private final StubServer server = new StubServer();

	@Override
	protected void before() throws Throwable {
		int port = server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Offers a start-page ad; status 1 web page, 2 APK download, 4 browser. */
	public void offerAd(String name, String url, int status) {
		server.offerAd(name, url, status);
	}

	public void setUpdateVersion(int code) {
		server.setUpdateVersion(code);
	}

	public int getClicks() {
		return server.getClicks();
	}
}
