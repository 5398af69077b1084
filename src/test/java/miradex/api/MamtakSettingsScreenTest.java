package miradex.api;

import static miradex.Frames.drawn;
import static miradex.Frames.firstX;
import static miradex.Frames.header;
import static miradex.Frames.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import miradex.api.MamtakSettingsScreen.ButtonControl;
import miradex.api.MamtakSettingsScreen.Category;
import miradex.api.MamtakSettingsScreen.ColorControl;
import miradex.api.MamtakSettingsScreen.Control;
import miradex.api.MamtakSettingsScreen.DropdownControl;
import miradex.api.MamtakSettingsScreen.SegmentControl;
import miradex.api.MamtakSettingsScreen.SliderControl;
import miradex.api.MamtakSettingsScreen.SwitchControl;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class MamtakSettingsScreenTest {
    private static final int ACCENT = MamtakSettingsScreen.DEFAULT_ACCENT;

    private final class_310 client = new class_310(280, 600);
    private class_332 frame;

    private void show(Control... controls) {
        this.client.method_1507(new MamtakSettingsScreen(class_2561.method_43470("Test"), "Other Mod", List.of(new Category("Main", "Its settings.", ACCENT, List.of(controls)))));
        render();
    }

    private void render() {
        for (int i = 0; i < 40; i++) {
            this.frame = this.client.render(0, 0);
        }
    }

    private void click(int x, int y) {
        this.client.screen().method_25402(new class_11909(x, y, 0), false);
        this.client.screen().method_25406(new class_11909(x, y, 0));
        render();
    }

    private void click(String text) {
        class_332.Text drawn = text(this.frame, text);
        click(drawn.x(), drawn.y());
    }

    @Test
    void anotherModsScreenReportsEachChangeAndReadsItBack() {
        List<Object> changes = new ArrayList<>();
        SwitchControl toggle = new SwitchControl("Toggle", "A switch.", false, ACCENT, changes::add);
        SliderControl amount = new SliderControl("Amount", "A slider.", 5.0F, 0.0F, 10.0F, ACCENT, "u", changes::add);
        SegmentControl mode = new SegmentControl("Mode", "A segment.", new String[] {"Low", "Mid", "High"}, 0, ACCENT, changes::add);
        DropdownControl pick = new DropdownControl("Pick", "A dropdown.", new String[] {"First", "Second"}, 0, ACCENT, changes::add);
        ColorControl tint = new ColorControl("Tint", "Swatches.", new int[] {0xFF102030, 0xFF405060}, 0, changes::add);
        ButtonControl go = new ButtonControl("Go", "A button.", "Start", ACCENT, () -> changes.add("pressed"));
        show(toggle, amount, mode, pick, tint, go);

        click("Toggle");
        class_332.Text slider = text(this.frame, "Amount");
        click(slider.x() - 5, slider.y());
        click("High");
        click("First");
        click("Second");
        class_332.Text swatches = text(this.frame, "Tint");
        click(firstX(this.frame, swatches, 0xFF405060) + 5, swatches.y() + 16);
        click("Start");

        assertEquals(List.of(true, 0.0F, 2, 1, 1, "pressed"), changes);
        assertTrue(toggle.value());
        assertEquals(0.0F, amount.value());
        assertEquals("High", mode.selectedOption());
        assertEquals(2, mode.selectedIndex());
        assertEquals("Second", pick.selectedOption());
        assertEquals(1, pick.selectedIndex());
        assertEquals(1, tint.selectedIndex());
        assertEquals(0xFF405060, tint.selectedColor());
    }

    @Test
    void anEmptyCategoryListShowsThePlaceholder() {
        this.client.method_1507(new MamtakSettingsScreen(class_2561.method_43470("Test"), "Other Mod", List.of()));
        render();
        assertTrue(drawn(this.frame, "Empty"));
        assertTrue(header(this.frame).startsWith("Empty / No se"));
    }

    @Test
    void sliderShowsTwoDecimalsUpToARangeOfThree() {
        show(new SliderControl("Three", "Range 3.", 1.5F, 0.0F, 3.0F, ACCENT, ""), new SliderControl("Wider", "Range 3.5.", 1.5F, 0.0F, 3.5F, ACCENT, "s"));
        assertTrue(drawn(this.frame, "1.50"));
        assertTrue(drawn(this.frame, "2s"));
    }

    @Test
    void openingASecondDropdownClosesTheFirst() {
        show(new DropdownControl("Left", "One dropdown.", new String[] {"Red", "Blue"}, 0, ACCENT),
            new DropdownControl("Right", "Another one.", new String[] {"Cyan", "Teal"}, 0, ACCENT));
        click("Red");
        assertTrue(drawn(this.frame, "Blue"));
        click("Cyan");
        assertTrue(drawn(this.frame, "Teal"));
        assertFalse(drawn(this.frame, "Blue"));
    }
}
