/*
 * One shared instance whose ExpandHelper remembers the adapter position of the one open card, for
 * every list that uses it. bindHolder shows or hides each card's expand view against that position
 * as the card is bound. toggle moves the open position and closes the previous card if it is on
 * screen. Config.autoExpand opens the first card bound while none is open.
 */
package manager;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** Expanding cards: keeps at most one card open and turns its arrow */
public final class ExpandManager {
    private static final ExpandManager INSTANCE = new ExpandManager();

    private final Config config = new Config();
    private final ExpandHelper expandHelper = new ExpandHelper();

    public static ExpandManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public ExpandHelper getExpandHelper() {
        return expandHelper;
    }

    /** Whether a card is open after the last toggle */
    public boolean isExpanded() {
        // NO_POSITION (−1) means every card is closed.
        return expandHelper.opened != RecyclerView.NO_POSITION;
    }

    public void rotateArrow(ImageView arrow, int from, int to) {
        // The arrow jumps to from, then turns to to over 200 ms.
        arrow.setRotation(from);
        arrow.animate().rotation(to).setDuration(200).start();
    }

    public interface ExpandHolder {
        View getExpandView();

        void setExpanded(boolean isExpand);
    }

    public static final class Config {
        private boolean autoExpand;

        public void setAutoExpand(boolean autoExpand) {
            this.autoExpand = autoExpand;
        }
    }

    public final class ExpandHelper {
        private int opened = RecyclerView.NO_POSITION;

        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            // With autoExpand on and nothing open, the first card bound becomes the open one, e.g.
            // position 0 on a fresh list.
            if (config.autoExpand && opened == RecyclerView.NO_POSITION) opened = position;
            ((ExpandHolder) holder).getExpandView().setVisibility(position == opened ? View.VISIBLE : View.GONE);
        }

        public void toggle(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // Tapping the open card closes it; tapping any other card opens it.
            boolean open = position != opened;
            if (open && opened != RecyclerView.NO_POSITION && holder.itemView.getParent() instanceof RecyclerView) {
                // Only a card on screen has a holder. A card scrolled away is hidden on its next
                // bind, since its position no longer matches opened.
                RecyclerView.ViewHolder previous = ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(opened);
                if (previous instanceof ExpandHolder) {
                    ((ExpandHolder) previous).getExpandView().setVisibility(View.GONE);
                    ((ExpandHolder) previous).setExpanded(false);
                }
            }
            opened = open ? position : RecyclerView.NO_POSITION;
            ((ExpandHolder) holder).getExpandView().setVisibility(open ? View.VISIBLE : View.GONE);
            ((ExpandHolder) holder).setExpanded(open);
        }
    }
}
