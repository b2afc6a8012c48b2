/*
 * The start order of the host, for the tests and the launcher: as on a phone, the servers are up
 * before the app starts. Robolectric runs this plug-in (src/test/resources/META-INF/services)
 * before it builds each test's Application from the manifest, so the Application's own start-up
 * requests (the sdk_info log) reach the stand-in server, which forgets the earlier test's logs first.
 */
package stubserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class StubServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.start().reset();
    }
}
