// Stand-in for Minecraft's text renderer (class_327): every character takes the same advance, as class_332 draws it.
package net.minecraft;

public final class class_327 {
    public static final int ADVANCE = 6;

    public int method_1727(String text) {
        return text.length() * ADVANCE;
    }

    public String method_27523(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / ADVANCE));
    }
}
