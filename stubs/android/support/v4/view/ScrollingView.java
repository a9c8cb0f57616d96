/* Stand-in for the Android support library (pre-AndroidX), which SmartRefreshLayout 2.0.5 links against and which is not served: on AndroidX core. */
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
