// Stand-in for Minecraft's game client (class_310): shows one screen at a time and renders its frames.
package net.minecraft;

public final class class_310 {
    private final class_327 textRenderer = new class_327();
    private final int width;
    private final int height;
    private class_437 screen;

    public class_310(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Setting null leaves no screen here, whereas Minecraft with no world loaded opens its title
     * screen instead.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.textRenderer, this.width, this.height);
        }
    }

    public class_437 screen() {
        return this.screen;
    }

    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332(this.width, this.height);
        if (this.screen != null) {
            this.screen.method_25394(context, mouseX, mouseY, 1.0F);
        }
        return context;
    }
}
