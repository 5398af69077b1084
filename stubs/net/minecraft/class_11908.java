// Stand-in for Minecraft's key press (class_11908): a GLFW key code.
package net.minecraft;

public record class_11908(int key) {
    public static final int ESCAPE = 256;
    public static final int RIGHT = 262;
    public static final int LEFT = 263;

    public boolean method_74231() {
        return this.key == ESCAPE;
    }

    public boolean method_74232() {
        return this.key == LEFT;
    }

    public boolean method_74233() {
        return this.key == RIGHT;
    }
}
