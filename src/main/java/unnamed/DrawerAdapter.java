/*
 * Shows a list of DrawerItem entries, each as one TextView with its icon on the left, its title,
 * and padding taken from the keyline dimension. Callers fill the public items list; count, item
 * and id all read it by position, and the position doubles as the id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.redstar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter is used for the custom drawers to display the {@link DrawerItem} instances.
 */
public final class DrawerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public List<DrawerItem> items = new ArrayList<DrawerItem>();
    private final Context context;

    public DrawerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row comes back as convertView and is reused; only a missing row is inflated.
        if (convertView == null) {

            // Load the layout
            view = inflater.inflate(R.layout.list_drawer_item, parent, false);

        } else {
            view = convertView;
        }

        // The cast needs the root view of the inflated layout to be a TextView.
        TextView itemTextView = (TextView) view;
        DrawerItem item = getItemAt(position);

        // Set the text and the icon
        itemTextView.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        Resources resources = context.getResources();
        // getDimensionPixelSize gives pixels, the unit that setCompoundDrawablePadding takes.
        int keyline = resources.getDimensionPixelSize(R.dimen.keyline_3);
        itemTextView.setCompoundDrawablePadding(keyline);
        itemTextView.setText(item.title);

        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are positions, so an item keeps its id only while it stays at the same index in
        // items.
        return true;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    private DrawerItem getItemAt(int position) {
        // A position outside items throws IndexOutOfBoundsException.
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
