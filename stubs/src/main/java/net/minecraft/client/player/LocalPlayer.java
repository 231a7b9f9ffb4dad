// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

/** The player on the client; closing its menu also tells the server and closes the screen. */
public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    public final ClientPacketListener connection;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, String name) {
        super(level, name);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** Swings here, then tells the server, whose player swings too (the held item is told on both sides). */
    @Override
    public boolean swing(InteractionHand hand) {
        boolean swung = super.swing(hand);
        connection.getServerPlayer().swing(hand);
        return swung;
    }

    /** Closes the open menu: tells the server, then closes it here (menu and screen). */
    @Override
    public void closeContainer() {
        connection.sendContainerClose(containerMenu.containerId);
        clientSideCloseContainer();
    }

    /** Closes the open menu and the screen on the client only (the server already knows). */
    public void clientSideCloseContainer() {
        doCloseContainer();
        minecraft.setScreen(null);
    }
}
