// Stand-in for Minecraft's screen base (class_437): GUI size, text renderer, client, and input hooks that do nothing.
package net.minecraft;

public abstract class class_437 {
    private final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    final void init(class_310 client, class_327 textRenderer, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * This returns false for every key, whereas Minecraft's screen handles Escape by closing
     * itself when method_25421 allows.
     */
    public boolean method_25404(class_11908 input) {
        return false;
    }

    public void method_25419() {
    }

    public boolean method_25421() {
        return true;
    }
}
