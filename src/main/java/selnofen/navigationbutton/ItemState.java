package selnofen.navigationbutton;

/**
 * One icon choice: its drawable id and whether it is the picked one.
 */
public class ItemState {
    private int iconId;
    private boolean selected;

    public ItemState(int iconId, boolean selected) {
        this.iconId = iconId;
        this.selected = selected;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
