// Stand-in for the android-spinnerwheel widget (not served): wheel adapter base that tells its wheels about data changes.
package antistatic.spinnerwheel.adapters;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private final List<DataSetObserver> observers = new ArrayList<>();

    @Override public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** The wheels rebuild their item views. */
    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) observer.onChanged();
    }

    public void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) observer.onInvalidated();
    }
}
