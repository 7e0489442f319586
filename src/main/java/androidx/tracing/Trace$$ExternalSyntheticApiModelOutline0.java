/*
 * Static helpers that each either build one Android platform object from their arguments or
 * forward one call to a RecyclerView or ViewPager2, with no logic of their own. They share no
 * state and need no call order. Each returns whatever the wrapped constructor or call gives, and
 * lets anything it throws pass to the caller.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Each call returns a new builder with nothing set, so the caller sets any options before
     * building.
     */
    public static GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The channel is only constructed here and is not registered with any notification manager.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void doNothing() {
    }

    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * The ports array goes to the WebMessage constructor as given.
     */
    public static WebMessage createWebMessage(String data, WebMessagePort[] ports) {
        return new WebMessage(data, ports);
    }

    /**
     * Arguments pass through unchanged in the same order.
     */
    public static void saveRecyclerViewStyleableData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }

    public static void saveViewPagerStyleableData(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        // Forwards in the same way as the RecyclerView helper above, with the arguments in the
        // same order.
        viewPager2.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }
}
