package cn.fenvonor.yangsheng;

import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.server.YsServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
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
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * After each test: its requests are answered within it (see Backend.settle). The screens a test
     * left open are not destroyed by Robolectric, so their subscribers would stay on the app's one
     * bus and get the next test's events. They are dropped.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            Backend.watchRx();
            super.beforeTest(method);
        }

        @Override
        public void afterTest(Method method) {
            Backend.settle();
            try {
                Field subscribers = BusHolder.Bus.class.getDeclaredField("mSubscribers");
                subscribers.setAccessible(true);
                ((List<?>) subscribers.get(BusHolder.getBus())).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.afterTest(method);
        }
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
