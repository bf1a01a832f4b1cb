/*
 * Row lookup, tapping and recording proxies shared by the distributor and order job tests. row
 * lays a RecyclerView out at a fixed size so its holders exist without waiting for a frame, and
 * tap builds on it. recorder and recordingBus replace the network and the bus in presenter tests,
 * keeping each call or event for later assertions.
 */
package app.distributor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.MainAppTestBase;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

import bus.EventBus;

/**
 * List rows and taps for the distributor and order job tests, and recording stand-ins for the rule tests.
 */
abstract class JobsTestBase extends MainAppTestBase {

    /** The list's row at the position, after laying the list out (frames wait for the clock here). */
    static View row(RecyclerView list, int position) {
        // 720x4000 px is laid out exactly; a position whose row falls outside that height has no
        // holder, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the row, as the list's touch listener sees it. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Down and up land on the row's centre 50 ms apart, then the looper is settled so the
        // tapped screen is showing on return.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        await("the screen", condition);
    }

    /** A service whose calls are kept (arguments, callback last) and left unanswered. */
    static <T> T recorder(Class<T> type, List<Object[]> calls) {
        // Every method returns null and nothing is called back, so the test itself answers through
        // the kept callback; a method with a primitive return type would fail on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(args);
            return null;
        }));
    }

    /** A bus that keeps what is posted. */
    static EventBus recordingBus(List<Object> events) {
        return new EventBus() {
            @Override
            public void post(Object event) {
                events.add(event);
            }
        };
    }
}
