// Host example: plays Minecraft with Fabric Loader and Mod Menu, opening the mod's settings screen as Mod Menu's "configure" button does.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ModMenuHost {
    private static final int FRAMES = 40;
    /**
     * Only the first class given as a plain string in a "modmenu" array is matched; Fabric Loader
     * also accepts an entrypoint written as an object with a "value" field, which this pattern
     * does not find.
     */
    private static final Pattern MODMENU_ENTRYPOINT = Pattern.compile("\"modmenu\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");
    private static final Map<String, Integer> KEYS = Map.of("escape", class_11908.ESCAPE, "left", class_11908.LEFT, "right", class_11908.RIGHT);

    private final class_310 client;
    private int mouseX;
    private int mouseY;
    private class_332 frame;

    public ModMenuHost(int width, int height) throws IOException, ReflectiveOperationException {
        this(width, height, configScreen());
    }

    public ModMenuHost(int width, int height, class_437 screen) {
        this.client = new class_310(width, height);
        this.client.method_1507(screen);
        renderFrames();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        ModMenuHost host = new ModMenuHost(args.length > 0 ? Integer.parseInt(args[0]) : 640, args.length > 1 ? Integer.parseInt(args[1]) : 360);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank() && !host.run(line, System.out)) {
                System.err.println("cannot read: " + line);
            }
            if (host.client.screen() == null) {
                System.out.println("screen closed");
                return;
            }
        }
    }

    private static class_437 configScreen() throws IOException, ReflectiveOperationException {
        String modJson;
        try (InputStream in = ModMenuHost.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher entrypoint = MODMENU_ENTRYPOINT.matcher(modJson);
        if (!entrypoint.find()) {
            throw new IllegalStateException("fabric.mod.json names no modmenu entrypoint");
        }
        ModMenuApi api = (ModMenuApi) Class.forName(entrypoint.group(1)).getDeclaredConstructor().newInstance();
        // The parent screen passed here is null, whereas Mod Menu's configure button passes its
        // own mods list screen as the parent.
        return api.getModConfigScreenFactory().create(null);
    }

    public class_310 client() {
        return this.client;
    }

    public class_332 frame() {
        return this.frame;
    }

    public boolean run(String line, PrintStream out) throws IOException {
        String[] words = line.trim().split("\\s+");
        class_437 screen = this.client.screen();
        try {
            switch (words[0]) {
                case "text" -> {
                    expect(words, 1);
                    this.frame.texts().forEach(text -> out.println(text.x() + " " + text.y() + " " + text.text()));
                    return true;
                }
                case "png" -> {
                    expect(words, 2);
                    ImageIO.write(this.frame.image(), "png", new File(words[1]));
                    return true;
                }
                case "click" -> {
                    moveTo(words, 3);
                    screen.method_25402(leftClick(), false);
                    screen.method_25406(leftClick());
                }
                case "press" -> {
                    moveTo(words, 3);
                    screen.method_25402(leftClick(), false);
                }
                case "drag" -> {
                    int fromX = this.mouseX;
                    int fromY = this.mouseY;
                    moveTo(words, 3);
                    screen.method_25403(leftClick(), this.mouseX - fromX, this.mouseY - fromY);
                }
                case "release" -> {
                    moveTo(words, 3);
                    screen.method_25406(leftClick());
                }
                case "scroll" -> {
                    moveTo(words, 4);
                    screen.method_25401(this.mouseX, this.mouseY, 0.0, Double.parseDouble(words[3]));
                }
                case "key" -> {
                    expect(words, 2);
                    if (!KEYS.containsKey(words[1])) {
                        return false;
                    }
                    screen.method_25404(new class_11908(KEYS.get(words[1])));
                }
                default -> {
                    return false;
                }
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        renderFrames();
        return true;
    }

    private void moveTo(String[] words, int length) {
        expect(words, length);
        this.mouseX = Integer.parseInt(words[1]);
        this.mouseY = Integer.parseInt(words[2]);
    }

    private static void expect(String[] words, int length) {
        if (words.length != length) {
            throw new IllegalArgumentException(String.join(" ", words));
        }
    }

    private class_11909 leftClick() {
        return new class_11909(this.mouseX, this.mouseY, 0);
    }

    private void renderFrames() {
        for (int i = 0; i < FRAMES; i++) {
            this.frame = this.client.render(this.mouseX, this.mouseY);
        }
    }
}
