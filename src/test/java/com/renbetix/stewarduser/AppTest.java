package com.renbetix.stewarduser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.device.Device;
import standin.server.Server;

/** Each test starts with the server stand-in up and the app opened at its launcher on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected Device d;

    @Before
    public void open() {
        Server.start();
        d = Device.launch();
    }
}
