// The device's stand-in: the interactive start. Starts the server stand-in, opens the app at its launcher and
// reads typed commands (show, tap, hold, type, send, item, pull, more, back, wait, web, shot, receive, push, ship, quit)
// from standard input, one a line.
package standin.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Phone {
    @Test
    public void run() throws IOException {
        standin.server.Server.start();
        Device d = Device.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && d.run(line); ) {
            System.out.flush();
        }
    }
}
