// Stand-in for the android-spinnerwheel widget (not served): wheel adapter that puts each item's text into a TextView of an item layout.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /** Item "layout" meaning a plain TextView made in code. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    /** The item layout; TEXT_VIEW_ITEM_RESOURCE for a plain TextView. */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /** The id of the TextView in the item layout that shows the text; 0 when the layout is the TextView. */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) convertView = getView(itemResourceId, parent);
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text != null ? text : "");
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) configureTextView(textView);
        }
        return convertView;
    }

    /** Styles the plain TextView items. */
    protected void configureTextView(TextView view) {
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) return new TextView(context);
        return inflater.inflate(resource, parent, false);
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == 0) return view instanceof TextView ? (TextView) view : null;
        View found = view.findViewById(textResource);
        return found instanceof TextView ? (TextView) found : null;
    }
}
