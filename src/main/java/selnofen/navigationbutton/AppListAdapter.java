/*
 * Binds a list of AppItem entries to a RecyclerView grid and turns touches on its cells into click
 * callbacks. The adapter inflates one app_list_item view per holder. Each bind writes the item's
 * name and passes its icon address to Glide, which loads into the holder's ImageView
 * asynchronously. RecyclerItemClickListener is added to the RecyclerView on its own as a touch
 * listener, and reports positions rather than items.
 */
package selnofen.navigationbutton;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of apps: each cell shows the app's name and its icon, loaded from the icon's address.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is held as passed, not copied. Its size is the item count, so changes the caller
     * makes show only after a notify call.
     */
    private ArrayList<AppItem> apps;

    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself. The parent is
        // passed only so the layout's params resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.nameView.setText(app.getAppName());
        // Glide loads off the main thread. Loading into a recycled holder's ImageView replaces any
        // load still pending for that view.
        Glide.with(context)
                .load(app.getAppIcon())
                .into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder rather than on every bind.
            iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    /**
     * Turns a tap on a cell into onItemClick and a long press into onLongItemClick, each with the
     * cell's adapter position.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report true on the up event
                    // of a tap, which is what fires onItemClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press arrives from the detector's own timer rather than from an
                    // intercepted event, so the child is found here from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            // Every event over a child is fed to the detector, including the down, so it can track
            // the gesture. Only a completed tap returns true, and intercepting then keeps the
            // child from receiving the event.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                // The position can be NO_POSITION (-1) for a child being removed; it is passed on
                // as is.
                listener.onItemClick(child, view.getChildAdapterPosition(child));
                return true;
            }
            return false;
        }

        /**
         * Events that arrive here after an intercepted tap are ignored.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
