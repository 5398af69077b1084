/*
 * Registers the mod's settings screen with Mod Menu; the returned factory ignores the parent
 * screen and always builds a new CustomSettingsScreen.
 */
package miradex.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MiraDexModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new CustomSettingsScreen();
    }
}
