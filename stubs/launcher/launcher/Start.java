// The start launcher (README "Start"): does the host's part and no more. The stand-in server is
// up (StubServerPlugin) before Robolectric builds the Application from the manifest; it launches
// the launcher activity, then plays a script a line at a time, as the JS engine and the player would:
//   js <actionId> <json>     JsActionDispatcher.dispatch(actionId, json)
//   tap <text>               clicks the view showing that text (dialog buttons), or a view
//                            without text by its id name, shown as [<id name>]
//   permissions allow|deny   answers the pending runtime permission request
//   back                     presses back
// After each line it runs the app until quiet and prints the texts of the top window; every reply
// to JS is printed as "JS <- <script>" by the Cocos stand-in when it arrives.
// Run: mvn -q -Pstart test -Dscript=<file>
package launcher;

import com.zalvovo.core.jsbridge.JsActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static void window(Device device) {
        String texts = device.topTexts();
        System.out.println("[window] " + (texts.isEmpty() ? "(the game)" : texts));
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("give the script: -Dscript=<file>");
        }
        Device device = new Device();
        device.launch();
        device.settle();
        window(device);
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            switch (parts[0]) {
                case "js":
                    JsActionDispatcher.dispatch(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
                    break;
                case "tap":
                    if (!device.tap(line.substring(4).trim())) {
                        System.out.println("[system] nothing shows that text");
                    }
                    break;
                case "permissions":
                    if (!device.permissions("allow".equals(parts[1]))) {
                        System.out.println("[system] no permission request is pending");
                    }
                    break;
                case "back":
                    device.back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
            device.settle();
            if (device.top() == null) {
                System.out.println("[system] the app has ended");
                return;
            }
            window(device);
        }
    }
}
