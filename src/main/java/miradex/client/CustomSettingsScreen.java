/*
 * Supplies the client-side MiraDex settings screen by subclassing MamtakSettingsScreen and passing
 * its constructor a fixed title, the short name "MiraDex" and a list of categories. A static
 * factory builds that list anew on every construction, so each screen instance gets its own
 * control objects. The list holds seven categories, each filled with section headers and switch,
 * slider, segment, dropdown, color and button controls. Their colours come from the inherited
 * DEFAULT_ACCENT, DEFAULT_ACCENT_SOFT and WARNING_ACCENT constants. The class defines no fields
 * and no methods beyond the constructor and that factory.
 */
package miradex.client;

import java.util.List;

import miradex.api.MamtakSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * Fabric's Environment annotation with EnvType.CLIENT declares that the class is present only in
 * the client environment, so server-side code must not reference it.
 */
@Environment(EnvType.CLIENT)
public final class CustomSettingsScreen extends MamtakSettingsScreen {
    /**
     * Takes no arguments, so the screen can be created without any caller-supplied state;
     * everything it shows is fixed below.
     */
    public CustomSettingsScreen() {
        // createCategories is static because Java forbids calling instance methods inside the
        // arguments to super, as the object is not yet initialised at that point. The title comes
        // from class_2561.method_43470 applied to a literal string, while "MiraDex" is passed
        // separately as a plain String.
        super(class_2561.method_43470("MiraDex Settings"), "MiraDex", createCategories());
    }

