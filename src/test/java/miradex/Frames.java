package miradex;

import net.minecraft.class_332;

public final class Frames {
    private Frames() {
    }

    /**
     * Matches the whole text exactly. When nothing matches, the error lists every drawn text so a
     * failure shows what was on screen.
     */
    public static class_332.Text text(class_332 frame, String text) {
        return frame.texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst()
            .orElseThrow(() -> new AssertionError("\"" + text + "\" is not on screen: " + frame.texts()));
    }

    public static boolean drawn(class_332 frame, String text) {
        return frame.texts().stream().anyMatch(drawn -> drawn.text().equals(text));
    }

    public static String header(class_332 frame) {
        // The header is the first text containing " / ", such as "Visuals / HUD, overlays, and
        // presentation."; it throws if there is none.
        return frame.texts().stream().map(class_332.Text::text).filter(text -> text.contains(" / ")).findFirst().orElseThrow();
    }

    // The first x within 240 right of a row's label where the row's middle line (through switch thumbs and colour swatches) has this colour.
    public static int firstX(class_332 frame, class_332.Text label, int color) {
        for (int x = label.x(); x < Math.min(label.x() + 240, frame.image().getWidth()); x++) {
            if (frame.image().getRGB(x, label.y() + 16) == color) {
                return x;
            }
        }
        // -1 means the colour is absent, which tests assert directly.
        return -1;
    }
}
