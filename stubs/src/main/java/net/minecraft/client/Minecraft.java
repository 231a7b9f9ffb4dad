// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MapRenderer;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;

import org.jspecify.annotations.Nullable;

/**
 * The client: one instance ({@link #getInstance()}) holding the font, the client level and local
 * player (once joined), the open screen and the client-side managers.
 *
 * <p>Host side: {@link #joinServer(ServerPlayer)} connects the client to a server player (packets
 * the server sends to that player are queued on the client's {@link ClientPacketListener});
 * {@link #tick()} first handles the queued packets, then ticks the client level and the open
 * screen.
 */
public class Minecraft {
    /** GUI pixels per GUI unit. */
    public static final int GUI_SCALE = 2;
    /** The size of the GUI (in GUI units) that screens are laid out in. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    private static @Nullable Minecraft instance;

    public final Font font;
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;

    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private final ResourceManager resourceManager;
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemModelResolver itemModelResolver;
    private final MapRenderer mapRenderer = new MapRenderer();
    private final FeatureRenderDispatcher featureRenderDispatcher = new FeatureRenderDispatcher();
    private final Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers = new HashMap<>();
    private @Nullable ClientPacketListener connection;
    private boolean shiftDown;

    private Minecraft() {
        this.font = new Font();
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer();
        this.resourceManager = new ResourceManager(Minecraft.class.getClassLoader(), "assets");
        Language.inject(Language.loadFrom(resourceManager, languageManager.getSelected()));
        this.itemModelResolver = new ItemModelResolver(resourceManager);
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // ---- managers

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public MapRenderer getMapRenderer() {
        return mapRenderer;
    }

    /** Whether a Shift key is held (set by the host's input). */
    public boolean hasShiftDown() {
        return shiftDown;
    }

    /** Host: the Shift key state. */
    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    // ---- screens

    /**
     * Opens {@code screen} (null closes the open one): the old screen gets {@link Screen#removed()},
     * the new one is sized to the window and initialised.
     */
    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        if (old != null && old != screen) {
            old.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * Host: one GUI frame of the open screen at the mouse position: the screen extracts its draw
     * calls (nothing is drawn), then each picture-in-picture element submitted is prepared by the
     * renderer registered for its state class.
     */
    public GuiGraphicsExtractor extractGui(int mouseX, int mouseY, float partialTick) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
        GuiRenderState guiRenderState = graphics.getGuiRenderState();
        for (PictureInPictureRenderState state : guiRenderState.getPicturesInPicture()) {
            preparePictureInPicture(state, guiRenderState);
        }
        return graphics;
    }

    @SuppressWarnings("unchecked")
    private <T extends PictureInPictureRenderState> void preparePictureInPicture(T state, GuiRenderState guiRenderState) {
        PictureInPictureRenderer<T> renderer = (PictureInPictureRenderer<T>) pictureInPictureRenderers.computeIfAbsent(
                state.getClass(), c -> RegisterPictureInPictureRenderersEvent.createRenderer((Class<T>) c));
        if (renderer != null) {
            renderer.prepare(state, guiRenderState, featureRenderDispatcher, GUI_SCALE);
        }
    }

    // ---- connection

    /**
     * Host: connects this client to {@code serverPlayer}: creates the client level and the local
     * player, and makes the server player's connection hand its packets to this client.
     */
    public ClientPacketListener joinServer(ServerPlayer serverPlayer) {
        disconnect();
        connection = new ClientPacketListener(this, serverPlayer);
        connection.join();
        return connection;
    }

    /** Host: leaves the server; the screen is closed, the client level unloaded, and both dropped with the player. */
    public void disconnect() {
        if (connection != null) {
            connection.close();
        }
        connection = null;
        if (screen != null) {
            screen.removed();
        }
        screen = null;
        if (level != null) {
            level.close();
        }
        player = null;
        level = null;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Host: one client tick: handles the packets queued for the client, then ticks the client level
     * and the open screen.
     */
    public void tick() {
        if (connection != null) {
            connection.handleQueuedPackets();
        }
        if (level != null) {
            level.tick();
        }
        if (screen != null) {
            screen.tick();
        }
    }

    /**
     * A container click: runs it on the client's open menu, then sends it to the server, whose menu
     * runs the same click (as the game's click packet does).
     */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input) {
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) {
            return;
        }
        menu.clicked(slotId, button, input, player);
        if (connection != null) {
            connection.sendContainerClick(containerId, slotId, button, input);
        }
    }
}
