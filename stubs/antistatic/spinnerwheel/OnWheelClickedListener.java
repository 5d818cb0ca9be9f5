// Stand-in for the android-spinnerwheel widget (not served): told when an item of a wheel is tapped.
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