    /**
     * Category and the control types are used unqualified, so they must be visible to this
     * subclass, for example as member types of MamtakSettingsScreen. The returned list keeps the
     * order written here, from Visuals through Profile.
     */
    private static List<Category> createCategories() {
        // Copying the inherited constants into locals keeps the many constructor calls short, and
        // every use of `accent` refers to the same value. Changing DEFAULT_ACCENT in the
        // superclass therefore recolours all of these controls together.
        int accent = DEFAULT_ACCENT;
        // The soft variant is used mostly on secondary sliders and as the second swatch in each
        // ColorControl. WARNING_ACCENT is referenced directly instead, only for Locked Slider,
        // Clear Binds and Reset Local UI.
        int soft = DEFAULT_ACCENT_SOFT;

        // List.of returns unmodifiable lists and throws NullPointerException on a null element, so
        // neither the category list nor any control list can be changed after construction or
        // contain nulls. Each slider's three floats keep the first within the other two as a
        // range, for example Opacity 82 within 35 to 100 and Notification Pitch 1.15 within 0.5 to
        // 2.0. Each integer after an option or colour array is between zero and the array length
        // minus one, for example 4 with the five Navigation Style entries and 2 with the four
        // Badge Color swatches under Profile. Shortening an array without lowering that integer
        // would take it out of range. The Disabled category is the only one built with the extra
        // boolean argument, here false. Only the Locked Slider has enabled(false) applied to a
        // single control. Each ColorControl array starts with `accent` and `soft` followed by two
        // fixed hex values. "Badge Color" appears in two categories as separate objects with
        // different starting integers, 0 and 2.
        return List.of(
                new Category("Visuals", "HUD, overlays, and presentation.", accent, List.of(
                        new SectionControl("Display"),
                        new SwitchControl("Animated Panels", "Soft motion for rows and overlays.", true, accent),
                        new SwitchControl("Adaptive Blur", "Darkens busy scenes behind menus.", true, accent),
                        new SliderControl("Opacity", "Panel transparency preview.", 82.0f, 35.0f, 100.0f, accent, "%"),
                        new SliderControl("Locked Slider", "Disabled slider test; it is gray and cannot change.", 50.0f, 0.0f, 100.0f, WARNING_ACCENT, "%").enabled(false),
                        new SliderControl("Scale", "Mock interface scale.", 1.0f, 0.75f, 1.25f, soft, "x"),
                        new SegmentControl("Theme", "Visual preset selector.", new String[] {"Clean", "Glass", "Sharp"}, 1, accent),
                        new DropdownControl("Renderer", "Dropdown control with custom options.", new String[] {"Balanced", "Performance", "Cinematic", "Debug", "Legacy"}, 0, accent),
                        new ColorControl("Accent", "Primary accent swatch.", new int[] {accent, soft, 0xFFE8EEF6, 0xFF69758B}, 0),
                        new ButtonControl("Refresh Preview", "Fake preview update.", "Run", accent),
                        new SectionControl("HUD"),
                        new SwitchControl("Compact HUD", "Uses smaller mock overlay spacing.", false, accent),
                        new SliderControl("Toast Time", "Notification duration.", 4.0f, 1.0f, 8.0f, soft, "s")
                )),
                new Category("Gameplay", "Interaction tuning and test toggles.", accent, List.of(
                        new SectionControl("Movement"),
                        new SwitchControl("Auto Step", "Visual-only state switch.", false, accent),
                        new SwitchControl("Sprint Assist", "Example toggle for dense rows.", true, accent),
                        new SliderControl("Reach Preview", "Interaction distance sample.", 3.5f, 2.0f, 6.0f, accent, "m"),
                        new SliderControl("Input Delay", "Timing preview in milliseconds.", 45.0f, 0.0f, 180.0f, soft, "ms"),
                        new SegmentControl("Preset", "Profile mode selector.", new String[] {"Calm", "Fast", "Exact"}, 0, accent),
                        new DropdownControl("Assist Mode", "Another dropdown for testing menu behavior.", new String[] {"Manual", "Smart", "Strict"}, 1, accent),
                        new ButtonControl("Apply Sandbox", "Queues a fake settings pass.", "Apply", accent),
                        new SectionControl("World"),
                        new SwitchControl("Chunk Hints", "Fake overlay hint state.", true, accent),
                        new SliderControl("Marker Range", "Distance preview.", 72.0f, 16.0f, 128.0f, soft, "m")
                )),
                new Category("Controls", "Mouse, keyboard, and quick actions.", accent, List.of(
                        new SectionControl("Mouse"),
                        new SwitchControl("Raw Input", "Purely visual switch state.", true, accent),
                        new SliderControl("Sensitivity", "Custom slider, no vanilla widget.", 68.0f, 0.0f, 100.0f, accent, "%"),
                        new SliderControl("Smoothing", "Sample aim smoothing value.", 12.0f, 0.0f, 50.0f, soft, "%"),
                        new SegmentControl("Hotbar", "Selection behavior mode.", new String[] {"Hold", "Tap", "Mixed"}, 2, accent),
                        new SectionControl("Keys"),
                        new DropdownControl("Input Layer", "Mock dropdown for device routing.", new String[] {"Keyboard", "Mouse", "Hybrid"}, 2, accent),
                        new ButtonControl("Bind Slot", "Mock key binding action.", "Bind", accent),
                        new ButtonControl("Clear Binds", "Secondary mock action.", "Clear", WARNING_ACCENT),
                        new SwitchControl("Chord Hints", "Displays fake key chord hints.", false, accent)
                )),
                new Category("Audio", "Mix controls and alert previews.", accent, List.of(
                        new SectionControl("Mix"),
                        new SwitchControl("Menu Sounds", "Switch demonstrates click handling.", true, accent),
                        new SwitchControl("Low Health Cue", "Example alert toggle.", true, accent),
                        new SliderControl("Master Mix", "Overall UI sample volume.", 74.0f, 0.0f, 100.0f, accent, "%"),
                        new SliderControl("Notification Pitch", "Fine-grained decimal value.", 1.15f, 0.5f, 2.0f, soft, "x"),
                        new SegmentControl("Output", "Decorative output selector.", new String[] {"Game", "Chat", "Both"}, 2, accent),
                        new DropdownControl("Alert Style", "Dropdown option list.", new String[] {"Soft", "Sharp", "Silent"}, 0, accent),
                        new ButtonControl("Test Tone", "Fake pulse button.", "Play", accent)
                )),
                new Category("Interface", "Menu density and navigation.", accent, List.of(
                        new SectionControl("Layout"),
                        new SegmentControl("Density", "Changes this mock state only.", new String[] {"Comfy", "Dense", "Tiny"}, 1, accent),
                        new SegmentControl("Navigation Style", "Five-option selector for testing wrapped button groups.", new String[] {"Rail", "Tabs", "Icons", "Search", "Hybrid"}, 4,
                                accent),
                        new SwitchControl("Sticky Rail", "Keeps category rail visible.", true, accent),
                        new SwitchControl("Inline Help", "Shows setting descriptions inside each row.", true, accent),
                        new SliderControl("Corner Radius", "Shape preview value.", 6.0f, 0.0f, 16.0f, accent, "px"),
                        new SliderControl("Row Gap", "Spacing preview.", 6.0f, 2.0f, 14.0f, soft, "px"),
                        new DropdownControl("Animation", "Controls the fake transition style.", new String[] {"Subtle", "Quick", "Elastic", "None", "Custom"}, 0, accent),
                        new ColorControl("Badge Color", "Small color selector.", new int[] {accent, soft, 0xFFE8EEF6, 0xFF69758B}, 0)
                )),
                new Category("Disabled", "Whole-category disabled state.", accent, false, List.of(
                        new SectionControl("Locked"),
                        new SwitchControl("Unavailable Toggle", "Whole category is gray and cannot be changed.", true, accent),
                        new SliderControl("Unavailable Slider", "Whole-category disable blocks slider dragging too.", 70.0f, 0.0f, 100.0f, accent, "%"),
                        new SegmentControl("Unavailable Mode", "Wrapped selectors also respect disabled categories.", new String[] {"One", "Two", "Three", "Four"}, 2, accent),
                        new DropdownControl("Unavailable Dropdown", "Dropdown stays closed while disabled.", new String[] {"Alpha", "Beta", "Gamma", "Delta"}, 1, accent)
                )),
                new Category("Profile", "Account-style controls for layout testing.", accent, List.of(
                        new SectionControl("Session"),
                        new SwitchControl("Streamer Mode", "Masks sample fields visually.", false, accent),
                        new SwitchControl("Local Presets", "Keeps fake presets in the UI.", true, accent),
                        new ColorControl("Badge Color", "Swatches are custom targets.", new int[] {accent, soft, 0xFFE8EEF6, 0xFF69758B}, 2),
                        new SliderControl("Panel Scale", "Preview scalar for the profile.", 1.0f, 0.75f, 1.25f, accent, "x"),
                        new DropdownControl("Preset Slot", "Profile dropdown demonstration.", new String[] {"Default", "PvP", "Builder"}, 0, accent),
                        new ButtonControl("Reset Local UI", "Resets nothing permanent.", "Reset", WARNING_ACCENT),
                        new ButtonControl("Export Preview", "Fake export action.", "Export", accent)
                ))
        );
    }
}
