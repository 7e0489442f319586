/*
 * Calls static helpers of Trace$$ExternalSyntheticApiModelOutline0 in one Robolectric test. It
 * checks that the objects the factory and builder helpers return hold the values passed in. The
 * calls that return nothing pass as long as they throw no exception.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.webkit.TracingConfig;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceExternalSyntheticApiModelOutline0Test {

    @Test
    public void eachPlatformCallWorksAtSdk35() {
        // The channel must keep the id, name and importance it was created with, read back through
        // the platform getters.
        NotificationChannel channel = Trace$$ExternalSyntheticApiModelOutline0.createNotificationChannel(
                "chats", "Chats", NotificationManager.IMPORTANCE_HIGH);
        assertEquals("chats", channel.getId());
        assertEquals("Chats", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        assertEquals("hello", Trace$$ExternalSyntheticApiModelOutline0.createWebMessage("hello", null).getData());
        // The helper returns a TracingConfig builder, so setting a mode and building must give
        // that mode back.
        assertEquals(TracingConfig.RECORD_CONTINUOUSLY, Trace$$ExternalSyntheticApiModelOutline0.newTracingConfigBuilder()
                .setTracingMode(TracingConfig.RECORD_CONTINUOUSLY).build().getTracingMode());
        assertEquals("sdk", Trace$$ExternalSyntheticApiModelOutline0.newGetTopicsRequestBuilder()
                .setAdsSdkName("sdk").build().getAdsSdkName());
        Trace$$ExternalSyntheticApiModelOutline0.doNothing();

        Context context = RuntimeEnvironment.getApplication();
        // One attribute is enough to obtain a TypedArray from the application context, and both
        // save calls share it.
        int[] attrs = {android.R.attr.orientation};
        TypedArray values = context.obtainStyledAttributes(attrs);
        Trace$$ExternalSyntheticApiModelOutline0.saveRecyclerViewStyleableData(
                new RecyclerView(context), context, attrs, null, values, 0, 0);
        Trace$$ExternalSyntheticApiModelOutline0.saveViewPagerStyleableData(
                new ViewPager2(context), context, attrs, null, values, 0, 0);
        // Recycled only after both calls, since a TypedArray must not be read once recycled.
        values.recycle();
    }
}
