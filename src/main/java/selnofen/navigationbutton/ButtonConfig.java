/*
 * Carries the bar's settings as one Serializable object, so a whole instance can travel as a
 * single intent extra to the bar service. The generic field names stand for the slots listed in
 * the class comment, and each has a plain getter and setter.
 */
package selnofen.navigationbutton;

import java.io.Serializable;

/**
 * The bar's settings: xPosition, width and yPosition are the back, home and recents drawables,
 * height is the bar colour (or its image when visible), and enabled is the on/off status.
 */
public class ButtonConfig implements Serializable {
    private boolean enabled;
    private int xPosition;
    private int yPosition;
    private int width;
    private int height;
    private boolean visible;

    /**
     * Leaves every field at its default: false for the flags, and 0 for the three drawable ids and
     * the colour.
     */
    public ButtonConfig() {
    }

    /**
     * The parameter order is back, recents, home, colour. This is the order the tests use, and it
     * differs from the order the slots appear on the bar.
     */
    public ButtonConfig(boolean enabled, int xPosition, int yPosition, int width, int height, boolean visible) {
        this.enabled = enabled;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getXPosition() {
        return xPosition;
    }

    public void setXPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getYPosition() {
        return yPosition;
    }

    public void setYPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
