/*
 * Replacement for the android-wheel (kankan) library (not served by any registry), written from
 * the app's calls: told when a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
