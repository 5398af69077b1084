/*
 * Builds a client-side settings panel out of categories, where each category holds a list of
 * controls, and sends drawing, clicks, drags, wheel scrolling and keys through one computed
 * layout. layout() derives the panel, the rail or tab strip, the content box and the column count
 * from the screen size, and placeControls packs the selected category's controls into those
 * columns. The draw pass and the input handlers rebuild that placement with the same scroll
 * offset, so hit boxes line up with what was drawn. Mouse positions go through toUi to undo the
 * opening zoom. Controls get their enabled look from the screen's drawingControlEnabled field,
 * which drawContent sets before each render call.
 */
package miradex.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * Holds all shared view state in fields: the selected category index, a scroll target with an
 * eased copy, the opening animation and the slider being dragged. Nested control classes call back
 * into its private drawing and colour helpers.
 */
@Environment(EnvType.CLIENT)
public class MamtakSettingsScreen extends class_437 {
    /**
     * The drawing transform and toUi both apply this factor through the same formula, so the two
     * must be changed together or clicks will miss what is drawn.
     */
    private static final float UI_SCALE = 1.0F;
    /**
     * Colours are packed ARGB ints with alpha in the top byte, so a value with an alpha byte below
     * 0xFF draws translucent; SHELL, for example, has alpha 0x70, which is 112 of 255 or about 44
     * percent.
     */
    private static final int SHELL = 0x7010141D;
    private static final int SURFACE = 0xA8141823;
    private static final int SURFACE_HOVER = 0xC01B2230;
    private static final int RAIL = 0x880B1018;
    private static final int BORDER = 0x99283248;
    private static final int TEXT = 0xFFF0F4FF;
    private static final int MUTED = 0xFF96A1B6;
    private static final int DIM = 0xFF5E687C;
    private static final int ACCENT = 0xFF33D6B8;
    private static final int ACCENT_SOFT = 0xFF8CBDB5;
    private static final int WARNING = 0xFFE4C86B;
    private static final int SELECTED = 0xFF1E4A46;
    private static final int SELECTED_HOVER = 0xFF265A55;
    /**
     * Pixel heights that the controls' height() methods return; placeControls stacks controls by
     * these values, so changing one moves every later control.
     */
    private static final int COMPACT_ROW_HEIGHT = 46;
    private static final int SLIDER_ROW_HEIGHT = 54;
    private static final int CHOICE_ROW_HEIGHT = 58;
    private static final int SECTION_HEIGHT = 18;
    private static final int CONTENT_PADDING = 6;
    private static final int ROW_TEXT_PADDING = 10;
    private static final int DETAIL_LINE_HEIGHT = 10;
    /**
     * Segment geometry used by SegmentControl.height() and its render and hit tests; with five
     * options there are two rows, giving 42 + 2*13 + 1*4 + 7 = 79 pixels.
     */
    private static final int SEGMENT_TOP = 42;
    private static final int SEGMENT_BUTTON_HEIGHT = 13;
    private static final int SEGMENT_ROW_GAP = 4;
    private static final int SEGMENT_BOTTOM_PADDING = 7;
    private static final int MAX_SEGMENT_COLUMNS = 3;
    /**
     * Each is the fraction of the remaining distance that approach covers per call, so 0.12 moves
     * the indicator 12 percent closer to its target on each draw.
     */
    private static final float SELECTOR_ANIMATION_SPEED = 0.12F;
    private static final float DROPDOWN_ANIMATION_SPEED = 0.14F;
    /**
     * Public copies of the accent colours so that callers building categories and controls can
     * pass them in.
     */
    public static final int DEFAULT_ACCENT = 0xFF33D6B8;
    public static final int DEFAULT_ACCENT_SOFT = 0xFF8CBDB5;
    public static final int WARNING_ACCENT = 0xFFE4C86B;

    private final String headerTitle;
    private final List<Category> categories;
    /**
     * Master gate checked by isControlEnabled together with the category flag and the control's
     * own flag; header and rail text also dim when it is false.
     */
    private boolean settingsEnabled;
    /**
     * True except while drawContent is rendering a control that is disabled; the colour helpers
     * read it, so it has to be set before each render call.
     */
    private boolean drawingControlEnabled = true;
    /**
     * Index into categories; it is only changed through selectCategory, with indexes taken from
     * rail or tab loops or with a bounds-checked step of one, so it stays in range.
     */
    private int selectedCategory;
    /**
     * targetScroll is where wheel input and ensureVisible aim, animatedScroll eases toward it and
     * offsets the placement, and maxScroll is recomputed from the measured content height on each
     * draw.
     */
    private float targetScroll;
    private float animatedScroll;
    private float maxScroll;
    /**
     * Starts at 0 and eases toward 1 on each draw pass; it drives the zoom-in and the fade-in of
     * the border.
     */
    private float openProgress;

    /**
     * Set by a slider when it is pressed and cleared on release, when settings are disabled or
     * when the slider turns out to be disabled during a drag.
     */
    private SliderControl draggingSlider;

    /**
     * Shortcut that starts with settings enabled.
     */
    public MamtakSettingsScreen(class_2561 title, String headerTitle, List<Category> categories) {
        this(title, headerTitle, categories, true);
    }

    public MamtakSettingsScreen(class_2561 title, String headerTitle, List<Category> categories, boolean settingsEnabled) {
        super(title);
        this.headerTitle = headerTitle;
        // The list is copied into a new ArrayList, so adding the placeholder below never touches
        // the caller's list.
        this.categories = new ArrayList<>(categories);
        this.settingsEnabled = settingsEnabled;
        // A placeholder category replaces an empty list so that index 0 always exists and every
        // categories.get(selectedCategory) call succeeds.
        if (this.categories.isEmpty()) {
            this.categories.add(new Category("Empty", "No settings were provided.", DEFAULT_ACCENT, List.of()));
        }
    }

    public boolean settingsEnabled() {
        return this.settingsEnabled;
    }

    /**
     * Returns this for chaining. Disabling also drops any slider drag in progress and closes every
     * dropdown in every category, so no list is left open while the controls are locked.
     */
    public MamtakSettingsScreen setSettingsEnabled(boolean settingsEnabled) {
        this.settingsEnabled = settingsEnabled;
        if (!settingsEnabled) {
            this.draggingSlider = null;
            closeDropdownsExcept(null);
        }
        return this;
    }

