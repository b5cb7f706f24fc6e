package cn.fenvonor.yangsheng;

import cn.fenvonor.yangsheng.server.YsServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the server stand-in: one server for the JVM, started before any app class loads,
 * and kept outside the sandboxes so every test sees the same server and the app's base URL.
 */
public class YsRunner extends RobolectricTestRunner {

    public YsRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        YsServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("cn.fenvonor.yangsheng.server")
                // the server hands Gson objects to the tests: one Gson for both sides
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
