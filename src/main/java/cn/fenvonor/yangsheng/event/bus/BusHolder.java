/*
 * Delivers events by reflection to each registered EventSubscriber. post scans each subscriber's
 * public one-argument methods and calls those named onEvent or onEventMainThread whose parameter
 * type accepts the event. Subscribers join through register and leave through unregister, and
 * bindLifeCycle ties unregister to a container's destruction. One shared Bus keeps its subscribers
 * in a copy-on-write list, so one thread can post while another registers.
 */
package cn.fenvonor.yangsheng.event.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;

/**
 * 应用唯一的事件总线。订阅者的 public onEvent(X) 在发送线程执行，onEventMainThread(X) 在主线程执行；
 * X 为事件的类或其父类、接口。
 */
public class BusHolder {

    private static final Bus BUS = new Bus();

    public static Bus getBus() {
        return BUS;
    }

    /** Unregisters the subscriber when the container (activity or fragment) is destroyed. */
    public static EventSubscriber bindLifeCycle(IComponentContainer container, final EventSubscriber subscriber) {
        // Only onDestroy acts; the visibility callbacks are empty, so a bound subscriber keeps
        // receiving events while its screen is hidden.
        container.addComponent(new LifeCycleComponent() {
            @Override
            public void onBecomesPartiallyInvisible() {
            }

            @Override
            public void onBecomesVisible() {
            }

            @Override
            public void onBecomesTotallyInvisible() {
            }

            @Override
            public void onBecomesVisibleFromTotallyInvisible() {
            }

            @Override
            public void onDestroy() {
                subscriber.unregister();
            }
        });
        // Binding does not register the subscriber; register must still be called on it.
        return subscriber;
    }

    public static class Bus {

        /**
         * post iterates a snapshot of this list, so a register or unregister made during delivery,
         * even by a handler, does not throw and does not change the pass already running.
         */
        private final CopyOnWriteArrayList<EventSubscriber> mSubscribers = new CopyOnWriteArrayList<>();
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        void register(EventSubscriber subscriber) {
            // addIfAbsent makes a second register call do nothing, so a subscriber is not called
            // twice for one method.
            mSubscribers.addIfAbsent(subscriber);
        }

        void unregister(EventSubscriber subscriber) {
            mSubscribers.remove(subscriber);
        }

        public void post(Object event) {
            for (EventSubscriber subscriber : mSubscribers) {
                // getMethods lists public methods, inherited ones included, so a handler must be
                // public; if a subscriber has onEvent(Object) and onEvent(LoginStateEvent), both
                // are called for a LoginStateEvent.
                for (Method method : subscriber.getClass().getMethods()) {
                    // isInstance also accepts supertypes and interfaces, so onEvent(Object)
                    // receives every post; a null event matches no method, because
                    // isInstance(null) is false.
                    if (method.getParameterTypes().length != 1
                            || !method.getParameterTypes()[0].isInstance(event)) {
                        continue;
                    }
                    if ("onEvent".equals(method.getName())) {
                        invoke(subscriber, method, event);
                    } else if ("onEventMainThread".equals(method.getName())) {
                        invokeOnMain(subscriber, method, event);
                    }
                }
            }
        }

        private void invokeOnMain(final EventSubscriber subscriber, final Method method, final Object event) {
            // Already on the main thread, the handler runs at once, in order with the other
            // handlers of this post.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invoke(subscriber, method, event);
                return;
            }
            // From another thread the call is queued, so it runs after post returns and after that
            // post's onEvent handlers.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 期间已注销（界面已销毁）则不再送达
                    if (mSubscribers.contains(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            });
        }

        /** A handler that throws is logged, and the event still reaches the other subscribers. */
        private static void invoke(EventSubscriber subscriber, Method method, Object event) {
            try {
                // the subscribers are anonymous classes, whose methods are not accessible by default
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                // getCause unwraps the handler's own exception, so the log shows where the handler
                // failed; other exceptions from invoke are not caught and reach post's caller.
                Log.e("BusHolder", "subscriber failed on " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                Log.e("BusHolder", "subscriber not accessible", e);
            }
        }
    }
}
