// Stand-in for Minecraft's draw context (class_332): paints into an ARGB image and keeps each text drawn where it shows.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<Text> texts = new ArrayList<>();

    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = this.image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
        this.graphics.setFont(FONT);
    }

    public BufferedImage image() {
        return this.image;
    }

    public List<Text> texts() {
        return this.texts;
    }

    public Matrix3x2fStack method_51448() {
        return this.matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = transformed(x1, y1);
        Vector2f to = transformed(x2, y2);
        int left = Math.round(Math.min(from.x, to.x));
        int top = Math.round(Math.min(from.y, to.y));
        this.graphics.setColor(new Color(color, true));
        this.graphics.fillRect(left, top, Math.round(Math.max(from.x, to.x)) - left, Math.round(Math.max(from.y, to.y)) - top);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        Vector2f at = transformed(x, y);
        int textX = Math.round(at.x);
        int textY = Math.round(at.y);
        Rectangle clip = this.graphics.getClipBounds();
        if (clip == null || clip.contains(textX, textY)) {
            this.texts.add(new Text(text, textX, textY, color));
        }
        this.graphics.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            this.graphics.drawString(String.valueOf(text.charAt(i)), textX + i * class_327.ADVANCE, textY + 8);
        }
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    /**
     * This replaces any earlier clip, whereas Minecraft pushes the area onto a stack and
     * intersects it with the enclosing area.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f from = transformed(x1, y1);
        Vector2f to = transformed(x2, y2);
        this.graphics.setClip(Math.round(from.x), Math.round(from.y), Math.round(to.x - from.x), Math.round(to.y - from.y));
    }

    /**
     * This clears all clipping at once, whereas Minecraft pops only the last area it pushed.
     */
    public void method_44380() {
        this.graphics.setClip(null);
    }

    private Vector2f transformed(int x, int y) {
        return this.matrices.transformPosition(x, y, new Vector2f());
    }

    public record Text(String text, int x, int y, int color) {
    }
}
