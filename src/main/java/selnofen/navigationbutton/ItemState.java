package selnofen.navigationbutton;

/**
 * One icon choice: its drawable id and whether it is the picked one.
 */
public class ItemState {
    private int index;
    private boolean enabled;

    public ItemState(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