    /**
     * Draw pass. It first advances the opening and scroll animations and ticks the selected
     * category's controls, then draws the shell, header, rail or tabs and content inside a scale
     * transform centred on the screen.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Each call covers 20 percent of the remaining gap: from 0 it reaches 0.2, then 0.36, then
        // 0.488, and so on, closing in on 1.
        this.openProgress = approach(this.openProgress, 1.0F, 0.20F);
        this.animatedScroll = approach(this.animatedScroll, this.targetScroll, 0.26F);
        tickControls();
        drawBackdrop(context);

        // The mouse is mapped into unscaled UI space before the transform is pushed, so hover
        // tests in the drawing code compare against the coordinates the shapes are given.
        UiPoint uiMouse = toUi(mouseX, mouseY);
        int uiMouseX = (int) Math.round(uiMouse.x);
        int uiMouseY = (int) Math.round(uiMouse.y);
        Layout layout = layout();
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        // The zoom runs from 0.985 up to 1.0; at openProgress 0.2, easeOut gives 0.36 and the
        // scale is 0.985 + 0.0054 = 0.9904.
        float scale = UI_SCALE * (0.985F + 0.015F * easeOut(this.openProgress));
        // Translate to the centre, scale, then translate back, so the panel grows around the
        // screen centre and not its top-left corner; toUi inverts exactly this.
        matrices.translate(this.field_22789 / 2.0F, this.field_22790 / 2.0F);
        matrices.scale(scale, scale);
        matrices.translate(-this.field_22789 / 2.0F, -this.field_22790 / 2.0F);
        drawRoundedRect(context, layout.panelX, layout.panelY, layout.panelW, layout.panelH, 7, SHELL);
        // The border fades in with the opening animation; at openProgress 0.5 its alpha is
        // round(127.5) = 128.
        drawBorder(context, layout.panelX, layout.panelY, layout.panelW, layout.panelH, withAlpha(BORDER, Math.round(255.0F * this.openProgress)));
        drawHeader(context, layout, uiMouseX, uiMouseY);
        // Wide layouts get a side rail and narrow ones a tab strip, depending on whether layout()
        // gave the rail any width.
        if (layout.railW > 0) {
            drawRail(context, layout, uiMouseX, uiMouseY);
        } else {
            drawTabs(context, layout, uiMouseX, uiMouseY);
        }
        drawContent(context, layout, uiMouseX, uiMouseY, deltaTicks);
        matrices.popMatrix();
    }

    /**
     * Handles presses. Only a click whose method_74245() is 0 is handled. Hit tests run in this
     * order: close box, Done box, category rail or tabs, then the content controls. The first
     * target that takes the click ends the search.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (click.method_74245() != 0) {
            return false;
        }

        // comp_4798 and comp_4799 are used as the x and y of the press and are mapped through toUi
        // like every other pointer position.
        UiPoint uiMouse = toUi(click.comp_4798(), click.comp_4799());
        double uiMouseX = uiMouse.x;
        double uiMouseY = uiMouse.y;
        Layout layout = layout();
        // Both the close box and Done call method_25419, which clears the client's current screen.
        if (inside(uiMouseX, uiMouseY, layout.closeX, layout.closeY, 18, 18)) {
            method_25419();
            return true;
        }

        if (inside(uiMouseX, uiMouseY, layout.doneX, layout.doneY, layout.doneW, 18)) {
            method_25419();
            return true;
        }

        // Matches drawRail: rows are 18 pixels tall and repeat every 22, so category 2 answers
        // between railY+44 and railY+62.
        if (layout.railW > 0) {
            for (int i = 0; i < this.categories.size(); i++) {
                int y = layout.railY + i * 22;
                if (inside(uiMouseX, uiMouseY, layout.railX, y, layout.railW - 8, 18)) {
                    selectCategory(i);
                    return true;
                }
            }
        } else {
            // Tab widths are recomputed exactly as drawTabs does it (text width + 12, at least 46,
            // with 4-pixel gaps), so both must change together.
            int x = layout.contentX;
            for (int i = 0; i < this.categories.size(); i++) {
                int tabW = Math.max(46, this.field_22793.method_1727(this.categories.get(i).name) + 12);
                if (inside(uiMouseX, uiMouseY, x, layout.tabsY, tabW, 17)) {
                    selectCategory(i);
                    return true;
                }
                x += tabW + 4;
            }
        }

        // A press outside the content box closes every dropdown and is reported as not handled.
        if (!inside(uiMouseX, uiMouseY, layout.contentX, layout.contentY, layout.contentW, layout.contentH)) {
            closeDropdownsExcept(null);
            return false;
        }

        Category category = this.categories.get(this.selectedCategory);
        // Rebuilds the placement with the same base as drawContent, contentY minus the rounded
        // animatedScroll, so each control gets the hit box it was drawn in, including any expanded
        // dropdown height.
        for (PlacedControl placed : placeControls(layout, layout.contentY - Math.round(this.animatedScroll)).controls()) {
            // A press on a disabled control is swallowed and only closes dropdowns, so it never
            // reaches a control further down the list.
            if (inside(uiMouseX, uiMouseY, placed.x, placed.y, placed.w, placed.h)
                && !isControlEnabled(category, placed.control)) {
                closeDropdownsExcept(null);
                return true;
            }
            // Enabled controls are asked in list order, and the first one whose mouseClicked
            // returns true takes the click.
            if (isControlEnabled(category, placed.control)
                && placed.control.mouseClicked(this, uiMouseX, uiMouseY, placed.x, placed.y, placed.w)) {
                return true;
            }
        }
        // A press inside the content area that no control took still closes any open dropdown but
        // is reported as not handled.
        closeDropdownsExcept(null);

        return false;
    }

    /**
     * Drag handler that moves the slider recorded in draggingSlider and does nothing else.
     */
    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (this.draggingSlider == null) {
            return false;
        }
        // If the slider, its category or the whole screen became disabled mid-drag, the drag is
        // dropped.
        if (!isControlEnabled(this.categories.get(this.selectedCategory), this.draggingSlider)) {
            this.draggingSlider = null;
            return false;
        }

