/*
 * Feeds a GridView from a list owned by the caller and reads it on every call, so in-place changes
 * to the items appear after notifyDataSetChanged.
 */
package selnofen.navigationbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter over ItemState items. getIconId() is a drawable id handed to Glide, and isSelected()
 * shows the tv_bg badge that marks the selection.
 */
public class IconAdapter extends BaseAdapter {

    private ArrayList<ItemState> items;
    private LayoutInflater inflater;

    /**
     * These fields are overwritten on every getView call, so they only refer to the cell built
     * most recently.
     */
    ImageView iconView;
    TextView badgeView;

    public IconAdapter(ArrayList<ItemState> items, LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View linearLayout = view;

        if (linearLayout == null) {
            // A recycled cell is reused as is; a new one is inflated only when the GridView passes
            // null.
            linearLayout = inflater.inflate(R.layout.nav_item_icon, null);
        }

        iconView = (ImageView) linearLayout.findViewById(R.id.iv_icon);
        badgeView = (TextView) linearLayout.findViewById(R.id.tv_bg);

        ItemState itemState = getItemAt(position);
        Glide.with(linearLayout.getContext())
                .load(itemState.getIconId())
                .into(iconView);

        // Both branches set visibility, so a recycled cell can't keep a badge left from the
        // position it showed before.
        if (itemState.isSelected()) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        return linearLayout;
    }

    public ItemState getItemAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
