/*
 * Checks that with disablePaint set, rendering the overlays after a tick draws nothing.
 */
package gg.normetro.minigames.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.minigames.HostTest;

import java.util.List;

import org.junit.jupiter.api.Test;

class FightCavesInfoBoxTest extends HostTest {

    @Test
    void drawsNothingWhilePaintIsDisabled() throws Exception {
        start("player 2400 5080", "config disablePaint true");
        host.tick();

        assertEquals(List.of(), host.renderOverlays());
    }
}
