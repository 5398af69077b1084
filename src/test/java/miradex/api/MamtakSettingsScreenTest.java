/*
 * Drives a MamtakSettingsScreen built from caller-supplied categories inside a 280 by 600
 * ModMenuHost and clicks at the positions where strings are drawn. It then checks both the
 * callbacks each control reports and the values read back from the controls. show wraps loose
 * controls in one category named Main and replaces the host, so it must run before any click.
 * Every click goes through the host's command runner, and a command it does not accept fails the
 * test.
 */
package miradex.api;

import static miradex.Frames.drawn;
import static miradex.Frames.firstX;
import static miradex.Frames.header;
import static miradex.Frames.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.ModMenuHost;
import miradex.api.MamtakSettingsScreen.ButtonControl;
import miradex.api.MamtakSettingsScreen.Category;
import miradex.api.MamtakSettingsScreen.ColorControl;
import miradex.api.MamtakSettingsScreen.Control;
import miradex.api.MamtakSettingsScreen.DropdownControl;
import miradex.api.MamtakSettingsScreen.SegmentControl;
import miradex.api.MamtakSettingsScreen.SliderControl;
import miradex.api.MamtakSettingsScreen.SwitchControl;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class MamtakSettingsScreenTest {
    /**
     * The same accent is passed to the category and to every control that takes one.
     */
    private static final int ACCENT = MamtakSettingsScreen.DEFAULT_ACCENT;

    private ModMenuHost host;

    /**
     * One category holding all the given controls, so they appear together on the first page.
     */
    private void show(Control... controls) {
        show(List.of(new Category("Main", "Its settings.", ACCENT, List.of(controls))));
    }

    private void show(List<Category> categories) {
        // The screen is handed to the host directly, with the title "Test", instead of being
        // opened through a Mod Menu entrypoint.
        this.host = new ModMenuHost(280, 600, new MamtakSettingsScreen(class_2561.method_43470("Test"), "Other Mod", categories));
    }

    private void click(int x, int y) throws IOException {
        assertTrue(this.host.run("click " + x + " " + y, System.out));
    }

    private void click(String text) throws IOException {
        // Clicks exactly at the coordinates recorded for the drawn string, which fails first if
        // that string is not on screen.
        class_332.Text drawn = text(this.host.frame(), text);
        click(drawn.x(), drawn.y());
    }

    @Test
    void anotherModsScreenReportsEachChangeAndReadsItBack() throws IOException {
        // Every callback appends to this one list, so the order of entries shows the order in
        // which changes were reported.
        List<Object> changes = new ArrayList<>();
        SwitchControl toggle = new SwitchControl("Toggle", "A switch.", false, ACCENT, changes::add);
        SliderControl amount = new SliderControl("Amount", "A slider.", 5.0F, 0.0F, 10.0F, ACCENT, "u", changes::add);
        SegmentControl mode = new SegmentControl("Mode", "A segment.", new String[] {"Low", "Mid", "High"}, 0, ACCENT, changes::add);
        DropdownControl pick = new DropdownControl("Pick", "A dropdown.", new String[] {"First", "Second"}, 0, ACCENT, changes::add);
        ColorControl tint = new ColorControl("Tint", "Swatches.", new int[] {0xFF102030, 0xFF405060}, 0, changes::add);
        ButtonControl go = new ButtonControl("Go", "A button.", "Start", ACCENT, () -> changes.add("pressed"));
        show(toggle, amount, mode, pick, tint, go);

        click("Toggle");
        class_332.Text slider = text(this.host.frame(), "Amount");
        // Clicking 5 pixels left of the label is expected to set the slider's minimum, 0.0, which
        // the checks below confirm.
        click(slider.x() - 5, slider.y());
        click("High");
        // Clicking "First" only opens the dropdown and reports nothing, so choosing "Second" adds
        // a single entry, index 1.
        click("First");
        click("Second");
        class_332.Text swatches = text(this.host.frame(), "Tint");
        // firstX finds where the second swatch colour starts on the row's middle line; 5 pixels
        // further right lands inside that swatch.
        click(firstX(this.host.frame(), swatches, 0xFF405060) + 5, swatches.y() + 16);
        click("Start");

        // Sliders report a float, segments, dropdowns and swatches report an index, and the button
        // adds only the "pressed" marker.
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
        show(List.of());
        assertTrue(drawn(this.host.frame(), "Empty"));
        // With no categories, the header falls back to a placeholder page named "Empty".
        assertTrue(header(this.host.frame()).startsWith("Empty / No se"));
    }

    @Test
    void sliderShowsTwoDecimalsUpToARangeOfThree() {
        // With range 3.0, 1.5 keeps two decimals and shows as "1.50". With range 3.5, it is
        // rounded to a whole number and given the unit "s", which shows as "2s".
        show(new SliderControl("Three", "Range 3.", 1.5F, 0.0F, 3.0F, ACCENT, ""), new SliderControl("Wider", "Range 3.5.", 1.5F, 0.0F, 3.5F, ACCENT, "s"));
        assertTrue(drawn(this.host.frame(), "1.50"));
        assertTrue(drawn(this.host.frame(), "2s"));
    }

    @Test
    void openingASecondDropdownClosesTheFirst() throws IOException {
        show(new DropdownControl("Left", "One dropdown.", new String[] {"Red", "Blue"}, 0, ACCENT),
            new DropdownControl("Right", "Another one.", new String[] {"Cyan", "Teal"}, 0, ACCENT));
        // Opening Left shows its second option, "Blue". Opening Right must then hide Blue while
        // showing Teal.
        click("Red");
        assertTrue(drawn(this.host.frame(), "Blue"));
        click("Cyan");
        assertTrue(drawn(this.host.frame(), "Teal"));
        assertFalse(drawn(this.host.frame(), "Blue"));
    }
}