        Layout layout = layout();
        UiPoint uiMouse = toUi(click.comp_4798(), click.comp_4799());
        // The slider's current x and width come from a fresh placement. If it is not among the
        // selected category's placed controls, nothing moves but the event is still reported as
        // handled.
        for (PlacedControl placed : placeControls(layout, layout.contentY - Math.round(this.animatedScroll)).controls()) {
            if (placed.control == this.draggingSlider) {
                this.draggingSlider.dragTo(uiMouse.x, placed.x, placed.w);
                return true;
            }
        }
        return true;
    }

    /**
     * Release ends any slider drag and is reported as handled only when a drag was active.
     */
    @Override
    public boolean method_25406(class_11909 click) {
        if (this.draggingSlider == null) {
            return false;
        }
        this.draggingSlider = null;
        return true;
    }

    /**
     * Wheel input scrolls only while the pointer is over the content box.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        Layout layout = layout();
        UiPoint uiMouse = toUi(mouseX, mouseY);
        if (!inside(uiMouse.x, uiMouse.y, layout.contentX, layout.contentY, layout.contentW, layout.contentH)) {
            return false;
        }

        // Each wheel unit moves 20 pixels, and a positive amount scrolls up: a target of 100 with
        // amount 1 becomes 80. The result is clamped to the maxScroll from the last draw.
        this.targetScroll = clamp(this.targetScroll - (float) verticalAmount * 20.0F, 0.0F, this.maxScroll);
        return true;
    }

    /**
     * method_74231() closes the screen. method_74232() steps to the previous category unless the
     * first is selected, and method_74233() steps to the next unless the last is. Any other input
     * goes to the superclass.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            method_25419();
            return true;
        }
        if (input.method_74232() && this.selectedCategory > 0) {
            selectCategory(this.selectedCategory - 1);
            return true;
        }
        if (input.method_74233() && this.selectedCategory < this.categories.size() - 1) {
            selectCategory(this.selectedCategory + 1);
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Clears the client's screen only when the client field has been set.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void drawBackdrop(class_332 context) {
    }

    /**
     * Header row: the title on the left, then "category / subtitle" trimmed to end 8 pixels before
     * the Done box, then the Done and close boxes.
     */
    private void drawHeader(class_332 context, Layout layout, int mouseX, int mouseY) {
        Category category = this.categories.get(this.selectedCategory);
        // Every header string uses the Done box's y plus 5, so title, subtitle and button labels
        // share one line.
        int headerTextY = layout.doneY + 5;
        int titleX = layout.panelX + 14;
        int subtitleX = titleX + this.field_22793.method_1727(this.headerTitle) + 18;
        // One-pixel divider at y+29, on the last row of the 30-pixel header.
        context.method_25294(layout.panelX, layout.panelY + 29, layout.panelX + layout.panelW, layout.panelY + 30, 0x77313A4D);
        context.method_25303(this.field_22793, this.headerTitle, titleX, headerTextY, TEXT);
        // The subtitle dims when either the category or the whole screen is disabled.
        drawTrimmedText(context, category.name + " / " + category.subtitle, subtitleX, headerTextY, layout.doneX - subtitleX - 8, category.enabled && this.settingsEnabled ? MUTED : DIM);

        boolean doneHot = inside(mouseX, mouseY, layout.doneX, layout.doneY, layout.doneW, 18);
        drawRoundedRect(context, layout.doneX, layout.doneY, layout.doneW, 18, 5, doneHot ? SELECTED_HOVER : 0xFF202737);
        context.method_25300(this.field_22793, "Done", layout.doneX + layout.doneW / 2, headerTextY, TEXT);

        boolean closeHot = inside(mouseX, mouseY, layout.closeX, layout.closeY, 18, 18);
        drawRoundedRect(context, layout.closeX, layout.closeY, 18, 18, 5, closeHot ? 0xFF3A1E2A : 0xFF202737);
        context.method_25300(this.field_22793, "x", layout.closeX + 9, headerTextY, closeHot ? WARNING : MUTED);
    }

    /**
     * Side rail that lists every category as an 18-pixel row every 22 pixels, the same grid the
     * click handler tests.
     */
    private void drawRail(class_332 context, Layout layout, int mouseX, int mouseY) {
        // The rail background starts 6 pixels above the first row and is 12 pixels taller than the
        // content box, so it frames the content height.
        drawRoundedRect(context, layout.panelX + 6, layout.railY - 6, layout.railW - 6, layout.contentH + 12, 6, RAIL);

        for (int i = 0; i < this.categories.size(); i++) {
            Category category = this.categories.get(i);
            int y = layout.railY + i * 22;
            boolean selected = i == this.selectedCategory;
            boolean hovered = inside(mouseX, mouseY, layout.railX, y, layout.railW - 8, 18);
            boolean enabled = category.enabled && this.settingsEnabled;
            if (selected || hovered) {
                drawRoundedRect(context, layout.railX, y, layout.railW - 8, 18, 4, selected ? SELECTED_HOVER : 0xFF1B2232);
            }
            // A small 3x6 marker that takes the category accent only when selected, and DIM when
            // that category or the screen is disabled.
            drawRoundedRect(context, layout.railX + 6, y + 6, 3, 6, 2, selected ? accentColor(category.accent, enabled) : 0xFF455169);
            // The label starts 14 pixels in, after the marker, and is trimmed to railW - 28 so it
            // stays inside the highlighted row.
            drawTrimmedText(context, category.name, layout.railX + 14, y + 5, layout.railW - 28, enabled ? (selected ? TEXT : MUTED) : DIM);
        }
    }

    /**
     * Tab strip for narrow layouts, laid out in one row from contentX, with each tab 4 pixels
     * after the previous one.
     */
    private void drawTabs(class_332 context, Layout layout, int mouseX, int mouseY) {
        int x = layout.contentX;
        for (int i = 0; i < this.categories.size(); i++) {
            Category category = this.categories.get(i);
            int tabW = Math.max(46, this.field_22793.method_1727(category.name) + 12);
            boolean selected = i == this.selectedCategory;
            boolean hovered = inside(mouseX, mouseY, x, layout.tabsY, tabW, 17);
            boolean enabled = category.enabled && this.settingsEnabled;
            drawRoundedRect(context, x, layout.tabsY, tabW, 17, 4, selected ? SELECTED : (hovered ? SURFACE_HOVER : SURFACE));
            context.method_25300(this.field_22793, category.name, x + tabW / 2, layout.tabsY + 4, enabled ? (selected ? TEXT : MUTED) : DIM);
            x += tabW + 4;
        }
    }

    /**
     * Measures the content, clamps the scroll, draws the visible controls between method_44379 and
     * method_44380 on the content rectangle, then draws a scrollbar when there is overflow.
     */
    private void drawContent(class_332 context, Layout layout, int mouseX, int mouseY, float deltaTicks) {
        // The first placement uses base 0 and only measures the total height.
        Placement measured = placeControls(layout, 0);
        // For example, a total height of 400 in a 250-pixel box gives a maxScroll of 150.
        this.maxScroll = Math.max(0.0F, measured.totalHeight - layout.contentH);
        // Both scroll values are clamped again because the content can shrink, for example when a
        // dropdown closes or the window changes size, leaving old offsets past the end.
        this.targetScroll = clamp(this.targetScroll, 0.0F, this.maxScroll);
        this.animatedScroll = clamp(this.animatedScroll, 0.0F, this.maxScroll);

        drawRoundedRect(context, layout.contentX, layout.contentY, layout.contentW, layout.contentH, 7, 0x26000000);
        context.method_44379(layout.contentX, layout.contentY, layout.contentX + layout.contentW, layout.contentY + layout.contentH);

        Category category = this.categories.get(this.selectedCategory);
        for (PlacedControl placed : placeControls(layout, layout.contentY - Math.round(this.animatedScroll)).controls()) {
            // Controls lying wholly more than 8 pixels above or below the box are skipped and not
            // drawn.
            if (placed.y + placed.h < layout.contentY - 8 || placed.y > layout.contentY + layout.contentH + 8) {
                continue;
            }
            // Set per control so that textColor, mutedColor, accentColor and selectedColor called
            // inside render match that control's state.
            this.drawingControlEnabled = isControlEnabled(category, placed.control);
            placed.control.render(this, context, placed.x, placed.y, placed.w, mouseX, mouseY, deltaTicks);
        }
        // Reset so that the colour helpers report enabled colours for any drawing outside this
        // loop.
        this.drawingControlEnabled = true;

        context.method_44380();

        if (this.maxScroll > 0.0F) {
            // The track sits 7 pixels right of the content box.
            int trackX = layout.contentX + layout.contentW + 7;
            // The thumb size is the visible fraction of the track: 250 * (250 / 400) gives 156,
            // and it is never shorter than 18.
            int thumbH = Math.max(18, (int) (layout.contentH * ((float) layout.contentH / measured.totalHeight)));
            // The thumb moves along the free track in proportion to the scroll: with 75 of 150
            // scrolled, it sits (250 - 156) * 0.5 = 47 pixels down.
            int thumbY = layout.contentY + Math.round((layout.contentH - thumbH) * (this.animatedScroll / this.maxScroll));
            drawRoundedRect(context, trackX, layout.contentY, 3, layout.contentH, 2, 0x66303A4D);
            drawRoundedRect(context, trackX, thumbY, 3, thumbH, 2, this.categories.get(this.selectedCategory).accent);
        }
    }

    /**
     * Packs the controls in columns. Full-width controls, and every control when there is one
     * column, start below the deepest column and realign all columns under them. Other controls
     * drop into the shortest column. With two columns, rowGap 4 and heights 46, 54, 46, they land
     * at column 0 y 6, column 1 y 6, then column 0 y 56, for a total of 106 - 4 + 6 = 108.
     */
    private Placement placeControls(Layout layout, int baseY) {
        List<PlacedControl> placed = new ArrayList<>();
        int columns = layout.columns;
        int contentX = layout.contentX + CONTENT_PADDING;
        // Inner width after 6 pixels of padding on each side, never below 40.
        int contentW = Math.max(40, layout.contentW - CONTENT_PADDING * 2);
        // For an inner width of 588 with two columns and a gap of 6, each column is (588 - 6) / 2
        // = 291 pixels.
        int columnW = columns == 1 ? contentW : (contentW - layout.columnGap * (columns - 1)) / columns;
        int[] columnY = new int[columns];
        for (int i = 0; i < columns; i++) {
            columnY[i] = CONTENT_PADDING;
        }
        int totalHeight = CONTENT_PADDING;

        for (Control control : this.categories.get(this.selectedCategory).controls) {
            int h = control.height();
            if (control.fullWidth() || columns == 1) {
                // Starting below the deepest column keeps a full-width control from overlapping
                // anything already placed in any column.
                int y = max(columnY);
                placed.add(new PlacedControl(control, contentX, baseY + y, contentW, h));
                int nextY = y + h + layout.rowGap;
                for (int i = 0; i < columns; i++) {
                    columnY[i] = nextY;
                }
            } else {
                // Ties go to the leftmost column, because shortestColumn only moves on a strictly
                // smaller value.
                int column = shortestColumn(columnY);
                int x = contentX + column * (columnW + layout.columnGap);
                int y = columnY[column];
                placed.add(new PlacedControl(control, x, baseY + y, columnW, h));
                columnY[column] = y + h + layout.rowGap;
            }
            totalHeight = Math.max(totalHeight, max(columnY));
        }

        // The gap after the last control is dropped and bottom padding added; an empty category
        // measures 6 - 4 + 6 = 8.
        return new Placement(placed, Math.max(0, totalHeight - layout.rowGap + CONTENT_PADDING));
    }

    /**
     * Derives all geometry from the screen size. At 854x480: margin 6, panel 842x468, rail 108,
     * contentX 122, contentY 44, content 718x422, two columns, closeX 821 and doneX 767.
     */
    private Layout layout() {
        // Screens at least 360 wide and 260 tall get a 6-pixel margin; smaller ones get 2.
        int margin = this.field_22789 >= 360 && this.field_22790 >= 260 ? 6 : 2;
        int panelW = Math.max(1, this.field_22789 - margin * 2);
        int panelH = Math.max(1, this.field_22790 - margin * 2);
        int panelX = margin;
        int panelY = margin;
        // A rail appears only when the panel is at least 500 wide; otherwise a 22-pixel tab strip
        // takes its place above the content.
        int railW = panelW >= 500 ? 108 : 0;
        int headerH = 30;
        int outerPad = 8;
        int tabsH = railW > 0 ? 0 : 22;
        int contentX = panelX + railW + outerPad;
        int contentY = panelY + headerH + outerPad + tabsH;
        // Both content sizes are held at 80 or more, even where that overruns a very small panel.
        int contentW = Math.max(80, panelW - railW - outerPad * 2);
        int contentH = Math.max(80, panelH - headerH - outerPad * 2 - tabsH);
        // One column below 430 pixels of content width, two from 430, and three from 980.
        int columns = contentW >= 980 ? 3 : (contentW >= 430 ? 2 : 1);
        int closeX = panelX + panelW - 27;
        int closeY = panelY + 6;
        int doneW = 48;
        int doneX = closeX - doneW - 6;
        int doneY = panelY + 6;
        int railX = panelX + 10;
        int railY = panelY + headerH + outerPad;
        int tabsY = panelY + headerH + 6;

        // The two values after columns are the column gap (6) and the row gap (4) used by
        // placeControls.
        return new Layout(panelX, panelY, panelW, panelH, railX, railY, railW, contentX, contentY, contentW, contentH,
            columns, 6, 4, tabsY, closeX, closeY, doneX, doneY, doneW);
    }

    /**
     * Inverts the draw transform by dividing the offset from the screen centre by the current
     * scale. For a width of 400, scale 0.99 and mouse x 300, the result is 200 + 100/0.99, about
     * 301.01.
     */
    private UiPoint toUi(double mouseX, double mouseY) {
        float scale = UI_SCALE * (0.985F + 0.015F * easeOut(this.openProgress));
        double centerX = this.field_22789 / 2.0;
        double centerY = this.field_22790 / 2.0;
        return new UiPoint(centerX + (mouseX - centerX) / scale, centerY + (mouseY - centerY) / scale);
    }

    /**
     * Selecting the current category does nothing. Otherwise dropdowns close and both scroll
     * values reset to 0, so the new category opens at the top with no scroll animation.
     */
    private void selectCategory(int category) {
        if (category == this.selectedCategory) {
            return;
        }

        closeDropdownsExcept(null);
        this.selectedCategory = category;
        this.targetScroll = 0.0F;
        this.animatedScroll = 0.0F;
    }

    /**
     * Walks every category, not only the selected one; passing null closes every dropdown.
     */
    private void closeDropdownsExcept(DropdownControl except) {
        for (Category category : this.categories) {
            for (Control control : category.controls) {
                if (control instanceof DropdownControl dropdown && dropdown != except) {
                    dropdown.close();
                }
            }
        }
    }

    /**
     * y is a control's on-screen top with scroll applied, and h is the height it will need. The
     * target scroll grows so that the bottom plus 4 pixels fits, or shrinks so that the top shows.
     * For example, with contentBottom 466, y 420 and h 120, it adds 78. maxScroll is updated here
     * as well so the clamp already allows for the taller content.
     */
    private void ensureVisible(int y, int h) {
        Layout layout = layout();
        float futureMaxScroll = Math.max(0.0F, placeControls(layout, 0).totalHeight - layout.contentH);
        float nextScroll = this.targetScroll;
        int contentTop = layout.contentY;
        int contentBottom = layout.contentY + layout.contentH;
        if (y + h + 4 > contentBottom) {
            nextScroll += y + h + 4 - contentBottom;
        } else if (y < contentTop) {
            nextScroll -= contentTop - y;
        }

        this.maxScroll = futureMaxScroll;
        this.targetScroll = clamp(nextScroll, 0.0F, futureMaxScroll);
    }

    /**
     * Only the selected category's controls are ticked, so dropdown animations in other categories
     * do not advance until they are shown again.
     */
    private void tickControls() {
        for (Control control : this.categories.get(this.selectedCategory).controls) {
            control.tick();
        }
    }

    /**
     * A control is live only when the screen, its category and the control itself are all enabled.
     */
    private boolean isControlEnabled(Category category, Control control) {
        return this.settingsEnabled && category.enabled && control.enabled();
    }

    private boolean isDrawingControlEnabled() {
        return this.drawingControlEnabled;
    }

    /**
     * The colour helpers below read drawingControlEnabled, so they give correct results only
     * inside drawContent's per-control loop.
     */
    private int textColor() {
        return this.drawingControlEnabled ? TEXT : DIM;
    }

    private int mutedColor() {
        return this.drawingControlEnabled ? MUTED : DIM;
    }

    private int accentColor(int accent) {
        return accentColor(accent, this.drawingControlEnabled);
    }

    private int accentColor(int accent, boolean enabled) {
        return enabled ? accent : DIM;
    }

    private int selectedColor() {
        return this.drawingControlEnabled ? SELECTED_HOVER : 0xFF303744;
    }

    private void setDraggingSlider(SliderControl slider) {
        this.draggingSlider = slider;
    }

    /**
     * Starts from 0, which cannot hide a real value because column tops begin at CONTENT_PADDING.
     */
    private static int max(int[] values) {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    private static int shortestColumn(int[] values) {
        int index = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] < values[index]) {
                index = i;
            }
        }
        return index;
    }

    /**
     * The box is half-open: the left and top edges count as inside, and x + w and y + h do not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Moves a clamped fraction of the remaining gap per call, so values ease toward the target
     * without overshooting it.
     */
    private static float approach(float current, float target, float amount) {
        return current + (target - current) * clamp(amount, 0.0F, 1.0F);
    }

    /**
     * Quadratic ease-out on a value clamped to 0..1: an input of 0.5 gives 1 - 0.25 = 0.75.
     */
    private static float easeOut(float value) {
        float clamped = clamp(value, 0.0F, 1.0F);
        return 1.0F - (1.0F - clamped) * (1.0F - clamped);
    }

    /**
     * Keeps the RGB bits and shifts the given alpha into the top byte; 128 becomes 0x80.
     */
    private static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Interpolates each channel linearly. Unsigned shifts keep the alpha of opaque colours
     * positive; a channel going from 0x00 to 0xFF at 0.28 gives round(71.4) = 71.
     */
    private static int mixColor(int from, int to, float amount) {
        float t = clamp(amount, 0.0F, 1.0F);
        int a = Math.round((from >>> 24) + (((to >>> 24) - (from >>> 24)) * t));
        int r = Math.round(((from >>> 16) & 255) + ((((to >>> 16) & 255) - ((from >>> 16) & 255)) * t));
        int g = Math.round(((from >>> 8) & 255) + ((((to >>> 8) & 255) - ((from >>> 8) & 255)) * t));
        int b = Math.round((from & 255) + (((to & 255) - (from & 255)) * t));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Fills a rounded box. Zero or negative sizes draw nothing. The radius is cut to half the
     * smaller side; three bands cover the body, and each corner row is filled from a circle
     * offset.
     */
    private void drawRoundedRect(class_332 context, int x, int y, int w, int h, int radius, int color) {
        if (w <= 0 || h <= 0) {
            return;
        }

        radius = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        if (radius == 0) {
            context.method_25294(x, y, x + w, y + h, color);
            return;
        }

        context.method_25294(x + radius, y, x + w - radius, y + radius, color);
        context.method_25294(x, y + radius, x + w, y + h - radius, color);
        context.method_25294(x + radius, y + h - radius, x + w - radius, y + h, color);

        int rSquared = radius * radius;
        for (int i = 0; i < radius; i++) {
            int dy = radius - i;
            // How far in from the side the corner row starts: with radius 5, row 0 has dy 5 and
            // offset 5, so nothing is drawn, while row 2 has dy 3, sqrt(16) = 4 and offset 1.
            int offset = radius - (int) Math.sqrt(Math.max(0, rSquared - dy * dy));
            context.method_25294(x + offset, y + i, x + radius, y + i + 1, color);
            context.method_25294(x + w - radius, y + i, x + w - offset, y + i + 1, color);
            context.method_25294(x + offset, y + h - i - 1, x + radius, y + h - i, color);
            context.method_25294(x + w - radius, y + h - i - 1, x + w - offset, y + h - i, color);
        }
    }

    /**
     * Four one-pixel lines drawn inside the given bounds.
     */
    private void drawBorder(class_332 context, int x, int y, int w, int h, int color) {
        context.method_25294(x, y, x + w, y + 1, color);
        context.method_25294(x, y + h - 1, x + w, y + h, color);
        context.method_25294(x, y, x + 1, y + h, color);
        context.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * When the string from method_27523 differs from the input, its last three characters become
     * "..."; results of three characters or fewer are drawn as they are.
     */
    private void drawTrimmedText(class_332 context, String text, int x, int y, int maxWidth, int color) {
        String rendered = this.field_22793.method_27523(text, Math.max(0, maxWidth));
        if (!rendered.equals(text) && rendered.length() > 3) {
            rendered = rendered.substring(0, rendered.length() - 3) + "...";
        }
        context.method_25303(this.field_22793, rendered, x, y, color);
    }

    /**
     * Same trimming as drawTrimmedText, but the x is shifted left by half the final text width so
     * the text is centred.
     */
    private void drawCenteredTrimmedText(class_332 context, String text, int centerX, int y, int maxWidth, int color) {
        String rendered = this.field_22793.method_27523(text, Math.max(0, maxWidth));
        if (!rendered.equals(text) && rendered.length() > 3) {
            rendered = rendered.substring(0, rendered.length() - 3) + "...";
        }
        context.method_25303(this.field_22793, rendered, centerX - this.field_22793.method_1727(rendered) / 2, y, color);
    }

    /**
     * Draws up to maxLines lines, 10 pixels apart. On each cut line it backs up to the last space
     * past index 0; the last allowed line instead ends with "..." in a width reduced by the dots.
     * If the prefix fitted for "Fast mode uses less" is "Fast mode uses l", line one becomes "Fast
     * mode uses" and "less" carries over.
     */
    private void drawWrappedText(class_332 context, String text, int x, int y, int maxWidth, int maxLines, int color) {
        if (maxWidth <= 0 || maxLines <= 0 || text.isEmpty()) {
            return;
        }

        String remaining = text.trim();
        int line = 0;
        while (line < maxLines && !remaining.isEmpty()) {
            boolean lastLine = line == maxLines - 1;
            String rendered = this.field_22793.method_27523(remaining, maxWidth);
            if (!rendered.equals(remaining)) {
                if (lastLine) {
                    String ellipsis = "...";
                    rendered = this.field_22793.method_27523(remaining, Math.max(0, maxWidth - this.field_22793.method_1727(ellipsis))).trim();
                    context.method_25303(this.field_22793, rendered.isEmpty() ? ellipsis : rendered + ellipsis, x, y + line * DETAIL_LINE_HEIGHT, color);
                    return;
                }

                int wordBoundary = rendered.lastIndexOf(' ');
                if (wordBoundary > 0) {
                    rendered = rendered.substring(0, wordBoundary);
                }
            }
            rendered = rendered.trim();
            if (rendered.isEmpty()) {
                return;
            }
            context.method_25303(this.field_22793, rendered, x, y + line * DETAIL_LINE_HEIGHT, color);
            // Stops once the drawn line used up the whole remaining text; without this the
            // substring below would be empty, or out of range after a trim.
            if (rendered.length() >= remaining.length()) {
                return;
            }
            // The leading space left by a word break is trimmed, so the next line starts on a
            // word.
            remaining = remaining.substring(rendered.length()).trim();
            line++;
        }
    }

    /**
     * Screen-space geometry from layout(), before the scale transform; the draw code and the input
     * handlers both read the same instance shape.
     */
    @Environment(EnvType.CLIENT)
    private record Layout(int panelX, int panelY, int panelW, int panelH, int railX, int railY, int railW, int contentX, int contentY, int contentW, int contentH, int columns, int columnGap, int rowGap, int tabsY, int closeX, int closeY, int doneX, int doneY, int doneW) {
    }

    @Environment(EnvType.CLIENT)
    private record UiPoint(double x, double y) {
    }

    /**
     * Disabling a category dims its name and locks all of its controls through isControlEnabled.
     */
    @Environment(EnvType.CLIENT)
    public record Category(String name, String subtitle, int accent, boolean enabled, List<Control> controls) {
        /**
         * Shortcut that creates an enabled category.
         */
        public Category(String name, String subtitle, int accent, List<Control> controls) {
            this(name, subtitle, accent, true, controls);
        }
    }

    /**
     * One control's slot for a single pass, with the scroll offset already applied to y.
     */
    @Environment(EnvType.CLIENT)
    private record PlacedControl(Control control, int x, int y, int w, int h) {
    }

    /**
     * totalHeight includes top and bottom padding and ignores scroll; drawContent and
     * ensureVisible compare it with the content height.
     */
    @Environment(EnvType.CLIENT)
    private record Placement(List<PlacedControl> controls, int totalHeight) {
    }

    /**
     * height() may change over time, as a dropdown's does, and every placement reads it again.
     * render draws into the x, y and width slot it is given, and mouseClicked returns true to take
     * the click.
     */
    @Environment(EnvType.CLIENT)
    public interface Control {
        int height();

        void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks);

        /**
         * Called on every draw pass, but only for controls of the selected category.
         */
        default void tick() {
        }

        default boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            return false;
        }

        default boolean enabled() {
            return true;
        }

        /**
         * When true, placeControls gives the control the full inner width and starts it below all
         * columns.
         */
        default boolean fullWidth() {
            return false;
        }
    }

    /**
     * Shared card look for labelled rows: background and border eased by hover, a trimmed label,
     * and up to two lines of wrapped detail text.
     */
    @Environment(EnvType.CLIENT)
    public abstract static class RowControl implements Control {
        final String label;
        final String detail;
        private boolean enabled = true;
        /**
         * Eased hover level per control, from 0 to 1, used to blend the card colours.
         */
        private float hoverAmount;

        RowControl(String label, String detail) {
            this.label = label;
            this.detail = detail;
        }

        @Override
        public boolean enabled() {
            return this.enabled;
        }

        /**
         * Returns this so a control can be built and disabled in one expression.
         */
        public RowControl enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * reservedRight is the width kept clear on the right for the control's own widget; the
         * text width is w minus that minus 20, and never below 30.
         */
        void drawCard(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int h, int mouseX, int mouseY, int reservedRight) {
            boolean active = screen.isDrawingControlEnabled();
            boolean hovered = active && inside(mouseX, mouseY, x, y, w, h);
            // The hover level moves only while the control is live, and on a disabled control it
            // eases back to 0.
            this.hoverAmount = approach(this.hoverAmount, hovered ? 1.0F : 0.0F, 0.20F);
            int bg = active ? mixColor(SURFACE, SURFACE_HOVER, this.hoverAmount) : 0x8A11151D;
            screen.drawRoundedRect(context, x, y, w, h, 5, bg);
            screen.drawBorder(context, x, y, w, h, active ? mixColor(BORDER, 0xFF44536E, this.hoverAmount) : 0x77414A5E);

            int textX = x + ROW_TEXT_PADDING;
            int textWidth = Math.max(30, w - reservedRight - ROW_TEXT_PADDING * 2);

            screen.drawTrimmedText(context, this.label, textX, y + 7, textWidth, screen.textColor());
            // The detail starts 13 pixels under the label and is capped at two lines.
            screen.drawWrappedText(context, this.detail, textX, y + 20, textWidth, 2, screen.mutedColor());
        }
    }

    /**
     * Full-width heading row showing its label in upper case, followed by a faint rule across the
     * rest of the width.
     */
    @Environment(EnvType.CLIENT)
    public static final class SectionControl implements Control {
        private final String label;

        public SectionControl(String label) {
            this.label = label;
        }

        @Override
        public int height() {
            return SECTION_HEIGHT;
        }

        @Override
        public boolean fullWidth() {
            return true;
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            context.method_25303(screen.field_22793, this.label.toUpperCase(Locale.ROOT), x + ROW_TEXT_PADDING, y + 5, screen.mutedColor());
            // The rule starts a fixed 82 pixels in and is skipped when the slot is too narrow for
            // it.
            int lineX = x + 82;
            int lineRight = x + w - ROW_TEXT_PADDING;
            if (lineX < lineRight) {
                context.method_25294(lineX, y + 10, lineRight, y + 11, 0x55313A4D);
            }
        }
    }

    /**
     * On/off row. A click anywhere on the card flips the value and passes the new value to
     * onChanged.
     */
    @Environment(EnvType.CLIENT)
    public static final class SwitchControl extends RowControl {
        private boolean value;
        private final int accent;
        private final Consumer<Boolean> onChanged;
        private float knob;
        private float pulse;

        public SwitchControl(String label, String detail, boolean value, int accent) {
            this(label, detail, value, accent, null);
        }

        public SwitchControl(String label, String detail, boolean value, int accent, Consumer<Boolean> onChanged) {
            super(label, detail);
            this.value = value;
            this.accent = accent;
            this.onChanged = onChanged;
            // The knob starts at the end that matches the value, so the switch does not slide when
            // first shown.
            this.knob = value ? 1.0F : 0.0F;
        }

        public boolean value() {
            return this.value;
        }

        @Override
        public int height() {
            return COMPACT_ROW_HEIGHT;
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            drawCard(screen, context, x, y, w, height(), mouseX, mouseY, 48);

            this.knob = approach(this.knob, this.value ? 1.0F : 0.0F, 0.15F);
            this.pulse = approach(this.pulse, 0.0F, 0.10F);

            int switchW = 30;
            int switchH = 14;
            int sx = x + w - switchW - ROW_TEXT_PADDING;
            int sy = y + 16;
            int track = !screen.isDrawingControlEnabled() ? 0xFF252B35
                : (this.value ? mixColor(SELECTED, this.accent, 0.28F) : 0xFF2A3241);
            screen.drawRoundedRect(context, sx, sy, switchW, switchH, 7, track);
            // The knob travels 30 - 13 = 17 pixels, from sx + 3 to sx + 20.
            int thumbX = sx + 3 + Math.round((switchW - 13) * this.knob);
            screen.drawRoundedRect(context, thumbX, sy + 3, 8, 8, 4, !screen.isDrawingControlEnabled() ? 0xFF596170 : (this.value ? 0xFFE7FFF9 : 0xFF8D98A8));
        }

        @Override
        public boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            if (!inside(mouseX, mouseY, x, y, w, height())) {
                return false;
            }
            // The value flips before the callback, so the callback receives the new state.
            this.value = !this.value;
            this.pulse = 1.0F;
            if (this.onChanged != null) {
                this.onChanged.accept(this.value);
            }
            return true;
        }
    }

    /**
     * Numeric row. value holds the real setting, while displayedValue eases toward it for the
     * readout and the bar.
     */
    @Environment(EnvType.CLIENT)
    public static final class SliderControl extends RowControl {
        private float value;
        private float displayedValue;
        private final float min;
        private final float max;
        private final int accent;
        private final String suffix;
        private final Consumer<Float> onChanged;

        public SliderControl(String label, String detail, float value, float min, float max, int accent, String suffix) {
            this(label, detail, value, min, max, accent, suffix, null);
        }

        public SliderControl(String label, String detail, float value, float min, float max, int accent, String suffix, Consumer<Float> onChanged) {
            super(label, detail);
            this.value = value;
            this.displayedValue = value;
            this.min = min;
            this.max = max;
            this.accent = accent;
            this.suffix = suffix;
            this.onChanged = onChanged;
        }

        public float value() {
            return this.value;
        }

        @Override
        public int height() {
            return SLIDER_ROW_HEIGHT;
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            this.displayedValue = approach(this.displayedValue, this.value, 0.24F);
            drawCard(screen, context, x, y, w, height(), mouseX, mouseY, 54);

            String valueText = valueText();

            context.method_25303(screen.field_22793, valueText, x + w - screen.field_22793.method_1727(valueText) - ROW_TEXT_PADDING, y + 7, screen.accentColor(this.accent));

            int trackX = x + ROW_TEXT_PADDING;
            int trackY = y + 44;
            int trackW = w - ROW_TEXT_PADDING * 2;
            // For a range of 0..100 with a displayed value of 25, progress is 0.25, so a 200-pixel
            // track fills 50 pixels.
            float progress = (this.displayedValue - this.min) / (this.max - this.min);
            int filledW = Math.round(trackW * progress);

            screen.drawRoundedRect(context, trackX, trackY, trackW, 3, 2, screen.isDrawingControlEnabled() ? 0xFF30394B : 0xFF252B35);
            screen.drawRoundedRect(context, trackX, trackY, filledW, 3, 2, screen.accentColor(this.accent));
            // The 9-pixel knob sits from 3 pixels before the fill end to 6 pixels past it.
            screen.drawRoundedRect(context, trackX + filledW - 3, trackY - 3, 9, 9, 5, screen.isDrawingControlEnabled() ? 0xFFF3F6FF : 0xFF596170);
        }

        @Override
        public boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            if (!inside(mouseX, mouseY, x, y, w, height())) {
                return false;
            }
            // A press jumps the value to the pointer at once, then registers the slider with the
            // screen so later drag events keep moving it.
            dragTo(mouseX, x, w);
            screen.setDraggingSlider(this);
            return true;
        }

        /**
         * Maps the pointer onto the track, which starts 10 pixels in and is w - 20 wide. With x
         * 100 and w 220 the track is 110..310, so a pointer at 160 gives 0.25, which is 2.5 for a
         * range of 0..10. The callback runs on every move.
         */
        void dragTo(double mouseX, int x, int w) {
            int trackX = x + ROW_TEXT_PADDING;
            int trackW = w - ROW_TEXT_PADDING * 2;
            float progress = clamp((float) ((mouseX - trackX) / trackW), 0.0F, 1.0F);
            this.value = this.min + (this.max - this.min) * progress;
            if (this.onChanged != null) {
                this.onChanged.accept(this.value);
            }
        }

        /**
         * Ranges of 3 or less show two decimals, such as "0.50" plus the suffix; wider ranges
         * round to whole numbers.
         */
        private String valueText() {
            if (this.max - this.min <= 3.0F) {
                return String.format(Locale.ROOT, "%.2f%s", this.displayedValue, this.suffix);
            }
            return String.format(Locale.ROOT, "%.0f%s", this.displayedValue, this.suffix);
        }
    }

    /**
     * Choice row that shows options as cells, at most three per row, under the label.
     */
    @Environment(EnvType.CLIENT)
    public static final class SegmentControl extends RowControl {
        private final String[] options;
        private int selected;
        private float indicator;
        private final int accent;
        private final IntConsumer onChanged;

        public SegmentControl(String label, String detail, String[] options, int selected, int accent) {
            this(label, detail, options, selected, accent, null);
        }

        public SegmentControl(String label, String detail, String[] options, int selected, int accent, IntConsumer onChanged) {
            super(label, detail);
            // An empty options array becomes a single "None"; any other array is cloned, so later
            // changes by the caller do not reach the control.
            this.options = options.length == 0 ? new String[]{"None"} : options.clone();
            // The starting index is clamped into the options, so -1 becomes 0 and a value past the
            // end becomes the last index.
            this.selected = Math.min(this.options.length - 1, Math.max(0, selected));
            this.indicator = this.selected;
            this.accent = accent;
            this.onChanged = onChanged;
        }

        public int selectedIndex() {
            return this.selected;
        }

        public String selectedOption() {
            return this.options[this.selected];
        }

        /**
         * Three options give one row and 42 + 13 + 7 = 62 pixels; seven give three rows and 42 +
         * 39 + 8 + 7 = 96.
         */
        @Override
        public int height() {
            return SEGMENT_TOP + rowCount() * SEGMENT_BUTTON_HEIGHT + Math.max(0, rowCount() - 1) * SEGMENT_ROW_GAP + SEGMENT_BOTTOM_PADDING;
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            int segmentW = segmentWidth(w);
            drawCard(screen, context, x, y, w, height(), mouseX, mouseY, 0);

            // The indicator is a fractional index that eases toward the selection; only the
            // single-row layout uses it to slide the highlight.
            this.indicator = approach(this.indicator, this.selected, SELECTOR_ANIMATION_SPEED);
            int segmentX = x + ROW_TEXT_PADDING;
            int rows = rowCount();
            int segmentY = y + SEGMENT_TOP;
            for (int row = 0; row < rows; row++) {
                int rowStart = rowStart(row, rows);
                int rowEnd = rowEnd(row, rows);
                int rowOptions = rowEnd - rowStart;
                int rowY = segmentY + row * (SEGMENT_BUTTON_HEIGHT + SEGMENT_ROW_GAP);
                // The cell width is integer-divided, and the last cell in a row runs to the
                // segment's end to take the remainder: a 200-pixel row of three gives cells of 66,
                // 66 and 68.
                int cellW = segmentW / rowOptions;

                screen.drawRoundedRect(context, segmentX, rowY, segmentW, SEGMENT_BUTTON_HEIGHT, 4, screen.isDrawingControlEnabled() ? 0xFF0C111B : 0xFF171D27);
                for (int i = rowStart; i < rowEnd; i++) {
                    int cellIndex = i - rowStart;
                    int cellX = segmentX + cellIndex * cellW;
                    int cellRight = i == rowEnd - 1 ? segmentX + segmentW : cellX + cellW;
                    boolean hot = inside(mouseX, mouseY, cellX, rowY, cellRight - cellX, SEGMENT_BUTTON_HEIGHT);
                    if (i == this.selected) {
                        // In one row the highlight slides with the indicator; with several rows it
                        // jumps straight to the selected cell.
                        int selectedX = rows == 1 ? segmentX + Math.round(this.indicator * cellW) : cellX;
                        // When the last cell of a single row is selected, the highlight takes its
                        // wider remainder width: 200 - 66*2 = 68.
                        int selectedW = rows == 1 && this.selected == rowEnd - 1
                            ? segmentW - cellW * (rowOptions - 1)
                            : cellRight - cellX;
                        screen.drawRoundedRect(context, selectedX + 1, rowY + 1, selectedW - 2, SEGMENT_BUTTON_HEIGHT - 2, 4, screen.selectedColor());
                    } else if (hot) {
                        screen.drawRoundedRect(context, cellX + 1, rowY + 1, cellRight - cellX - 2, SEGMENT_BUTTON_HEIGHT - 2, 4, 0xFF2A3346);
                    }
                    screen.drawCenteredTrimmedText(context, this.options[i], (cellX + cellRight) / 2, rowY + 3, Math.max(8, cellRight - cellX - 8), screen.isDrawingControlEnabled() ? (i == this.selected ? TEXT : MUTED) : DIM);
                }
            }
        }

        @Override
        public boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            int segmentW = segmentWidth(w);
            int segmentX = x + ROW_TEXT_PADDING;
            int rows = rowCount();
            int segmentY = y + SEGMENT_TOP;
            for (int row = 0; row < rows; row++) {
                int rowStart = rowStart(row, rows);
                int rowEnd = rowEnd(row, rows);
                int rowOptions = rowEnd - rowStart;
                int rowY = segmentY + row * (SEGMENT_BUTTON_HEIGHT + SEGMENT_ROW_GAP);
                if (!inside(mouseX, mouseY, segmentX, rowY, segmentW, SEGMENT_BUTTON_HEIGHT)) {
                    continue;
                }
                // The cell comes from the pointer offset divided by the exact cell width: 150
                // pixels into a 200-pixel row of three gives 2.25, so cell 2. It is clamped to the
                // row.
                int cell = Math.min(rowOptions - 1, Math.max(0, (int) ((mouseX - segmentX) / ((float) segmentW / rowOptions))));
                this.selected = rowStart + cell;
                // With several rows the indicator jumps at once, so no highlight slides between
                // rows.
                if (rows > 1) {
                    this.indicator = this.selected;
                }
                // The callback runs even when the option that was already selected is clicked.
                if (this.onChanged != null) {
                    this.onChanged.accept(this.selected);
                }
                return true;
            }
            return false;
        }

        /**
         * Rows needed for three per row, at least one: seven options give 3.
         */
        private int rowCount() {
            return Math.max(1, (this.options.length + MAX_SEGMENT_COLUMNS - 1) / MAX_SEGMENT_COLUMNS);
        }

        private int rowStart(int row, int rows) {
            return row * columnsPerRow(rows);
        }

        private int rowEnd(int row, int rows) {
            return Math.min(this.options.length, rowStart(row, rows) + columnsPerRow(rows));
        }

        /**
         * Spreads the options evenly across the rows, capped at three: four options in two rows go
         * 2 and 2, and seven in three rows go 3, 3 and 1.
         */
        private int columnsPerRow(int rows) {
            return Math.min(MAX_SEGMENT_COLUMNS, Math.max(1, (this.options.length + rows - 1) / rows));
        }

        private static int segmentWidth(int w) {
            return Math.max(54, w - ROW_TEXT_PADDING * 2);
        }
    }

    /**
     * Drop-down row. Closed it is 58 pixels tall; open it adds a 2-pixel gap and 16 pixels per
     * option.
     */
    @Environment(EnvType.CLIENT)
    public static final class DropdownControl extends RowControl {
        private final String[] options;
        private int selected;
        private final int accent;
        private final IntConsumer onChanged;
        private boolean open;
        private float pulse;
        private float openAmount;

        public DropdownControl(String label, String detail, String[] options, int selected, int accent) {
            this(label, detail, options, selected, accent, null);
        }

        public DropdownControl(String label, String detail, String[] options, int selected, int accent, IntConsumer onChanged) {
            super(label, detail);
            this.options = options.length == 0 ? new String[]{"None"} : options.clone();
            this.selected = Math.min(this.options.length - 1, Math.max(0, selected));
            this.accent = accent;
            this.onChanged = onChanged;
        }

        public int selectedIndex() {
            return this.selected;
        }

        public String selectedOption() {
            return this.options[this.selected];
        }

        /**
         * The expanded height is kept until openAmount falls to 0.05, so rows below stay put while
         * the list fades out; four options give 124.
         */
        @Override
        public int height() {
            return this.open || this.openAmount > 0.05F ? expandedHeight() : CHOICE_ROW_HEIGHT;
        }

        /**
         * Eases openAmount 14 percent toward open or closed on each tick from the screen.
         */
        @Override
        public void tick() {
            this.openAmount = approach(this.openAmount, this.open ? 1.0F : 0.0F, DROPDOWN_ANIMATION_SPEED);
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            int boxW = dropdownWidth(w);
            drawCard(screen, context, x, y, w, height(), mouseX, mouseY, 0);

            // The pulse set by a click fades 14 percent per draw and briefly lightens the accent
            // bar by up to 15 percent.
            this.pulse = approach(this.pulse, 0.0F, 0.14F);

            int boxX = x + ROW_TEXT_PADDING;
            int boxY = y + 34;
            boolean active = screen.isDrawingControlEnabled();
            boolean hot = active && inside(mouseX, mouseY, boxX, boxY, boxW, 18);
            screen.drawRoundedRect(context, boxX, boxY, boxW, 18, 5, hot || this.open ? SELECTED : (active ? 0xFF202838 : 0xFF252B35));
            screen.drawRoundedRect(context, boxX + 2, boxY + 2, 3, 14, 2, active ? mixColor(this.accent, 0xFFFFFFFF, this.pulse * 0.15F) : DIM);
            screen.drawTrimmedText(context, this.options[this.selected], boxX + 11, boxY + 5, boxW - 27, active ? TEXT : DIM);
            context.method_25303(screen.field_22793, this.open ? "^" : "v", boxX + boxW - 13, boxY + 5, active ? MUTED : DIM);

            // The list draws only while it is more than 2 percent visible, fading in by alpha and
            // sliding up from 5 pixels low; at half visibility it is offset by round(2.5) = 3.
            float visible = easeOut(this.openAmount);
            if (visible > 0.02F) {
                int alpha = Math.round(255.0F * visible);
                int optionY = y + 56 - Math.round((1.0F - visible) * 5.0F);
                for (int i = 0; i < this.options.length; i++) {
                    boolean optionHot = inside(mouseX, mouseY, boxX, optionY, boxW, 15);
                    int optionBg = i == this.selected ? SELECTED_HOVER : (optionHot ? 0xFF253044 : 0xFF151C2A);
                    screen.drawRoundedRect(context, boxX, optionY, boxW, 15, 4, withAlpha(optionBg, alpha));
                    screen.drawTrimmedText(context, this.options[i], boxX + 10, optionY + 4, boxW - 20, withAlpha(i == this.selected ? TEXT : MUTED, alpha));
                    // Options are 15 pixels tall with a 1-pixel gap, starting at y + 56, 4 pixels
                    // below the box.
                    optionY += 16;
                }
            }
        }

        /**
         * Clicks outside the current, possibly expanded, height are ignored. When open, an option
         * pick selects, closes and reports the index, and other clicks inside the list area just
         * close it. Otherwise the header row toggles the list.
         */
        @Override
        public boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            int boxW = dropdownWidth(w);
            int boxX = x + ROW_TEXT_PADDING;
            int boxY = y + 34;
            if (!inside(mouseX, mouseY, x, y, w, height())) {
                return false;
            }

            if (this.open) {
                // Hit testing uses the resting option rows without the fade-in slide offset.
                int optionY = y + 56;
                for (int i = 0; i < this.options.length; i++) {
                    if (inside(mouseX, mouseY, boxX, optionY, boxW, 15)) {
                        this.selected = i;
                        this.open = false;
                        this.pulse = 1.0F;
                        if (this.onChanged != null) {
                            this.onChanged.accept(this.selected);
                        }
                        return true;
                    }
                    optionY += 16;
                }
                // A click inside the expanded card but on no option closes the list and is taken.
                if (!inside(mouseX, mouseY, x, y, w, CHOICE_ROW_HEIGHT)) {
                    this.open = false;
                    return true;
                }
            }

            if (!inside(mouseX, mouseY, x, y, w, CHOICE_ROW_HEIGHT) && !inside(mouseX, mouseY, boxX, boxY, boxW, 18)) {
                return false;
            }

            // Every other dropdown in every category closes first, so at most one stays open.
            screen.closeDropdownsExcept(this);
            this.open = !this.open;
            this.pulse = 1.0F;
            if (this.open) {
                // On opening, the screen scrolls so that the expanded height from this row's
                // on-screen y fits in view.
                screen.ensureVisible(y, expandedHeight());
            }
            return true;
        }

        /**
         * Clears only the open flag; tick eases the list closed afterwards.
         */
        void close() {
            this.open = false;
        }

        private int expandedHeight() {
            return CHOICE_ROW_HEIGHT + 2 + this.options.length * 16;
        }

        /**
         * The choice box spans the row less its padding, and is never narrower than 60.
         */
        private static int dropdownWidth(int w) {
            return Math.max(60, w - ROW_TEXT_PADDING * 2);
        }
    }

    /**
     * Row of colour swatches aligned to the right; a click on one selects it and reports its
     * index.
     */
    @Environment(EnvType.CLIENT)
    public static final class ColorControl extends RowControl {
        private final int[] colors;
        private int selected;
        private final IntConsumer onChanged;

        public ColorControl(String label, String detail, int[] colors, int selected) {
            this(label, detail, colors, selected, null);
        }

        public ColorControl(String label, String detail, int[] colors, int selected, IntConsumer onChanged) {
            super(label, detail);
            // An empty palette becomes just the default accent; any other array is cloned and the
            // starting index clamped into it.
            this.colors = colors.length == 0 ? new int[]{DEFAULT_ACCENT} : colors.clone();
            this.selected = Math.min(this.colors.length - 1, Math.max(0, selected));
            this.onChanged = onChanged;
        }

        public int selectedIndex() {
            return this.selected;
        }

        public int selectedColor() {
            return this.colors[this.selected];
        }

        @Override
        public int height() {
            return COMPACT_ROW_HEIGHT;
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            drawCard(screen, context, x, y, w, height(), mouseX, mouseY, 76);

            int swatch = 10;
            int gap = 4;
            // Five swatches need 5*10 + 4*4 = 66 pixels, so they start 76 pixels in from the right
            // edge of the card.
            int total = this.colors.length * swatch + (this.colors.length - 1) * gap;
            int startX = x + w - total - ROW_TEXT_PADDING;
            int sy = y + 18;
            for (int i = 0; i < this.colors.length; i++) {
                int sx = startX + i * (swatch + gap);
                boolean hot = screen.isDrawingControlEnabled() && inside(mouseX, mouseY, sx, sy, swatch, swatch);
                // A 1-pixel ring around each swatch, light for the selected one and lighter on
                // hover while the control is live.
                screen.drawRoundedRect(context, sx - 1, sy - 1, swatch + 2, swatch + 2, 4, screen.isDrawingControlEnabled() ? (i == this.selected ? 0xFFF3F6FF : (hot ? 0xFF69758B : 0xFF202737)) : 0xFF303744);
                screen.drawRoundedRect(context, sx, sy, swatch, swatch, 3, screen.accentColor(this.colors[i]));
            }
        }

        @Override
        public boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            int swatch = 10;
            int gap = 4;
            int total = this.colors.length * swatch + (this.colors.length - 1) * gap;
            int startX = x + w - total - ROW_TEXT_PADDING;
            int sy = y + 18;
            // Uses the same geometry as render, so the swatch hit boxes match the drawn ones;
            // reselecting the current swatch still calls the callback.
            for (int i = 0; i < this.colors.length; i++) {
                int sx = startX + i * (swatch + gap);
                if (inside(mouseX, mouseY, sx, sy, swatch, swatch)) {
                    this.selected = i;
                    if (this.onChanged != null) {
                        this.onChanged.accept(this.selected);
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Row with a 50x18 button on the right; only that button area takes clicks, not the whole
     * card.
     */
    @Environment(EnvType.CLIENT)
    public static final class ButtonControl extends RowControl {
        private final String baseLabel;
        private final int accent;
        private final Runnable onPressed;
        /**
         * Flips on each press, and the button shows "Queued" in place of its label until it is
         * pressed again.
         */
        private boolean queued;
        private float pulse;

        public ButtonControl(String label, String detail, String buttonLabel, int accent) {
            this(label, detail, buttonLabel, accent, null);
        }

        public ButtonControl(String label, String detail, String buttonLabel, int accent, Runnable onPressed) {
            super(label, detail);
            this.baseLabel = buttonLabel;
            this.accent = accent;
            this.onPressed = onPressed;
        }

        @Override
        public int height() {
            return COMPACT_ROW_HEIGHT;
        }

        @Override
        public void render(MamtakSettingsScreen screen, class_332 context, int x, int y, int w, int mouseX, int mouseY, float deltaTicks) {
            drawCard(screen, context, x, y, w, height(), mouseX, mouseY, 62);

            this.pulse = approach(this.pulse, 0.0F, 0.12F);
            int buttonW = 50;
            int buttonX = x + w - buttonW - ROW_TEXT_PADDING;
            int buttonY = y + 14;
            boolean hot = screen.isDrawingControlEnabled() && inside(mouseX, mouseY, buttonX, buttonY, buttonW, 18);
            // After a press the background blends toward the accent by up to 24 percent, fading as
            // the pulse decays 12 percent per draw.
            int bg = screen.isDrawingControlEnabled() ? (hot ? SELECTED_HOVER : mixColor(0xFF232B3C, this.accent, this.pulse * 0.24F)) : 0xFF252B35;
            screen.drawRoundedRect(context, buttonX, buttonY, buttonW, 18, 5, bg);
            screen.drawCenteredTrimmedText(context, this.queued ? "Queued" : this.baseLabel, buttonX + buttonW / 2, buttonY + 5, buttonW - 8, screen.textColor());
        }

        @Override
        public boolean mouseClicked(MamtakSettingsScreen screen, double mouseX, double mouseY, int x, int y, int w) {
            int buttonW = 50;
            int buttonX = x + w - buttonW - ROW_TEXT_PADDING;
            int buttonY = y + 14;
            if (!inside(mouseX, mouseY, buttonX, buttonY, buttonW, 18)) {
                return false;
            }
            // The flag flips before onPressed runs, every time the button is pressed.
            this.queued = !this.queued;
            this.pulse = 1.0F;
            if (this.onPressed != null) {
                this.onPressed.run();
            }
            return true;
        }
    }
}
