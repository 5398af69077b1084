/*
 * Opens the mod's own settings screen in a ModMenuHost, 640 by 360 unless a test asks for another
 * size. Every check reads the last drawn frame, either as the position and colour of each drawn
 * string or as pixel colours. Tests cover the layout at several widths, moving between categories,
 * scrolling, each kind of control, and the disabled states. Helpers find a row by its label and
 * read either the text to its right or the colour on its middle line.
 */
package miradex.client;

import static miradex.Frames.drawn;
import static miradex.Frames.firstX;
import static miradex.Frames.header;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.ModMenuHost;
import miradex.Frames;
import miradex.api.MamtakSettingsScreen;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class CustomSettingsScreenTest {
    /**
     * The seven category labels in the order used by the arrow keys. Right from Gameplay gives
     * Controls, and Profile is the last.
     */
    private static final List<String> CATEGORIES = List.of("Visuals", "Gameplay", "Controls", "Audio", "Interface", "Disabled", "Profile");
    /**
     * Colour of a selected segment option.
     */
    private static final int TEXT = 0xFFF0F4FF;
    /**
     * Colour of an unselected segment option.
     */
    private static final int MUTED = 0xFF96A1B6;
    /**
     * Colour given to labels and headers when disabled.
     */
    private static final int DIM = 0xFF5E687C;
    /**
     * Colour that scrollBarShown looks for right of the content.
     */
    private static final int ACCENT = 0xFF33D6B8;
    /**
     * Switch thumb colour while on; absent from the row once the switch turns off.
     */
    private static final int SWITCH_ON = 0xFFE7FFF9;
    private static final int SWITCH_OFF = 0xFF8D98A8;
    /**
     * On the default 640-wide screen this leaves the 14 rightmost columns for the scroll bar
     * search.
     */
    private static final int CONTENT_RIGHT = 626;

    /**
     * Each test starts from a fresh default-sized host; tests that need another size or state
     * assign a new one.
     */
    private ModMenuHost host = open(640, 360);

    /**
     * Wraps checked exceptions so the helper can be used in the field initializer and reassigned
     * inside tests.
     */
    private static ModMenuHost open(int width, int height) {
        try {
            return new ModMenuHost(width, height);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void run(String command) throws Exception {
        // The command is used as the failure message, so a rejected command names itself.
        assertTrue(this.host.run(command, System.out), command);
    }

    private class_332.Text text(String text) {
        return Frames.text(this.host.frame(), text);
    }

    private boolean drawn(String text) {
        return Frames.drawn(this.host.frame(), text);
    }

    private String header() {
        return Frames.header(this.host.frame());
    }

    private void click(String text) throws Exception {
        class_332.Text drawn = text(text);
        run("click " + drawn.x() + " " + drawn.y());
    }

    /**
     * Picks the text nearest to the right on the label's line. For example, "Opacity" gives "82%"
     * before any change.
     */
    private String valueOf(String label) {
        class_332.Text row = text(label);
        return this.host.frame().texts().stream().filter(text -> text.y() == row.y() && text.x() > row.x())
            .min((a, b) -> a.x() - b.x()).orElseThrow().text();
    }

    private int firstX(String label, int color) {
        return Frames.firstX(this.host.frame(), text(label), color);
    }

    /**
     * Any pixel with the accent colour anywhere in the strip right of CONTENT_RIGHT counts as a
     * shown scroll bar.
     */
    private boolean scrollBarShown() {
        for (int x = CONTENT_RIGHT; x < this.host.frame().image().getWidth(); x++) {
            for (int y = 0; y < this.host.frame().image().getHeight(); y++) {
                if (this.host.frame().image().getRGB(x, y) == ACCENT) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void opensFromTheModMenuEntrypointWithRailAndTwoColumns() {
        assertInstanceOf(CustomSettingsScreen.class, this.host.client().screen());
        assertFalse(this.host.client().screen().method_25421());
        assertTrue(drawn("MiraDex") && drawn("Done") && drawn("x"));
        assertEquals("Visuals / HUD, overlays, and presentation.", header());
        // Every category label shares one x, so the categories stack as a vertical rail.
        assertEquals(1, CATEGORIES.stream().map(name -> text(name).x()).distinct().count(), "a rail is one column");
        // Two rows on the same line at different x means the rows are laid out in two columns at
        // 640 width.
        assertEquals(text("Animated Panels").y(), text("Adaptive Blur").y());
        assertNotEquals(text("Animated Panels").x(), text("Adaptive Blur").x());
    }

    @Test
    void narrowScreensShowTabsAndOneColumnWideScreensThree() {
        this.host = open(400, 300);
        // At 400 wide, every category label shares one y, so they form a tab row, and rows stack
        // in one column.
        assertEquals(1, CATEGORIES.stream().map(name -> text(name).y()).distinct().count(), "tabs are one row");
        assertEquals(text("Animated Panels").x(), text("Adaptive Blur").x());

        this.host = open(1200, 360);
        // At 1200 wide, three rows sit at three distinct x, one per column.
        assertEquals(3, List.of("Animated Panels", "Adaptive Blur", "Opacity").stream().map(name -> text(name).x()).distinct().count());
    }

    @Test
    void railTabsAndArrowKeysChangeCategoryAndResetScrollAndDropdowns() throws Exception {
        // DISPLAY's position is taken before anything changes, to show that a new category starts
        // scrolled to the top.
        int top = text("DISPLAY").y();
        // Opens a dropdown, drawn with "^", to show later that changing category closes it.
        click("Balanced");
        assertTrue(drawn("^"));
        click("Gameplay");
        assertTrue(header().startsWith("Gameplay / "));
        assertEquals(top, text("MOVEMENT").y());
        run("key right");
        assertTrue(header().startsWith("Controls / "));
        run("key left");
        // Two lefts from Controls return to Visuals, where the dropdown is drawn closed again
        // ("v").
        run("key left");
        assertTrue(header().startsWith("Visuals / "));
        assertTrue(drawn("v") && !drawn("^"));

        this.host = open(400, 300);
        click("Audio");
        assertTrue(header().startsWith("Audio / "));
    }

    @Test
    void arrowKeysStopAtTheFirstAndLastCategory() throws Exception {
        // Left on the first category and right on the last both leave the header unchanged.
        run("key left");
        assertTrue(header().startsWith("Visuals / "));
        click("Profile");
        run("key right");
        assertTrue(header().startsWith("Profile / "));
    }

    @Test
    void doneCloseAndEscapeShowNoScreen() throws Exception {
        // Each closing action gets a new host, because after the previous one no screen is open.
        for (String close : List.of("Done", "x", "escape")) {
            this.host = open(640, 360);
            if (close.equals("escape")) {
                run("key escape");
            } else {
                click(close);
            }
            assertNull(this.host.client().screen(), close);
        }
    }

    @Test
    void wheelScrollsTheContentWithinItsEnds() throws Exception {
        int top = text("Opacity").y();
        assertTrue(scrollBarShown());
        // One wheel step down moves the content up by 20 pixels.
        run("scroll 300 200 -1");
        assertEquals(top - 20, text("Opacity").y());
        // At y 17 the pointer is over the header, so the same step is ignored.
        run("scroll 300 17 -1");
        assertEquals(top - 20, text("Opacity").y(), "the wheel over the header does nothing");

        // A hundred steps reach the bottom end. One more step leaves Toast Time in place, and a
        // hundred steps up restore the exact starting position.
        run("scroll 300 200 -100");
        int end = text("Toast Time").y();
        run("scroll 300 200 -1");
        assertEquals(end, text("Toast Time").y());
        run("scroll 300 200 100");
        assertEquals(top, text("Opacity").y());

        click("Disabled");
        // The Disabled category fits without scrolling, so no accent pixel appears to the right.
        assertFalse(scrollBarShown(), "short content has no scroll bar");
    }

    @Test
    void clickingASwitchRowTogglesIt() throws Exception {
        // The on-thumb colour is found on the row's middle line, is gone after clicking the label,
        // and is replaced by the off colour.
        assertNotEquals(-1, firstX("Animated Panels", SWITCH_ON));
        click("Animated Panels");
        assertEquals(-1, firstX("Animated Panels", SWITCH_ON));
        assertNotEquals(-1, firstX("Animated Panels", SWITCH_OFF));
    }

    @Test
    void sliderFollowsPressAndDragWithinItsRangeUntilRelease() throws Exception {
        assertEquals("82%", valueOf("Opacity"));
        assertEquals("1.00x", valueOf("Scale"));
        class_332.Text opacity = text("Opacity");
        // Pressing just left of the label sets 35%, and dragging far right stops at 100%. After
        // release, dragging back no longer moves it.
        run("press " + (opacity.x() - 5) + " " + opacity.y());
        assertEquals("35%", valueOf("Opacity"));
        run("drag " + (opacity.x() + 500) + " " + opacity.y());
        assertEquals("100%", valueOf("Opacity"));
        run("release " + (opacity.x() + 500) + " " + opacity.y());
        run("drag " + opacity.x() + " " + opacity.y());
        assertEquals("100%", valueOf("Opacity"));
    }

    @Test
    void otherMouseButtonsDoNothing() throws Exception {
        class_332.Text opacity = text("Opacity");
        // A press with button 1, not the left button 0, is reported as unhandled, and the
        // following release leaves 82% unchanged.
        assertFalse(this.host.client().screen().method_25402(new class_11909(opacity.x() - 5, opacity.y(), 1), false));
        run("release " + (opacity.x() - 5) + " " + opacity.y());
        assertEquals("82%", valueOf("Opacity"));
    }

    @Test
    void clickingASegmentOptionSelectsIt() throws Exception {
        click("Sharp");
        assertEquals(TEXT, text("Sharp").color());
        assertEquals(MUTED, text("Glass").color());
    }

    @Test
    void segmentsOfMoreThanThreeOptionsWrapIntoRows() throws Exception {
        click("Interface");
        // With five options, Rail, Tabs and Icons share the first row, and Search and Hybrid wrap
        // to a lower row. The four options under Disabled split two per row.
        assertEquals(1, List.of("Rail", "Tabs", "Icons").stream().map(option -> text(option).y()).distinct().count());
        assertEquals(text("Search").y(), text("Hybrid").y());
        assertTrue(text("Search").y() > text("Rail").y());
        click("Search");
        assertEquals(TEXT, text("Search").color());

        click("Disabled");
        assertEquals(text("One").y(), text("Two").y());
        assertEquals(text("Three").y(), text("Four").y());
        assertTrue(text("Three").y() > text("One").y());
    }

    @Test
    void dropdownOpensIntoViewSelectsAndClosesOnAClickElsewhere() throws Exception {
        click("Balanced");
        // "Legacy" being drawn shows that the opened list was scrolled into view.
        assertTrue(drawn("^") && drawn("Legacy"), "the open list is scrolled into view");
        click("Cinematic");
        // Choosing an option closes the list and shows the choice in the field. Clicking the field
        // reopens it, and a click over the header at y 17 closes it again.
        assertTrue(drawn("v") && !drawn("Performance"));
        assertTrue(drawn("Cinematic"));
        click("Cinematic");
        assertTrue(drawn("^"));
        run("click 300 17");
        assertTrue(drawn("v") && !drawn("^"));
    }

    @Test
    void clickingASwatchSelectsIt() throws Exception {
        // soft is where the second swatch starts on the row's middle line. After the click, the
        // colour 0xFFF3F6FF begins one pixel to its left.
        int soft = firstX("Accent", 0xFF8CBDB5);
        assertNotEquals(soft - 1, firstX("Accent", 0xFFF3F6FF));
        run("click " + (soft + 5) + " " + (text("Accent").y() + 16));
        assertEquals(soft - 1, firstX("Accent", 0xFFF3F6FF), "the ring marks the second swatch");
    }

    @Test
    void actionButtonTurnsQueuedAndBack() throws Exception {
        click("Run");
        // The button's label alternates between "Run" and "Queued" on each click.
        assertTrue(drawn("Queued") && !drawn("Run"));
        click("Queued");
        assertTrue(drawn("Run") && !drawn("Queued"));
    }

    @Test
    void disabledControlsCategoriesAndScreenAreGreyAndUnchanged() throws Exception {
        class_332.Text locked = text("Locked Slider");
        assertEquals(DIM, locked.color());
        // A disabled slider in an enabled category keeps 50% through both the press and the drag.
        run("press " + locked.x() + " " + locked.y());
        run("drag " + (locked.x() + 300) + " " + locked.y());
        assertEquals("50%", valueOf("Locked Slider"));

        click("Disabled");
        // In a disabled category, the header is dim, the slider stays at 70%, and the Beta
        // dropdown does not open.
        assertEquals(DIM, text("Disabled / Whole-category disabled state.").color());
        class_332.Text slider = text("Unavailable Slider");
        run("press " + slider.x() + " " + slider.y());
        assertEquals("70%", valueOf("Unavailable Slider"));
        click("Beta");
        assertTrue(drawn("v") && !drawn("Alpha"));

        this.host = open(640, 360);
        ((MamtakSettingsScreen) this.host.client().screen()).setSettingsEnabled(false);
        run("key right");
        run("key left");
        assertEquals(DIM, text("Opacity").color());
        // Switch thumbs take this grey colour, and the grey is found at the same x after the
        // click, so the switch did not toggle.
        int thumb = firstX("Animated Panels", 0xFF596170);
        assertNotEquals(-1, thumb, "switch thumbs are grey");
        click("Animated Panels");
        assertEquals(thumb, firstX("Animated Panels", 0xFF596170));
        click("Balanced");
        // The dropdown stays closed, the slider stays at 82% and Run stays Run while settings are
        // disabled.
        assertTrue(drawn("v") && !drawn("^"));
        class_332.Text opacity = text("Opacity");
        run("press " + opacity.x() + " " + opacity.y());
        assertEquals("82%", valueOf("Opacity"));
        click("Run");
        assertTrue(drawn("Run"));
    }
}
