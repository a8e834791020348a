/*
 * Base adapter that inflates layoutId only when no recycled view comes in, then lets a subclass's
 * bindView fill that view with the data at position.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import app.words.BoggleLog;
import java.util.List;

public abstract class GenericArrayAdapter<T> extends ArrayAdapter<T> {

    private LayoutInflater inflater;

    private int layoutId;

    public GenericArrayAdapter(final Context context, final int resource, final List<T> objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = resource;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            BoggleLog.logDebug("GenericArrayListAdapter 0 : ", "pos=" + position);
            view = inflater.inflate(layoutId, parent, false);
        }
        // bindView runs for new and recycled views alike, so it must set every field it shows or
        // an earlier row's content stays visible.
        bindView(view, position);
        return view;
    }

    protected abstract void bindView(View view, int position);
}
