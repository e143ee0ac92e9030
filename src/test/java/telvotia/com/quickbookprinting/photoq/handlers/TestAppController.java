package telvotia.com.quickbookprinting.photoq.handlers;

import com.facebook.soloader.SoLoader;

/** Robolectric's application: Fresco's SoLoader loads no native code on the JVM. */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
